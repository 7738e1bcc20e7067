package app.school.common;

/**
 * Plain holder of a date, name and feedback; no field is required or checked.
 */
public class ReportInfo {
    public String date;
    public String name;
    public String feedback;
}
