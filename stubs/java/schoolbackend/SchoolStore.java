// Stands in for the school app's backend (the PHP endpoints), for tests and the start command:
// the data it keeps in memory (starting empty) and the reply of every operation of
// shared/protocol.md, computed from what was sent before.
package schoolbackend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each stored row is a map from the app's JSON key to its text, so a row is written out as it is
 * kept. Ids are given from counters as plain decimal text (one form per id). The callers hold the
 * lock (one request at a time).
 */
final class SchoolStore {

    private final List<Map<String, String>> classes = new ArrayList<>();
    private final List<Map<String, String>> subjects = new ArrayList<>();
    private final List<Map<String, String>> teachers = new ArrayList<>();
    private final List<Map<String, String>> students = new ArrayList<>();
    private final List<Map<String, String>> attendance = new ArrayList<>();
    private final List<Map<String, String>> tests = new ArrayList<>();
    private final List<Map<String, String>> results = new ArrayList<>();
    private int lastClassId, lastSubjectId, lastTeacherId, lastStudentId, lastAttendanceId;

    // ---- classes (O2-O5) ----

    String getClasses(Map<String, String> p) {
        // Classes are listed per school: a missing `type` matches none.
        return list(select(classes, "type", p.get("type")));
    }

    String addClass(Map<String, String> p) {
        if (blank(p.get("class_name")) || blank(p.get("type"))) {
            return "Data Not Inserted";
        }
        classes.add(row("id", String.valueOf(++lastClassId), "class_name", p.get("class_name"),
                "type", p.get("type"), "timestamp", now()));
        return "Class Data Inserted";
    }

    String editClass(Map<String, String> p) {
        Map<String, String> c = find(classes, "id", p.get("class_id"));
        if (c == null || blank(p.get("class_name"))) {
            return "Data Not Updated";
        }
        c.put("class_name", p.get("class_name"));
        return "Class Data Updated";
    }

    String deleteClass(Map<String, String> p) {
        // No cascade (unclear in protocol.md): lists are asked per class id, so what belonged to
        // a deleted class is no longer listed.
        return classes.remove(find(classes, "id", p.get("class_id"))) ? "Class Data Deleted" : "Data Not Deleted";
    }

    // ---- subjects (O6-O9) ----

    String getSubjects(Map<String, String> p) {
        // Filtered on class_id only (unclear whether `type` filters too): class ids are unique
        // across schools, and the test preview's `type` may not be the school id (I-13).
        return list(select(subjects, "class_id", p.get("class_id")));
    }

    String addSubject(Map<String, String> p) {
        Map<String, String> c = find(classes, "id", p.get("class_id"));
        if (c == null || blank(p.get("subject_name"))) {
            return "Data Not Inserted, Server Down";
        }
        subjects.add(row("id", String.valueOf(++lastSubjectId), "subject_name", p.get("subject_name"),
                "type", or(p.get("type"), c.get("type")), "class_id", c.get("id"), "timestamp", now()));
        return "Subject Data Inserted";
    }

    String editSubject(Map<String, String> p) {
        Map<String, String> s = find(subjects, "id", p.get("subject_id"));
        if (s == null || blank(p.get("subject_name"))) {
            return "Data Not Updated";
        }
        s.put("subject_name", p.get("subject_name"));
        return "Subject Data Updated";
    }

    String deleteSubject(Map<String, String> p) {
        return subjects.remove(find(subjects, "id", p.get("subject_id"))) ? "Subject Data Deleted" : "Data Not Deleted";
    }

    // ---- teachers (O1, O10-O13, O27) ----

    String teacherLogin(Map<String, String> p) {
        // The newest teacher with this number and password (and school, when sent) logs in.
        for (int i = teachers.size() - 1; i >= 0; i--) {
            Map<String, String> t = teachers.get(i);
            if (t.get("number").equals(p.get("number")) && t.get("password").equals(p.get("password"))
                    && (p.get("type") == null || t.get("type").equals(p.get("type")))) {
                return "[" + Json.object(t) + "]";
            }
        }
        return "No Record Found";
    }

    String getTeachers(Map<String, String> p) {
        // Filtered on class_id only, as for subjects.
        return list(select(teachers, "class_id", p.get("class_id")));
    }

