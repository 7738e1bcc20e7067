package app.testmarks;

import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.TestSection.AddTestTypeActivity;

import app.school.common.StudentRecord;

import java.util.ArrayList;

/**
 * Stores the value of the item chosen in the spinner.
 */
public class SubjectSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddTestTypeActivity activity;
    public final ArrayList items;

    public SubjectSpinnerListener(AddTestTypeActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public void onItemSelected(AdapterView<?> listView, View v, int position, long id) {
        // Items must hold StudentRecord entries in spinner order. The record's name goes into
        // selectedSubjectId, which SaveTestClickListener later parses as an integer subject id.
        StudentRecord studentRecord = (StudentRecord) items.get(position);
        activity.selectedSubjectId = studentRecord.name;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
