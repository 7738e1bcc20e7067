package app.school.common;

/**
 * One student's marks in one test, as a TestResults row or a backend record holds it.
 */
public class TestResult {
    public int id;
    public int studentId;
    public int teacherId;
    public int subjectId;
    public int testId;
    /**
     * The school id.
     */
    public int type;
    public String testDate;
    public int obtainedMarks;
    public int totalMarks;
    public int passingMarks;
    /**
     * 1 for a pass, 0 for a fail.
     */
    public int status;
    public String attendance;
    public String timeDate;
}
