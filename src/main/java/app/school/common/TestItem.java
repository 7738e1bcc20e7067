package app.school.common;

/**
 * One test ("test type"): a subject's test of one period on one date, with its pass/fail totals,
 * as a TestTypes row or a backend record holds it.
 */
public class TestItem {
    public int id;
    public int teacherId;
    public int subjectId;
    /**
     * The period: Daily, Weekly, Monthly, Bi-Annual or Annual.
     */
    public String testType;
    /**
     * The school id.
     */
    public int type;
    public String testDate;
    public int totalStudents;
    public int totalPass;
    public int totalFail;
    /**
     * True while no marks were entered for the test.
     */
    public boolean firstTimeEntry;
    public int isUploaded;
    public int isDeleted;
    public String timeDate;
    public int userId;
    public int count;
    public int retryCount;
    public int syncStatus;
    public boolean synced;
}
