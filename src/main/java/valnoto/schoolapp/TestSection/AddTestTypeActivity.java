/*
 * Sets up a screen for choosing a test type, a subject and a date before saving a new test. The
 * test-type spinner is filled from a fixed five-label array, and the subject spinner from subjects
 * read through SchoolDatabaseHelper. Each spinner, the date button and the save button gets a
 * listener holding this activity, so those listeners can reach its public fields such as
 * selectedTypeName, selectedSubjectId and testDate.
 */
package valnoto.schoolapp.TestSection;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import valnoto.schoolapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.db.SchoolDatabaseHelper;
import app.school.common.StudentRecord;
import app.testmarks.SaveTestClickListener;
import app.testmarks.SubjectSpinnerListener;
import app.testmarks.TestDateClickListener;
import app.testmarks.TestTypeSpinnerListener;

import java.util.ArrayList;

public class AddTestTypeActivity extends AppCompatActivity {

    public Button dateButton;
    public Spinner testTypeSpinner, subjectSpinner;
    public String[] testTypes = {"Daily", "Weekly", "Monthly", "Bi-Annual", "Annual"};
    /**
     * The selections start as empty strings, not null, until a listener fills them.
     */
    public String selectedTypeName = "", selectedSubjectId = "", testDate = "";
    public SchoolDatabaseHelper database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_test_type);
        database = new SchoolDatabaseHelper(this);



        dateButton = (Button) findViewById(R.id.btn_date);
        testTypeSpinner = findViewById(R.id.sp_test_type);
        subjectSpinner = findViewById(R.id.sp_subject);
        LinearLayout containerOne = findViewById(R.id.containerOne);





        ArrayAdapter testTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, testTypes);
        testTypeSpinner.setAdapter(testTypeAdapter);


        testTypeSpinner.setOnItemSelectedListener(new TestTypeSpinnerListener(this));


        SchoolDatabaseHelper db = new SchoolDatabaseHelper(this);
        // The same list is handed to SubjectSpinnerListener below, so spinner position i matches
        // value.get(i).
        ArrayList<StudentRecord> value = db.getSubjects();

        ArrayList<String> spinnerValue = new ArrayList<>();
        // Each subject is shown by its rollNumber field; adding in list order keeps the spinner
        // positions aligned with value.
        for (StudentRecord record : value)
            spinnerValue.add(record.rollNumber);

        ArrayAdapter subjectAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerValue);
        subjectSpinner.setAdapter(subjectAdapter);





        subjectSpinner.setOnItemSelectedListener(new SubjectSpinnerListener(this, value));





        findViewById(R.id.btn_new_test).setOnClickListener(new SaveTestClickListener(this));

        dateButton.setOnClickListener(new TestDateClickListener(this));
    }


}
