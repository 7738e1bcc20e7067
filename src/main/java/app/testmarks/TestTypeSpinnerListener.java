/*
 * Stores the chosen test type as selectedTypeName, which SaveTestClickListener saves and uses to
 * count a subject's existing tests.
 */
package app.testmarks;

import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.TestSection.AddTestTypeActivity;

/**
 * Stores the test type chosen in the spinner.
 */
public class TestTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddTestTypeActivity activity;

    public TestTypeSpinnerListener(AddTestTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // testTypes must follow the spinner's order.
        activity.selectedTypeName = activity.testTypes[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
