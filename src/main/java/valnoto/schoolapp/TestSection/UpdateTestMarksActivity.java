/*
 * Shows the stored marks of one test for every student and lets the user edit them. onCreate reads
 * the TestResults rows whose test_id matches the intent's "test_type_id" and loads all students.
 * It then builds the int array marks in step with the student list, filling each slot with that
 * student's obtained marks and leaving 0 where there is no result. MarksAdapter receives the
 * students, marks and this activity as ValueSelectionCallback, and onValueSelected writes each
 * edit back into marks by position. Saving is handed to SaveMarksListener, which receives the
 * activity.
 */
package valnoto.schoolapp.TestSection;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valnoto.schoolapp.R;

import app.admin.list.MarksAdapter;
import app.callbacks2.ValueSelectionCallback;
import app.db.SchoolDatabaseHelper;
import app.prefs.DateUtils;
import app.school.common.Student;
import app.school.common.TestResult;
import app.testmarks.SaveMarksListener;

import java.util.ArrayList;

public class UpdateTestMarksActivity extends AppCompatActivity implements ValueSelectionCallback{

    public SchoolDatabaseHelper dbHelper;
    public ListView marksList;
    public Button saveButton;
    public ArrayList<TestResult> markEntries;
    public ArrayList<Student> students;
    /**
     * marks[i] belongs to students.get(i); the two must stay the same length and order.
     */
    public int[] marks;
    public ValueSelectionCallback markListener;
    public String testTypeId;
    public EditText maxMarksEdit;
    public EditText passingMarksEdit;
    public TextView dateView;
    public TextView subjectNameView;
    public String date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_test_marks);

        Intent incoming = getIntent();
        testTypeId = incoming.getStringExtra("test_type_id");
        incoming.getStringExtra("subject_id");
        date = incoming.getStringExtra("date");

        marksList = findViewById(R.id.lv_test_entry);
        saveButton = findViewById(R.id.btn_save);
        dateView = findViewById(R.id.tv_date);
        subjectNameView = findViewById(R.id.tv_subject_name);

        maxMarksEdit = findViewById(R.id.et_max_marks);
        // Maximum and passing marks are shown read-only.
        maxMarksEdit.setFocusable(false);
        maxMarksEdit.setEnabled(false);

        passingMarksEdit = findViewById(R.id.et_passing_marks);
        passingMarksEdit.setFocusable(false);
        passingMarksEdit.setEnabled(false);

        dateView.setText(DateUtils.formatDate(date));
        subjectNameView.setText(" "+incoming.getStringExtra("subject_name"));
        markListener = this;
        markEntries = new ArrayList<>();

        dbHelper = new SchoolDatabaseHelper(this);
        // Load the stored results of this test
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from TestResults where test_id=?", new String[]{String.valueOf(testTypeId)});
        // On an empty result set isAfterLast is already true, so the loop body never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            TestResult result = new TestResult();
            result.id = cursor.getInt(cursor.getColumnIndex("id"));
            result.teacherId = cursor.getInt(cursor.getColumnIndex("teacher_id"));
            result.subjectId = cursor.getInt(cursor.getColumnIndex("subject_id"));
            result.studentId = cursor.getInt(cursor.getColumnIndex("student_id"));
            result.type = cursor.getInt(cursor.getColumnIndex("type"));
            result.obtainedMarks = cursor.getInt(cursor.getColumnIndex("obtained_marks"));
            result.totalMarks = cursor.getInt(cursor.getColumnIndex("total_marks"));
            result.passingMarks = cursor.getInt(cursor.getColumnIndex("passing_marks"));
            result.status = cursor.getInt(cursor.getColumnIndex("status"));
            markEntries.add(result);
            cursor.moveToNext();
        }
        cursor.close();
        students = dbHelper.getStudents();
        // Only the first result's totals are shown; with no results both fields stay blank.
        if (markEntries.size()>0){
            maxMarksEdit.setText(""+markEntries.get(0).totalMarks);
            passingMarksEdit.setText(""+markEntries.get(0).passingMarks);
        }

        // Java fills new int arrays with 0, which is the value students without a result keep.
        marks = new int[students.size()];

        // Copy the obtained marks of every result that belongs to a known student
        for (int i = 0; i < markEntries.size(); i++){
            for (Student student:students){
                // Student.id is a string. A non-numeric value throws NumberFormatException
                // and stops onCreate.
                if(Integer.parseInt(student.id) == markEntries.get(i).studentId){
                    marks[students.indexOf(student)] = markEntries.get(i).obtainedMarks;
                }
            }
        }

        MarksAdapter adapter = new MarksAdapter(this, students, marks, markListener);
        marksList.setAdapter(adapter);

        saveButton.setOnClickListener(new SaveMarksListener(this));
    }

    @Override
    public void onValueSelected(String value, int identity) {
        try {
            if (!value.equals("")){
                marks[identity] = Integer.parseInt(value);
            }else {
                marks[identity] = 0;
            }
        }catch (Exception e){
            marks[identity] = 0;
        }
    }
}
