/*
 * Holds a student's name, roll number, email, gender and address as strings, set by the
 * constructor and public and mutable afterwards.
 */
package app.school.common;

public class StudentRecord {
    public StudentRecord(String name, String rollNumber, String email, String gender, String address) {
        this.name = name;
        this.rollNumber = rollNumber;
        this.email = email;
        this.gender = gender;
        this.address = address;
    }

    public String name;
    public String rollNumber;
    public String email;
    public String gender;
    public String address;
}