    String addTeacher(Map<String, String> p) {
        Map<String, String> c = find(classes, "id", p.get("class_id"));
        if (c == null || blank(p.get("name")) || blank(p.get("number")) || blank(p.get("password"))) {
            return "Data Not Inserted";
        }
        // joining_date is never sent (I-7): the day of the insert, yyyy-MM-dd.
        teachers.add(row("id", String.valueOf(++lastTeacherId), "name", p.get("name"), "cnic", or(p.get("cnic"), ""),
                "address", or(p.get("address"), ""), "salary", or(p.get("salary"), ""), "number", p.get("number"),
                "password", p.get("password"), "type", or(p.get("type"), c.get("type")),
                "joining_date", LocalDate.now().toString(), "class_id", c.get("id"), "timestamp", now()));
        return "Teacher Data Inserted";
    }

    String editTeacher(Map<String, String> p) {
        Map<String, String> t = find(teachers, "id", p.get("teacher_id"));
        if (t == null) {
            return "Data Not Updated";
        }
        keepUnlessBlank(t, p, "name", "cnic", "address", "salary");
        return "Teacher Data Updated";
    }

    String deleteTeacher(Map<String, String> p) {
        return teachers.remove(find(teachers, "id", p.get("teacher_id"))) ? "Teacher Data Deleted" : "Data Not Deleted";
    }

    String changePassword(Map<String, String> p) {
        Map<String, String> t = find(teachers, "id", p.get("teacher_id"));
        if (t == null || blank(p.get("password"))) {
            return "Data Not Updated";
        }
        t.put("password", p.get("password"));
        return "[" + Json.object(t) + "]";
    }

    // ---- students (O14-O18, O23) ----

    String getStudents(Map<String, String> p) {
        // Matched on current_class (unclear in protocol.md): the edit form changes only
        // current_class, and the teacher's roll is the class as it is now.
        return list(select(students, "current_class", p.get("class_id")));
    }

    String addStudent(Map<String, String> p) {
        Map<String, String> c = find(classes, "id", or(p.get("current_class"), p.get("class_enrolled")));
        if (c == null || blank(p.get("name"))) {
            return "Data Not Inserted";
        }
        students.add(row("id", String.valueOf(++lastStudentId), "roll_number", or(p.get("roll_number"), ""),
                "profile_image", or(p.get("profile_image"), ""), "name", p.get("name"),
                "father_name", or(p.get("father_name"), ""), "date_of_birth", or(p.get("date_of_birth"), ""),
                "address", or(p.get("address"), ""), "class_enrolled", or(p.get("class_enrolled"), c.get("id")),
                "number", or(p.get("number"), ""), "current_class", c.get("id"), "type", or(p.get("type"), c.get("type")),
                "school_enrollment_date", or(p.get("school_enrollment_date"), ""),
                // "" is sent for no leaving date, ".." is what the app reads as none (I-10).
                "school_leaving_date", or(p.get("school_leaving_date"), ".."), "timestamp", now()));
        return "Student Data Inserted";
    }

    String editStudent(Map<String, String> p) {
        Map<String, String> s = find(students, "id", p.get("student_id"));
        if (s == null) {
            return "Data Not Updated";
        }
        // The edit form always sends address, number and type as "", the leaving date as "" unless
        // picked again, and the photo as "" until it has loaded (I-9): an empty value keeps what is
        // stored, so an edit does not wipe them.
        keepUnlessBlank(s, p, "profile_image", "roll_number", "name", "father_name", "date_of_birth",
                "address", "number", "current_class", "type", "school_leaving_date");
        return "Student Data Updated";
    }

    String deleteStudent(Map<String, String> p) {
        return students.remove(find(students, "id", p.get("student_id"))) ? "Student Data Deleted" : "Data Not Deleted";
    }

    String getStudentPicture(Map<String, String> p) {
        Map<String, String> s = find(students, "id", p.get("student_id"));
        // The photo is read under the key "dp" here (I-2).
        return s == null ? "[]" : "[" + Json.object(row("dp", s.get("profile_image"))) + "]";
    }

    String getStudentsByIds(Map<String, String> p) {
        List<Map<String, String>> found = new ArrayList<>();
        for (String id : or(p.get("student_ids"), "").split(",")) {
            Map<String, String> s = find(students, "id", id.trim());
            if (s != null) {
                found.add(s);
            }
        }
        return list(found);
    }

