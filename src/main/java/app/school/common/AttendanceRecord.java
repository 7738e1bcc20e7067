package app.school.common;

/**
 * One day's attendance of a class, with that day's feedback, as a StudentsAttendance row or a
 * backend record holds it. Every value is kept as text.
 */
public class AttendanceRecord {
    public String id;
    /**
     * The ids of the students present, comma-separated.
     */
    public String studentIds;
    public String teacherId;
    public String classId;
    public String type;
    public String date;
    public String totalStudents;
    public String totalPresent;
    /**
     * The feedback as a JSON array of one-key objects, subject name to text.
     */
    public String dailyFeedback;
    public String timeDate;
    public String teacherName;
    public String teacherLabel;
    public String classLabel;

    public AttendanceRecord(String id, String studentIds, String teacherId, String classId, String type, String date,
                            String totalStudents, String totalPresent, String dailyFeedback, String timeDate) {
        this.id = id;
        this.studentIds = studentIds;
        this.teacherId = teacherId;
        this.classId = classId;
        this.type = type;
        this.date = date;
        this.totalStudents = totalStudents;
        this.totalPresent = totalPresent;
        this.dailyFeedback = dailyFeedback;
        this.timeDate = timeDate;
    }
}
