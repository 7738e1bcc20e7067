package app.school.common;

/**
 * One teacher as the backend sends it. The logged-in teacher is kept in the preferences as this
 * object's JSON.
 */
public class Teacher {
    public String id;
    public String name;
    public String cnic;
    public String location;
    public String salary;
    public String number;
    public String password;
    /**
     * The school id, "1" to "4".
     */
    public String type;
    public String joinDate;
    public String classId;
    public String timestamp;

    public Teacher(String id, String name, String cnic, String location, String salary, String number,
                   String password, String type, String joinDate, String classId, String timestamp) {
        this.id = id;
        this.name = name;
        this.cnic = cnic;
        this.location = location;
        this.salary = salary;
        this.number = number;
        this.password = password;
        this.type = type;
        this.joinDate = joinDate;
        this.classId = classId;
        this.timestamp = timestamp;
    }
}
