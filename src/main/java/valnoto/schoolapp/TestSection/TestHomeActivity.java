/*
 * Lists tests stored in the local database, filtered by a subject picked in one spinner and a test
 * period picked in another. onCreate loads the subjects from SchoolDatabaseHelper and fills both
 * spinners. onResume loads the list for the current selection and attaches listeners that reload
 * it whenever either spinner changes. Both listeners share selectedSubjectIndex, selectedSubjectId
 * and selectedTestType, so a period change reuses whichever subject was last loaded. Adding a test
 * is handed to HomeDateClickListener on the floating button.
 */
package valnoto.schoolapp.TestSection;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import valnoto.schoolapp.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.callbacks.ExceptionLogger;
import app.admin.list.TestHomeAdapter;
import app.db.SchoolDatabaseHelper;
import app.school.common.StudentRecord;
import app.school.common.TestItem;
import app.testmarks.HomeDateClickListener;

import java.util.ArrayList;

public class TestHomeActivity extends AppCompatActivity {

    /**
     * Source of both the subject spinner labels and the query key; names are added in list order,
     * so a spinner position is also an index into this list.
     */
    public ArrayList<StudentRecord> subjects;
    public ArrayList<String> subjectNames;
    /**
     * Starts at 0 so the first load in onResume uses the first subject.
     */
    public int selectedSubjectIndex = 0;
    public ArrayList<TestItem> tests;
    public ListView testListView;
    public SchoolDatabaseHelper dbHelper;
    public String[] testTypes = {"Daily", "Weekly", "Monthly", "Bi-Annual", "Annual"};
    public String logTag = "=-=-=-=-=-=-=-=";
    /**
     * Written by onResume and the subject listener, and read by the period listener, which never
     * looks the subject up again.
     */
    public String selectedSubjectId = "";
    public String selectedTestType = "";
    public Spinner spinner;
    public Spinner periodTypeSelector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_home);
        dbHelper = new SchoolDatabaseHelper(this);
        testListView = findViewById(R.id.lv_test);
        spinner = findViewById(R.id.sp_subject_list);

        periodTypeSelector = findViewById(R.id.sp_test_type);
        ArrayAdapter<String> periodTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, testTypes);
        periodTypeSelector.setAdapter(periodTypeAdapter);
        // Matches the spinner's first item; the period listener later replaces it with
        // testTypes[i], which works because the adapter was built from this same array.
        selectedTestType = testTypes[0];

        subjects = dbHelper.getSubjects();
        subjectNames = new ArrayList<>();

        // The subject spinner gets its adapter once the last name has been added
        for (int i = 0; i < subjects.size(); i++) {
            subjectNames.add(subjects.get(i).rollNumber);
            // With an empty subject list the loop body never runs and the subject spinner gets no
            // adapter at all.
            if (subjects.size() - 1 == i) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        this,
                        android.R.layout.simple_dropdown_item_1line,
                        subjectNames
                );
                spinner.setAdapter(adapter);
            }
        }

        FloatingActionButton fab = findViewById(R.id.fab_add_test);
        fab.setOnClickListener(new HomeDateClickListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The spinner shows each record's rollNumber, but the query key is the record's name
            // field. With no subjects, get(0) throws, the error is logged and the list view keeps
            // its previous adapter.
            selectedSubjectId = subjects.get(selectedSubjectIndex).name;
            tests = dbHelper.getTestTypes(selectedSubjectId, selectedTestType);
            TestHomeAdapter adapter = new TestHomeAdapter(this, tests, subjects.get(selectedSubjectIndex).rollNumber);
            testListView.setAdapter(adapter);
        }catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("Error "), logTag);
        }

        // New listener objects are set on every resume, replacing the ones from the previous
        // resume rather than adding to them.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored before the try, so the index follows the spinner even when loading the
                // tests fails.
                selectedSubjectIndex = i;
                try {
                    selectedSubjectId = subjects.get(i).name;
                    tests = dbHelper.getTestTypes(selectedSubjectId, selectedTestType);
                    Log.i(logTag, "List Found Size : " + tests.size());
                    // A fresh adapter is built on each selection instead of refreshing the old
                    // one.
                    TestHomeAdapter adapter = new TestHomeAdapter(TestHomeActivity.this, tests, subjects.get(selectedSubjectIndex).rollNumber);
                    testListView.setAdapter(adapter);

                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("Error "), logTag);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        periodTypeSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the period changes here; the subject comes from the fields last set by
                // onResume or the subject listener.
                selectedTestType = testTypes[i];
                try {
                    tests = dbHelper.getTestTypes(selectedSubjectId, selectedTestType);
                    Log.i(logTag, "List Found Size : " + tests.size());
                    TestHomeAdapter adapter = new TestHomeAdapter(TestHomeActivity.this, tests, subjects.get(selectedSubjectIndex).rollNumber);
                    testListView.setAdapter(adapter);
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("Error "), logTag);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
}