    // ---- attendance days with their daily feedback (O19-O26, O28, O29) ----

    /**
     * O20 (caseless = false) and O29 (caseless = true). One record per class and day (the app's
     * own "one entry per day" rule; the key is unclear in protocol.md): a day sent again replaces
     * the stored one. O20 answers a replaced day with "Attendance Data Inserted" too, since only
     * that exact text lets the app mark the row and go on (a resend after a lost reply).
     */
    String saveAttendance(Map<String, String> p, boolean caseless) {
        if (blank(p.get("teacher_id")) || blank(p.get("class_id")) || blank(p.get("date"))) {
            return caseless ? "Attendance Not Inserted" : "Attendace Not Inserted";
        }
        Map<String, String> a = findDay(p.get("class_id"), p.get("date"));
        boolean isNew = a == null;
        if (isNew) {
            String id = String.valueOf(++lastAttendanceId);
            // The record id is read under both "id" and "att_id" (I-1).
            a = row("id", id, "att_id", id, "student_ids", "", "teacher_id", "", "class_id", p.get("class_id"),
                    "type", "0", "date", p.get("date"), "total_students", "0", "total_present", "0",
                    "daily_feedback", "[]", "time_date", now());
            attendance.add(a);
        }
        keepUnlessNull(a, p, "student_ids", "teacher_id", "type", "total_students", "total_present", "daily_feedback");
        return isNew || !caseless ? "Attendance Data Inserted" : "Attendance Data Updated";
    }

    String updateAttendance(Map<String, String> p) {
        // Located by class and day, the same key as the upload (unclear in protocol.md); type and
        // total_students are not sent and stay.
        Map<String, String> a = findDay(p.get("class_id"), p.get("date"));
        if (a == null) {
            return "Attendance Data Not Updated";
        }
        keepUnlessNull(a, p, "student_ids", "teacher_id", "total_present", "daily_feedback");
        return "Attendance Data Updated";
    }

    String getAttendance(Map<String, String> p) {
        // The class's days (the teacher's class): today's row decides on the device whether the
        // day is still open, whoever uploaded it.
        return list(days(p.get("class_id"), null, null));
    }

    String deleteAttendance(Map<String, String> p) {
        // `index` is the record id, the same as `att_id` (unclear in protocol.md).
        return attendance.remove(find(attendance, "id", p.get("index"))) ? "Attendance Data Deleted" : "Attendance Data Not Deleted";
    }

    String getAttendanceDatewise(Map<String, String> p) {
        List<Map<String, String>> found = joined(days(p.get("class_id"), p.get("startdate"), p.get("enddate")));
        // GrandTotalStudents (meaning unclear in protocol.md): the sum of total_students over the
        // days listed, the same total the present/absent chart is drawn from; "0" for no days.
        long total = 0;
        for (Map<String, String> a : found) {
            total += toLong(a.get("total_students"));
        }
        return "{\"Attendance\":" + list(found) + ",\"Total\":["
                + Json.object(row("GrandTotalStudents", String.valueOf(total))) + "]}";
    }

    String getFeedbackDatewise(Map<String, String> p) {
        return list(joined(days(p.get("class_id"), p.get("startdate"), p.get("enddate"))));
    }

    String getStudentAttendance(Map<String, String> p) {
        // PresentDates (element format unclear in protocol.md): one object {"date":"yyyy-MM-dd"}
        // per day in the range on which the student was present, in date order.
        List<String> dates = new ArrayList<>();
        String id = or(p.get("student_id"), "");
        for (Map<String, String> a : days(blank(p.get("class_id")) ? null : p.get("class_id"), p.get("startdate"), p.get("enddate"))) {
            if (List.of(a.get("student_ids").split(",")).contains(id)) {
                dates.add(Json.object(row("date", a.get("date"))));
            }
        }
        return "{\"PresentDates\":" + Json.array(dates) + "}";
    }

    String attendanceReport(Map<String, String> p) {
        List<String> roll = new ArrayList<>();
        for (Map<String, String> s : select(students, "current_class", p.get("class_id"))) {
            roll.add(Json.object(row("id", s.get("id"), "name", s.get("name"))));
        }
        return "{\"Attendance\":" + list(days(p.get("class_id"), p.get("startdate"), p.get("enddate")))
                + ",\"Students\":" + Json.array(roll) + "}";
    }

