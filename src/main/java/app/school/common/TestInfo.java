/*
 * Plain string holder of test details; no field is required or checked.
 */
package app.school.common;

public class TestInfo {
    public String date;
    public String testType;
    public String subjectId;
    public String subject;
    public String time;
    public String remarks;
}
