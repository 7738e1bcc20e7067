package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.Activities.FeedbacksListActivity;

public class FeedbackClassSelectedListener implements AdapterView.OnItemSelectedListener {
    public final FeedbacksListActivity activity;

    public FeedbackClassSelectedListener(FeedbacksListActivity activity) {
        this.activity = activity;
    }

    /**
     * Changing class drops the search text and any picked dates and calls calendarView.resetAllSelectedViews(). A
     * search then needs new dates for the new class.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.searchEndDate = "";
        activity.searchStartDate = "";
        // An empty start date makes the search click refuse until a date is picked again.
        activity.selectedStartDate = activity.selectedEndDate = "";
        activity.calendarView.resetAllSelectedViews();
        activity.noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
