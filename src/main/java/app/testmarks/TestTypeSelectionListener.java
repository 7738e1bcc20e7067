/*
 * Writes the chosen test type name into the static ReportPeriod.selectedPeriod, where any code
 * reading that field sees it, and logs the choice.
 */
package app.testmarks;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.TestSection.TestPreviewOverAllClassActivity;

import app.prefs.ReportPeriod;
import app.util.text.StringBuilderHelper;

/**
 * Test Type selector listener
 */
public class TestTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final TestPreviewOverAllClassActivity activity;

    public TestTypeSelectionListener(TestPreviewOverAllClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // testTypeNames must list names in the spinner's order, or position selects the wrong name
        // or goes out of range.
        ReportPeriod.selectedPeriod = activity.testTypeNames[position];
        Log.i(activity.logTag, StringBuilderHelper.newBuilder("Selected test type is : ").append(ReportPeriod.selectedPeriod).toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
