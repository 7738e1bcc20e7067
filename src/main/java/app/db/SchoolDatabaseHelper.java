/*
 * Keeps the app's school data in a local SQLite database with five tables: test types, test
 * results, attendance, students and subjects. Each read method runs one query, walks the cursor
 * from first row to past-last, and maps each row into a model object. Each write method fills a
 * ContentValues with column names and then inserts or updates. The is_uploaded column marks
 * pending sync work: the getUnsynced methods select rows where it is 0, and the mark methods set
 * it to 1 by id. getTestTypes hides test types whose is_deleted is not 0, while deleteTestType
 * removes the row outright.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.school.common.AttendanceRecord;
import app.school.common.Student;
import app.school.common.StudentRecord;
import app.school.common.TestResult;
import app.school.common.TestItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SchoolDatabaseHelper extends SQLiteOpenHelper {

    public SchoolDatabaseHelper(Context context) {
        // Opens or creates the database file at schema version 1. onUpgrade runs only when a later
        // build passes a higher number here.
        super(context, "valnoto.db", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All five statements share one try, so a failure in one skips every statement after it,
        // and the exception is only logged. The helper still opens afterwards with whichever
        // tables were made.
        try {
            // SQLite uses type affinity, so declared sizes such as int(255) or varchar(255) are
            // not enforced. The date(20) and boolean columns get NUMERIC affinity. A Boolean put
            // through ContentValues is stored as 1 or 0, which is why the readers compare
            // firstTimeEntry with 1.
            db.execSQL("create table if not exists `TestTypes` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " `teacher_id` int(255) NOT NULL," +
                    " `subject_id` int(255) NOT NULL," +
                    " `test_type` varchar(255) NOT NULL," +
                    " `type` int(2) NOT NULL," +
                    " `test_date` date(20) NOT NULL," +
                    " `total_students` int(255) NOT NULL," +
                    " `total_pass` int(255) NOT NULL," +
                    " `total_fail` int(255) NOT NULL," +
                    " `firstTimeEntry` boolean NOT NULL," +
                    " `is_uploaded` int(2) NOT NULL," +
                    " `is_deleted` int(2) NOT NULL," +
                    " `time_date` DATETIME" +
                    ")");

            // test_id holds the id of a test type row, but no foreign key is declared. Deleting a
            // test type therefore leaves its results in place.
            db.execSQL("create table if not exists `TestResults` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " `student_id` int(255) NOT NULL," +
                    " `teacher_id` int(255) NOT NULL," +
                    " `subject_id` int(255) NOT NULL," +
                    " `test_id` int(255) NOT NULL," +
                    " `type` int(2) NOT NULL," +
                    " `test_date` date(20) NOT NULL," +
                    " `obtained_marks` int(255) NOT NULL," +
                    " `total_marks` int(255) NOT NULL," +
                    " `passing_marks` int(255) NOT NULL," +
                    " `attendance` varchar(255) NOT NULL," +
                    " `status` int(255) NOT NULL," +
                    " `is_uploaded` int(2) NOT NULL," +
                    " `is_deleted` int(2) NOT NULL," +
                    " `time_date` DATETIME" +
                    ")");

            // student_ids holds all students for the record in one text value. date is plain text,
            // so the lookups by date need an exact string match.
            db.execSQL("create table if not exists `StudentsAttendance` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " `student_ids` varchar(255) NOT NULL," +
                    " `teacher_id` int(255) NOT NULL," +
                    " `class_id` int(255) NOT NULL," +
                    " `type` int(2) NOT NULL," +
                    " `date` varchar(20) NOT NULL," +
                    " `total_students` int(255) NOT NULL," +
                    " `total_present` int(255) NOT NULL," +
                    " `daily_feedback` varchar(255) NOT NULL," +
                    " `is_uploaded` int(2) NOT NULL," +
                    " `time_date` DATETIME" +
                    ")");

            // Only school_leaving_date and time_date may be null here. getString returns null for
            // them when they are empty.
            db.execSQL("create table if not exists `Students` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " `roll_number` int(255) NOT NULL," +
                    " `profile_image` longtext NOT NULL," +
                    " `name` varchar(30) NOT NULL," +
                    " `father_name` varchar(30) NOT NULL," +
                    " `date_of_birth` varchar(15) NOT NULL," +
                    " `address` varchar(100) NOT NULL," +
                    " `number` varchar(20) NOT NULL," +
                    " `class_enrolled` int(255) NOT NULL," +
                    " `current_class` varchar(20) NOT NULL," +
                    " `type` tinyint(2) NOT NULL," +
                    " `school_enrollment_date` varchar(255) NOT NULL," +
                    " `school_leaving_date` varchar(255) DEFAULT NULL," +
                    " `time_date` DATETIME" +
                    ")");

            // Subjects uses a timestamp column instead of time_date and has no is_uploaded column.
            // No method here inserts into it.
            db.execSQL("create table if not exists `Subjects` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " `subject_name` varchar(255) NOT NULL," +
                    " `type` tinyint(2) NOT NULL," +
                    " `class_id` varchar(255) NOT NULL" +
                    ", `timestamp` varchar(255) DEFAULT NULL)");


        } catch (Exception e) {
            Log.i("=-=-=-=-", e.toString());
        }


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running the create statements adds only missing tables, because of "if not exists".
        // An existing table keeps its old columns even if a statement above gains new ones.
        onCreate(db);
    }

    /**
     * Every column is read with getString, and SQLite returns integer values as their decimal
     * text, so a roll number of 7 arrives as "7". The argument order follows the Student
     * constructor, not the table: class_enrolled comes before number, and current_class is passed
     * twice.
     */
    public ArrayList<Student> getStudents() {
        ArrayList<Student> students = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select * from Students";
        Cursor cursor = db.rawQuery(sql, null);
        // On an empty result, moveToFirst fails and isAfterLast reports true, so the loop body
        // never runs and an empty list is returned. getColumnIndex gives -1 for a missing column,
        // and getString(-1) throws.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            students.add(new Student(
                    cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("roll_number")),
                    cursor.getString(cursor.getColumnIndex("profile_image")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("father_name")),
                    cursor.getString(cursor.getColumnIndex("date_of_birth")),
                    cursor.getString(cursor.getColumnIndex("address")),
                    cursor.getString(cursor.getColumnIndex("class_enrolled")),
                    cursor.getString(cursor.getColumnIndex("number")),
                    cursor.getString(cursor.getColumnIndex("current_class")),
                    cursor.getString(cursor.getColumnIndex("type")),
                    cursor.getString(cursor.getColumnIndex("school_enrollment_date")),
                    cursor.getString(cursor.getColumnIndex("school_leaving_date")),
                    cursor.getString(cursor.getColumnIndex("current_class")),
                    cursor.getString(cursor.getColumnIndex("time_date"))));
            cursor.moveToNext();
        }
        cursor.close();
        // This method closes the shared connection. Later calls to getReadableDatabase or
        // getWritableDatabase open it again.
        db.close();
        return students;
    }

    /**
     * Returns subject rows as StudentRecord objects, with the five Subjects columns passed as text
     * in table order.
     */
    public ArrayList<StudentRecord> getSubjects() {
        ArrayList<StudentRecord> subjects = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select * from Subjects";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            subjects.add(new StudentRecord(
                    cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("subject_name")),
                    cursor.getString(cursor.getColumnIndex("type")),
                    cursor.getString(cursor.getColumnIndex("class_id")),
                    cursor.getString(cursor.getColumnIndex("timestamp")))
            );
            cursor.moveToNext();
        }
        cursor.close();
        return subjects;
    }

    /**
     * Both arguments are bound as text. Because subject_id has integer affinity, SQLite converts
     * the bound "5" before comparing, so it matches a stored 5. test_type is compared as text, and
     * rows with is_deleted other than 0 are left out.
     */
    public ArrayList<TestItem> getTestTypes(String subjectId, String testType) {
        ArrayList<TestItem> students = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select * from TestTypes where subject_id=? and " +
                "test_type=? and is_deleted=0";
        Cursor cursor = db.rawQuery(sql, new String[]{subjectId, testType});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TestItem item = new TestItem();
            item.id = cursor.getInt(cursor.getColumnIndex("id"));
            Log.i("=-=-=-=-=-", "from db " + item.id);
            item.teacherId = cursor.getInt(cursor.getColumnIndex("teacher_id"));
            item.subjectId = cursor.getInt(cursor.getColumnIndex("subject_id"));
            item.testType = cursor.getString(cursor.getColumnIndex("test_type"));
            item.type = cursor.getInt(cursor.getColumnIndex("type"));
            item.totalStudents = cursor.getInt(cursor.getColumnIndex("total_students"));
            item.totalPass = cursor.getInt(cursor.getColumnIndex("total_pass"));
            item.totalFail = cursor.getInt(cursor.getColumnIndex("total_fail"));
            item.timeDate = cursor.getString(cursor.getColumnIndex("time_date"));
            item.isDeleted = cursor.getInt(cursor.getColumnIndex("is_deleted"));
            item.isUploaded = cursor.getInt(cursor.getColumnIndex("is_uploaded"));
            item.testDate = cursor.getString(cursor.getColumnIndex("test_date"));
            // firstTimeEntry is true only when the stored value is exactly 1.
            item.firstTimeEntry = cursor.getInt(cursor.getColumnIndex("firstTimeEntry"))==1;
            students.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return students;
    }


    /**
     * Returns every attendance row whose date text equals the argument; several classes can share
     * one date. Each column, including the integer ones, is passed to AttendanceRecord as text.
     */
    public ArrayList<AttendanceRecord> getAttendanceByDate(String date) {
        ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from StudentsAttendance where date=?", new String[]{date});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            attendanceRecords.add(new AttendanceRecord(
                    cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("student_ids")),
                    cursor.getString(cursor.getColumnIndex("teacher_id")),
                    cursor.getString(cursor.getColumnIndex("class_id")),
                    cursor.getString(cursor.getColumnIndex("type")),
                    cursor.getString(cursor.getColumnIndex("date")),
                    cursor.getString(cursor.getColumnIndex("total_students")),
                    cursor.getString(cursor.getColumnIndex("total_present")),
                    cursor.getString(cursor.getColumnIndex("daily_feedback")),
                    cursor.getString(cursor.getColumnIndex("time_date"))));
            cursor.moveToNext();
        }
        cursor.close();
        return attendanceRecords;
    }

    public ArrayList<AttendanceRecord> getUnsyncedAttendance() {
        ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The literal '0' is compared against an integer-affinity column, so SQLite converts it
        // and the query matches rows stored as 0.
        Cursor cursor = db.rawQuery("select * from StudentsAttendance where is_uploaded='0'", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            attendanceRecords.add(new AttendanceRecord(
                    cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("student_ids")),
                    cursor.getString(cursor.getColumnIndex("teacher_id")),
                    cursor.getString(cursor.getColumnIndex("class_id")),
                    cursor.getString(cursor.getColumnIndex("type")),
                    cursor.getString(cursor.getColumnIndex("date")),
                    cursor.getString(cursor.getColumnIndex("total_students")),
                    cursor.getString(cursor.getColumnIndex("total_present")),
                    cursor.getString(cursor.getColumnIndex("daily_feedback")),
                    cursor.getString(cursor.getColumnIndex("time_date"))));
            cursor.moveToNext();
        }
        cursor.close();
        return attendanceRecords;
    }

    /**
     * Unlike getTestTypes, this has no is_deleted filter, so rows flagged as deleted but not yet
     * uploaded are returned as well.
     */
    public ArrayList<TestItem> getUnsyncedTestTypes() {
        ArrayList<TestItem> students = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select * from TestTypes where is_uploaded=0";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TestItem item = new TestItem();
            item.id = cursor.getInt(cursor.getColumnIndex("id"));
            item.teacherId = cursor.getInt(cursor.getColumnIndex("teacher_id"));
            item.subjectId = cursor.getInt(cursor.getColumnIndex("subject_id"));
            item.testType = cursor.getString(cursor.getColumnIndex("test_type"));
            item.type = cursor.getInt(cursor.getColumnIndex("type"));
            item.testDate = cursor.getString(cursor.getColumnIndex("test_date"));
            item.totalStudents = cursor.getInt(cursor.getColumnIndex("total_students"));
            item.totalPass = cursor.getInt(cursor.getColumnIndex("total_pass"));
            item.totalFail = cursor.getInt(cursor.getColumnIndex("total_fail"));
            item.timeDate = cursor.getString(cursor.getColumnIndex("time_date"));
            item.isDeleted = cursor.getInt(cursor.getColumnIndex("is_deleted"));
            item.isUploaded = cursor.getInt(cursor.getColumnIndex("is_uploaded"));
            item.firstTimeEntry = cursor.getInt(cursor.getColumnIndex("firstTimeEntry"))==1;
            students.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return students;
    }

    /**
     * time_date, is_uploaded and is_deleted are not copied into the TestResult objects. Callers
     * get only the columns set in the loop below.
     */
    public ArrayList<TestResult> getUnsyncedTestResults() {
        ArrayList<TestResult> students = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select * from TestResults where is_uploaded=0";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TestResult item = new TestResult();
            item.id = cursor.getInt(cursor.getColumnIndex("id"));
            item.studentId = cursor.getInt(cursor.getColumnIndex("student_id"));
            item.teacherId = cursor.getInt(cursor.getColumnIndex("teacher_id"));
            item.subjectId = cursor.getInt(cursor.getColumnIndex("subject_id"));
            item.testId = cursor.getInt(cursor.getColumnIndex("test_id"));
            item.type = cursor.getInt(cursor.getColumnIndex("type"));
            item.testDate = cursor.getString(cursor.getColumnIndex("test_date"));
            item.obtainedMarks = cursor.getInt(cursor.getColumnIndex("obtained_marks"));
            item.totalMarks = cursor.getInt(cursor.getColumnIndex("total_marks"));
            item.passingMarks = cursor.getInt(cursor.getColumnIndex("passing_marks"));
            item.status = cursor.getInt(cursor.getColumnIndex("status"));
            item.attendance = cursor.getString(cursor.getColumnIndex("attendance"));
            students.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return students;
    }

    /**
     * id is left out so AUTOINCREMENT assigns it. The returned row id is -1 when
     * SQLiteDatabase.insert fails, for example on a NOT NULL column given null.
     */
    public long insertTestType(TestItem testItem) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("teacher_id",testItem.teacherId);
        contentValues.put("subject_id",testItem.subjectId);
        contentValues.put("test_type",testItem.testType);
        contentValues.put("type",testItem.type);
        contentValues.put("test_date",testItem.testDate);
        contentValues.put("total_students",testItem.totalStudents);
        contentValues.put("total_pass",testItem.totalPass);
        contentValues.put("total_fail",testItem.totalFail);
        contentValues.put("firstTimeEntry",testItem.firstTimeEntry);
        contentValues.put("is_uploaded",testItem.isUploaded);
        contentValues.put("is_deleted",testItem.isDeleted);
        // The time is stamped when the row is written, in the device's default time zone, with
        // dots between the time fields. For example, 14:05:09 becomes 14.05.09 after the date
        // part.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
        String str = formatter.format(new Date());
        contentValues.put("time_date",str);
        return db.insert("TestTypes", null, contentValues);
    }

    /**
     * is_uploaded comes from the caller, for example 1 for a result already on the server and 0
     * for one still to send. is_deleted is always written as 0. time_date is taken from the item
     * rather than generated here.
     */
    public void insertTestResult(TestResult item,int uploaded) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("student_id",item.studentId);
        contentValues.put("teacher_id",item.teacherId);
        contentValues.put("subject_id",item.subjectId);
        contentValues.put("test_id",item.testId);
        contentValues.put("type",item.type);
        contentValues.put("status",item.status);
        contentValues.put("test_date", item.testDate);
        contentValues.put("obtained_marks",item.obtainedMarks);
        contentValues.put("total_marks",item.totalMarks);
        contentValues.put("passing_marks",item.passingMarks);
        contentValues.put("attendance",item.attendance);
        contentValues.put("is_uploaded",uploaded);
        contentValues.put("is_deleted",0);
        contentValues.put("time_date",item.timeDate);
              // The new row id, or -1 if the insert failed, is only logged, so callers cannot see
              // whether the row was stored.
              long rowID = db.insert("TestResults", null, contentValues);
              Log.i("=-=-=-=-=-","Test Result INSERT ID "+rowID);
    }

    /**
     * attendanceRecord.id must not be null, because equals is called on it. An empty id lets
     * AUTOINCREMENT choose the row id, while any other id is written as the primary key. The
     * teacher, class, type and count fields must parse as integers, or Integer.parseInt throws
     * NumberFormatException before anything is written.
     */
    public boolean saveAttendance(AttendanceRecord attendanceRecord,int is_uploaded) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if(!attendanceRecord.id.equals("")){
            contentValues.put("id",attendanceRecord.id);
        }
        contentValues.put("student_ids", attendanceRecord.studentIds);
        contentValues.put("teacher_id", Integer.parseInt(attendanceRecord.teacherId));
        contentValues.put("class_id", Integer.parseInt(attendanceRecord.classId));
        contentValues.put("type", Integer.parseInt(attendanceRecord.type));
        contentValues.put("date", attendanceRecord.date);
        contentValues.put("total_students", Integer.parseInt(attendanceRecord.totalStudents));
        contentValues.put("total_present", Integer.parseInt(attendanceRecord.totalPresent));
        contentValues.put("daily_feedback", attendanceRecord.dailyFeedback);
        contentValues.put("is_uploaded", is_uploaded);
        contentValues.put("time_date", attendanceRecord.timeDate);
        // The insert result is not checked. Once parsing succeeds, the method returns true whether
        // or not a row was added, including when the given id already exists.
        db.insert("StudentsAttendance", null, contentValues);
        db.close();
        return true;
    }

    /**
     * Keeps the id the item already carries as the row's primary key, and always sets
     * firstTimeEntry to true. If a row with that id exists, SQLiteDatabase.insert returns -1
     * without throwing, and that value is discarded, so the existing row is left unchanged.
     */
    public void saveTestTypeFromServer(TestItem item,int uploaded) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", item.id);
        contentValues.put("teacher_id", item.teacherId);
        contentValues.put("subject_id", item.subjectId);
        contentValues.put("test_type", item.testType);
        contentValues.put("type", item.type);
        contentValues.put("test_date", item.testDate);
        contentValues.put("total_students", item.totalStudents);
        contentValues.put("total_pass", item.totalPass);
        contentValues.put("total_fail", item.totalFail);
        contentValues.put("firstTimeEntry", true);
        contentValues.put("is_uploaded", uploaded);
        contentValues.put("is_deleted", item.isDeleted);
        contentValues.put("time_date", item.timeDate);

        db.insert("TestTypes", null, contentValues);
    }

    /**
     * Changes every attendance row whose date text equals date, across all classes and teachers.
     * is_uploaded is not touched, so a row already marked uploaded stays marked after this edit.
     */
    public void updateAttendance(String studentIds, int totalPresent, String dailyFeedback,String date) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("student_ids", studentIds);
        contentValues.put("total_present", totalPresent);
        contentValues.put("daily_feedback", dailyFeedback);
        db.update("StudentsAttendance", contentValues, "date = ? ",new String[]{date});
        db.close();
    }

    /**
     * The text "1" is stored as integer 1 through the column's integer affinity, so
     * getUnsyncedAttendance no longer returns the row. An id with no matching row changes nothing.
     */
    public void markAttendanceUploaded(String id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_uploaded", "1");
        db.update("StudentsAttendance", contentValues, "id = ? ",new String[]{id});
    }

    /**
     * The logged count is the number of rows updated: 1 for an existing id and 0 otherwise.
     */
    public void markTestResultUploaded(String id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_uploaded", 1);
      int a =  db.update("TestResults", contentValues, "id = ? ",new String[]{id});
        Log.i("=-=-=-=-=-","Updated db "+a);
    }


    /**
     * Removes the row itself rather than setting is_deleted, so the removal is not picked up by
     * getUnsyncedTestTypes. TestResults rows whose test_id points at it stay in place. The count
     * of deleted rows is only logged.
     */
    public void deleteTestType(String id) {
        SQLiteDatabase db = getWritableDatabase();
        int id1 = db.delete("TestTypes",
                "id = ? ",
                new String[] { String.valueOf(id) });
        Log.i("=-=-=-=-=-","TestTypes Deleted "+id1);
    }
}
