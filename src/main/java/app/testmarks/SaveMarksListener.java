/*
 * Handles the save tap on the test marks screen by checking the typed maximum and passing marks
 * and then each student's obtained mark against the maximum. The first failed check shows a short
 * toast and stops. When all checks pass, it writes each student's mark, pass status, a reset
 * upload flag and a timestamp to that student's TestResults row. It then stores the pass and fail
 * counts on the TestTypes row and closes the activity. All inputs are read from fields of the
 * activity the listener was built with.
 */
package app.testmarks;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import valnoto.schoolapp.TestSection.UpdateTestMarksActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveMarksListener implements View.OnClickListener {
    public final UpdateTestMarksActivity activity;
    @Override
    public void onClick(View v) {
        String sTotalMarks = activity.maxMarksEdit.getText().toString();
        String sPassingMarks = activity.passingMarksEdit.getText().toString();
        if(sTotalMarks.equals("")){
            Toast.makeText(activity,"Enter Maximum Marks First",Toast.LENGTH_SHORT).show();
        }
        else  if(sPassingMarks.equals("")){
            Toast.makeText(activity,"Enter Passing Marks",Toast.LENGTH_SHORT).show();
        }

        else {
            // Only emptiness was checked above, so text that is not a whole number makes parseInt
            // throw NumberFormatException here.
            int totalMarks = Integer.parseInt(sTotalMarks);
            int passingMarks = Integer.parseInt(sPassingMarks);
            // Equal values are accepted, e.g. a total of 50 with a passing mark of 50.
            if (totalMarks < passingMarks) {
                Toast.makeText(activity, "Total Marks cannot be less than passing marks", Toast.LENGTH_SHORT).show();
            } else {

                boolean obtainedMarksGreater = false;
                // Stops at the first mark above the maximum, and a mark equal to the maximum is
                // accepted.
                for (int i = 0; i < activity.marks.length; i++) {
                    int obtainedMarks = activity.marks[i];
                    if (obtainedMarks > totalMarks) {
                        obtainedMarksGreater = true;
                        break;
                    }


                }
                if (obtainedMarksGreater) {
                    Toast.makeText(activity, "Obtained marks are greater than total marks", Toast.LENGTH_SHORT).show();

                } else {
                    SQLiteOpenHelper helper = activity.dbHelper;
                    String tid = activity.testTypeId;
                    int[] obtainedM = activity.marks;
                    SQLiteDatabase db = helper.getWritableDatabase();
                    int passed = 0;
                    int failed = 0;
                    // marks follow the students' order, so each mark goes to that student's result
                    // of this test.
                    for (int i = 0; i < obtainedM.length; i++) {
                        ContentValues resultsValues = new ContentValues();
                        int obtainedMarks = obtainedM[i];
                        // A mark equal to the passing mark counts as a pass: with a passing mark
                        // of 40, a 40 sets status 1 and a 39 sets status 0.
                        if (obtainedMarks >= passingMarks) {
                            resultsValues.put("status", 1);
                            passed++;
                        } else {
                            failed++;
                            resultsValues.put("status", 0);
                        }
                        resultsValues.put("obtained_marks", obtainedMarks);
                        // is_uploaded is reset to 0 on every save, on both the result rows and the
                        // test row.
                        resultsValues.put("is_uploaded", 0);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
                        resultsValues.put("time_date", sdf.format(new Date()));

                        // The students list must have at least as many entries as marks, or get(i)
                        // throws, and the update count is only logged.
                        int updatedRows = db.update("TestResults", resultsValues, "test_id = ? and student_id = ? ",
                                new String[]{tid, activity.students.get(i).id});
                        Log.i("=-=-=-=-=-", "Test Result Updated " + updatedRows);
                    }
                    // Counts cover only the marks of this save, e.g. marks 45, 30 and 60 with a
                    // passing mark of 40 give 2 passed and 1 failed.
                    ContentValues testTypesValues = new ContentValues();
                    testTypesValues.put("total_pass", passed);
                    testTypesValues.put("total_fail", failed);
                    testTypesValues.put("is_uploaded", 0);
                    testTypesValues.put("firstTimeEntry",false);
                    db.update("TestTypes", testTypesValues, "id = ? ",
                            new String[]{tid});

                    // The activity is closed only after both tables have been updated.
                    activity.finish();
                }
            }
        }
    }

    public SaveMarksListener(UpdateTestMarksActivity updateTestMarksActivity) {
        this.activity = updateTestMarksActivity;
    }
}