    // ---- tests and results (O30-O36) ----

    String saveTest(Map<String, String> p) {
        if (blank(p.get("teacher_id")) || blank(p.get("local_id"))) {
            return "Test Type Not Inserted";
        }
        Map<String, String> t = findTest(p.get("teacher_id"), p.get("local_id"));
        if ("1".equals(p.get("is_deleted"))) {
            // A test deleted on the device goes with its results; the app deletes its local row
            // on this reply whether or not the test had reached the server.
            removeTest(t);
            return "Record Deleted";
        }
        boolean isNew = t == null;
        if (isNew) {
            t = row("local_id", p.get("local_id"), "teacher_id", p.get("teacher_id"), "timestamp", now());
            tests.add(t);
        }
        // `type` carries the period too (I-5); test_type is taken first.
        t.put("test_type", or(p.get("test_type"), or(p.get("type"), "")));
        t.put("subject_id", number(p.get("subject_id")));
        t.put("school_type", number(p.get("school_type")));
        t.put("total_students", number(p.get("total_students")));
        t.put("total_pass", number(p.get("total_pass")));
        t.put("total_fail", number(p.get("total_fail")));
        t.put("test_date", or(p.get("test_date"), ""));
        return isNew ? "Test Type Inserted" : "Test Type Updated";
    }

    String saveResult(Map<String, String> p) {
        if (blank(p.get("teacher_id")) || blank(p.get("test_id")) || blank(p.get("student_id"))) {
            return "Test Result Not Inserted";
        }
        // Keyed on teacher, test and student (unclear in protocol.md): edited marks are re-sent
        // with the same ids.
        Map<String, String> r = null;
        for (Map<String, String> x : results) {
            if (x.get("teacher_id").equals(p.get("teacher_id")) && x.get("test_id").equals(p.get("test_id"))
                    && x.get("student_id").equals(p.get("student_id"))) {
                r = x;
            }
        }
        boolean isNew = r == null;
        if (isNew) {
            r = row("teacher_id", p.get("teacher_id"), "student_id", p.get("student_id"), "test_id", p.get("test_id"),
                    "timestamp", now());
            results.add(r);
        }
        r.put("subject_id", number(p.get("subject_id")));
        r.put("school_type", number(p.get("school_type")));
        r.put("obtained_marks", number(p.get("obtained_marks")));
        r.put("total_marks", number(p.get("total_marks")));
        r.put("passing_marks", number(p.get("passing_marks")));
        r.put("attendance", or(p.get("attendance"), ""));
        r.put("status", number(p.get("status")));
        r.put("test_date", or(p.get("test_date"), ""));
        return isNew ? "Test Record Inserted" : "Test Result Updated Successfully";
    }

