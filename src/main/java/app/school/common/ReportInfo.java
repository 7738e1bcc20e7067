package app.school.common;

/**
 * Plain holder of a code, name and note; no field is required or checked.
 */
public class ReportInfo {
    public String code;
    public String name;
    public String note;
}
