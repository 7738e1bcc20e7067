package app.school.common;

/**
 * One student as the backend lists it and the Students table stores it. Every value is kept as
 * text, in the order of the constructor's arguments.
 */
public class Student {
    public String id;
    public String rollNumber;
    /**
     * The profile image as Base64 text, or "" when there is none.
     */
    public String photo;
    public String name;
    public String fatherName;
    public String dob;
    public String location;
    public String classEnrolled;
    public String number;
    public String currentClass;
    public String type;
    public String enrollmentDate;
    public String leavingDate;
    public String classId;
    public String timestamp;

    public Student(String id, String rollNumber, String photo, String name, String fatherName, String dob,
                   String location, String classEnrolled, String number, String currentClass, String type,
                   String enrollmentDate, String leavingDate, String classId, String timestamp) {
        this.id = id;
        this.rollNumber = rollNumber;
        this.photo = photo;
        this.name = name;
        this.fatherName = fatherName;
        this.dob = dob;
        this.location = location;
        this.classEnrolled = classEnrolled;
        this.number = number;
        this.currentClass = currentClass;
        this.type = type;
        this.enrollmentDate = enrollmentDate;
        this.leavingDate = leavingDate;
        this.classId = classId;
        this.timestamp = timestamp;
    }
}