    String getTeacherTests(Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> t : select(tests, "teacher_id", p.get("teacher_id"))) {
            out.add(Json.object(withSchool(t)));
        }
        return Json.array(out);
    }

    String getTeacherResults(Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : select(results, "teacher_id", p.get("teacher_id"))) {
            out.add(Json.object(withSchool(r)));
        }
        return Json.array(out);
    }

    String getTests(Map<String, String> p) {
        // Selected by subject and period. The uploaded school_type is not a school id (I-6); the
        // subject id already belongs to one school, so school_type is not compared.
        List<String> out = new ArrayList<>();
        for (Map<String, String> t : select(tests, "subject_id", p.get("subject_id"))) {
            if (p.get("test_type") == null || t.get("test_type").equals(p.get("test_type"))) {
                out.add(Json.object(withSchool(t)));
            }
        }
        return Json.array(out);
    }

    String getTestResults(Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : select(results, "teacher_id", p.get("teacher_id"))) {
            if (!r.get("test_id").equals(p.get("test_id"))) {
                continue;
            }
            Map<String, String> teacher = find(teachers, "id", r.get("teacher_id"));
            Map<String, String> student = find(students, "id", r.get("student_id"));
            Map<String, String> subject = find(subjects, "id", r.get("subject_id"));
            // The class of the test is the subject's class (the teacher's class if the subject is gone).
            Map<String, String> c = find(classes, "id", subject != null ? subject.get("class_id")
                    : teacher != null ? teacher.get("class_id") : null);
            Map<String, String> o = withSchool(r);
            o.put("teacher_name", teacher == null ? "" : teacher.get("name"));
            o.put("roll_number", student == null ? "" : student.get("roll_number"));
            o.put("student_name", student == null ? "" : student.get("name"));
            o.put("class_name", c == null ? "" : c.get("class_name"));
            o.put("subject_name", subject == null ? "" : subject.get("subject_name"));
            out.add(Json.object(o));
        }
        return Json.array(out);
    }

    String deleteTest(Map<String, String> p) {
        Map<String, String> t = findTest(p.get("teacher_id"), p.get("local_id"));
        if (t == null) {
            return "Record Not Deleted";
        }
        removeTest(t);
        return "Record Deleted";
    }

    // ---- helpers ----

    private void removeTest(Map<String, String> t) {
        if (t != null) {
            tests.remove(t);
            results.removeIf(r -> r.get("teacher_id").equals(t.get("teacher_id")) && r.get("test_id").equals(t.get("local_id")));
        }
    }

    private Map<String, String> findTest(String teacherId, String localId) {
        for (Map<String, String> t : tests) {
            if (t.get("teacher_id").equals(teacherId) && t.get("local_id").equals(localId)) {
                return t;
            }
        }
        return null;
    }

    /**
     * A copy whose school_type is the school id 1..4 the app parses and names: the uploaded value
     * is not one (I-6), so it is taken from the teacher, else the subject, else kept as uploaded.
     */
    private Map<String, String> withSchool(Map<String, String> r) {
        Map<String, String> o = new LinkedHashMap<>(r);
        Map<String, String> teacher = find(teachers, "id", r.get("teacher_id"));
        Map<String, String> subject = find(subjects, "id", r.get("subject_id"));
        String school = teacher != null ? teacher.get("type") : subject != null ? subject.get("type") : null;
        if (school != null && school.matches("-?\\d+")) {
            o.put("school_type", school);
        }
        return o;
    }

    private Map<String, String> findDay(String classId, String date) {
        for (Map<String, String> a : attendance) {
            if (a.get("class_id").equals(classId) && a.get("date").equals(date)) {
                return a;
            }
        }
        return null;
    }

    /** The days of a class (any class when classId is null) within [start, end], in date order. */
    private List<Map<String, String>> days(String classId, String start, String end) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> a : attendance) {
            String d = a.get("date");
            if ((classId == null || a.get("class_id").equals(classId))
                    && (blank(start) || d.compareTo(start) >= 0) && (blank(end) || d.compareTo(end) <= 0)) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing((Map<String, String> a) -> a.get("date")).thenComparing(a -> toLong(a.get("id"))));
        return found;
    }

    /** Copies of the days with the teacher's `name` and the `class_name` joined in. */
    private List<Map<String, String>> joined(List<Map<String, String>> days) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> a : days) {
            Map<String, String> o = new LinkedHashMap<>(a);
            Map<String, String> teacher = find(teachers, "id", a.get("teacher_id"));
            Map<String, String> c = find(classes, "id", a.get("class_id"));
            o.put("name", teacher == null ? "" : teacher.get("name"));
            o.put("class_name", c == null ? "" : c.get("class_name"));
            out.add(o);
        }
        return out;
    }

    private static List<Map<String, String>> select(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : rows) {
            if (r.get(key).equals(value)) {
                found.add(r);
            }
        }
        return found;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> r : rows) {
            if (r.get(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    private static String list(List<Map<String, String>> rows) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            out.add(Json.object(r));
        }
        return Json.array(out);
    }

    private static void keepUnlessBlank(Map<String, String> row, Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (!blank(p.get(k))) {
                row.put(k, p.get(k));
            }
        }
    }

    private static void keepUnlessNull(Map<String, String> row, Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null) {
                row.put(k, p.get(k));
            }
        }
    }

    private static Map<String, String> row(String... keyValues) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            r.put(keyValues[i], keyValues[i + 1]);
        }
        return r;
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    private static String or(String s, String otherwise) {
        return blank(s) ? otherwise : s;
    }

    /** Numbers the app parses with parseInt: a missing value is kept as "0". */
    private static String number(String s) {
        return or(s, "0");
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
