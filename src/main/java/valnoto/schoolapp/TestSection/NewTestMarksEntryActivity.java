/*
 * Collects one mark per student for a test identified by the intent extras test_type_id,
 * subject_id and date. onCreate loads all students, sizes the marks array to match, and binds the
 * students through MarkEntryAdapter with this activity as the ValueSelectionCallback. The adapter
 * reports each edited value with its row index, and onValueSelected stores it in marks.
 * MarksSubmitClickListener receives the activity when the save button is pressed.
 */
package valnoto.schoolapp.TestSection;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import valnoto.schoolapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.admin.list.MarkEntryAdapter;
import app.callbacks2.ValueSelectionCallback;
import app.db.SchoolDatabaseHelper;
import app.prefs.DateUtils;
import app.school.common.Student;
import app.testmarks.MarksSubmitClickListener;

import java.util.ArrayList;

public class NewTestMarksEntryActivity extends AppCompatActivity implements ValueSelectionCallback {

    public String testTypeId, subjectId, date;
    public SchoolDatabaseHelper database;
    public ListView marksList;
    public Button saveButton;
    public TextView dateView, subjectNameView;
    public ArrayList<Student> students;
    public EditText maxMarksInput, passingMarksInput;
    public ValueSelectionCallback marksListener;
    /**
     * One slot per entry in students, in the same order, so marks[i] belongs to students.get(i).
     */
    public int marks[];


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_marks_entry);
        Intent intent = getIntent();
        testTypeId = intent.getStringExtra("test_type_id");
        subjectId = intent.getStringExtra("subject_id");
        date = intent.getStringExtra("date");


        marksList = findViewById(R.id.lv_test_entry);

        saveButton = findViewById(R.id.btn_save);

        dateView = findViewById(R.id.tv_date);
        subjectNameView = findViewById(R.id.tv_subject_name);

        maxMarksInput = findViewById(R.id.et_max_marks);
        passingMarksInput = findViewById(R.id.et_passing_marks);



        dateView.setText(DateUtils.formatDate(date));
        // A missing subject_name extra shows as " null", since StringBuilder appends the text
        // "null" for a null String.
        subjectNameView.setText(new StringBuilder(" ").append(intent.getStringExtra("subject_name")).toString());



        marksListener = this;

        database = new SchoolDatabaseHelper(this);
        students = database.getStudents();
        marks = new int[students.size()];
        for(int i=0;i<marks.length;i++)
        {
            marks[i] = 0;
        }
        MarkEntryAdapter marksAdapter = new MarkEntryAdapter(this, students, marksListener);
        marksList.setAdapter(marksAdapter);

        saveButton.setOnClickListener(new MarksSubmitClickListener(this));
    }

    @Override
    public void onValueSelected(String value, int index) {
        try
        {
            if (!value.equals("")) marks[index] = Integer.parseInt(value);
            else marks[index] = 0;
        }
        catch(Exception e) {
            marks[index] = 0;
        }
    }
}
