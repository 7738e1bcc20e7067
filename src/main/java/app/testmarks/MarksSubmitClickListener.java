/*
 * Reads the maximum and passing marks typed on NewTestMarksEntryActivity and checks them against
 * each other and against every entered mark. Each failed check shows a toast and writes nothing.
 * When all checks pass, one TestResults row is inserted per entry of activity.marks, with marks[i]
 * paired with students.get(i). The TestTypes row whose id is testTypeId then gets the student,
 * pass and fail totals and has firstTimeEntry cleared, and the screen closes.
 */
package app.testmarks;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import valnoto.schoolapp.TestSection.NewTestMarksEntryActivity;

import app.school.common.Student;
import app.school.common.Teacher;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Validates the entered marks and saves the test results.
 */
public class MarksSubmitClickListener implements View.OnClickListener {
    public final NewTestMarksEntryActivity activity;

    public MarksSubmitClickListener(NewTestMarksEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String smax = activity.maxMarksInput.getText().toString();
        String spass = activity.passingMarksInput.getText().toString();

        // Empty fields are checked before parsing, so each field gets its own message.
        if (smax.equals("")) {
            Toast.makeText(activity, "Enter Maximum Marks First", Toast.LENGTH_SHORT).show();
            return;
        } else if (spass.equals("")) {
            Toast.makeText(activity, "Enter Passing Marks", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // A value that is not a whole number (or too long for an int) is refused like an
            // empty field.
            int maxtotal, pass;
            try {
                maxtotal = Integer.parseInt(smax);
            } catch (NumberFormatException e) {
                Toast.makeText(activity, "Enter Maximum Marks First", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                pass = Integer.parseInt(spass);
            } catch (NumberFormatException e) {
                Toast.makeText(activity, "Enter Passing Marks", Toast.LENGTH_SHORT).show();
                return;
            }
            // Equal values are allowed: a maximum of 50 with a passing mark of 50 is accepted.
            if (maxtotal >= pass) {
                boolean cont = false;
                // The scan stops at the first mark above the maximum, and a mark equal to it is
                // fine. With a maximum of 50, marks {40, 55} set cont at index 1.
                for (int i = 0; i < activity.marks.length; i++) {
                    int marks = activity.marks[i];
                    if (marks > maxtotal) {
                        cont = true;
                        break;
                    }
                }
                // One mark over the limit blocks the whole save, so no partial set of rows is
                // written.
                if (cont) {
                    Toast.makeText(activity, "Obtained marks are greater than total marks", Toast.LENGTH_SHORT).show();
                } else {
                    Gson gsonHelper = new Gson();
                    SharedPreferences settings = activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    settings.edit();
                    Teacher oTeacher = gsonHelper.fromJson(settings.getString("teacher", ""), Teacher.class);
                    SQLiteOpenHelper db = activity.database;
                    String subId = activity.subjectId;
                    String testId = activity.testTypeId;
                    String testdate = activity.date;
                    SharedPreferences settings1 = activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    settings1.edit();
                    // The teacher_id column is filled from the "user_id" preference, which falls
                    // back to "63", not from the teacher object.
                    String user_id = settings1.getString("user_id", "63");
                    int[] marks = activity.marks;
                    // students must hold at least marks.length Student objects in the same order
                    // as marks, since index i links the two.
                    ArrayList students = activity.students;
                    // The teacher's school is written into the type column of every row.
                    int schoolType = Integer.parseInt(oTeacher.type);
                    SQLiteDatabase database = db.getWritableDatabase();
                    // These counts feed the TestTypes update after the loop, so together they
                    // always equal marks.length.
                    int totalPass = 0, totalFail = 0;

                    for (int i = 0; i < marks.length; i++) {
                        ContentValues cv = new ContentValues();

                        cv.put("student_id", ((Student) students.get(i)).id);
                        cv.put("teacher_id", user_id);
                        cv.put("subject_id", subId);
                        cv.put("test_id", testId);
                        cv.put("type", schoolType);
                        // A mark equal to the passing mark passes: with pass 20, a mark of 20
                        // stores status 1.
                        if (marks[i] >= pass) {
                            cv.put("status", 1);
                            totalPass++;

                        } else {
                            totalFail++;
                            cv.put("status", 0);

                        }
                        cv.put("test_date", testdate);
                        cv.put("obtained_marks", marks[i]);
                        cv.put("total_marks", maxtotal);
                        cv.put("passing_marks", pass);
                        // Attendance is not collected on this screen and is stored as an empty
                        // string.
                        cv.put("attendance", "");
                        // New rows start as not uploaded and not deleted.
                        cv.put("is_uploaded", 0);
                        cv.put("is_deleted", 0);

                        // The time uses dots between hour, minute and second, for example
                        // 14.05.09, unlike the yyyy-MM-dd test_date.
                        final SimpleDateFormat sdfd = new SimpleDateFormat(
                                "yyyy-MM-dd HH.mm.ss");
                        final String dates = sdfd.format(new Date());

                        cv.put("time_date", dates);

                        // insert values into table
                        long insertedId = database.insert("TestResults", null, cv);
                        // SQLiteDatabase.insert returns -1 on failure. That result is only logged,
                        // and the loop goes on with the next student.
                        Log.i("=-=-=-=-=-", "Test Result INSERT ID " + insertedId);
                    }

                    // Now update Test Table
                    ContentValues updateTestValues = new ContentValues();
                    // total_students counts the marks entered, which is also the number of rows
                    // inserted above.
                    updateTestValues.put("total_students", marks.length);
                    updateTestValues.put("total_pass", totalPass);
                    updateTestValues.put("total_fail", totalFail);
                    updateTestValues.put("firstTimeEntry", false);
                    // Only the TestTypes row whose id equals testTypeId is changed.
                    database.update("TestTypes", updateTestValues, "id = ? ", new String[]{testId});

                    // The screen closes only after all result rows and the summary update have
                    // been written.
                    activity.finish();

                }
            } else {
                // A passing mark above the maximum is refused before any mark is checked.
                Toast.makeText(activity, "Total Marks cannot be less than passing marks", Toast.LENGTH_SHORT).show();

            }

        }


    }
}
