/*
 * Resets the attendance screen whenever a class is picked in the spinner. It records the new
 * position, clears both the fetched and the picked date ranges, clears the calendar selection and
 * hides the result views, so nothing from the previous class stays visible.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import valnoto.schoolapp.Activities.ShowAttendanceActivity;

public class AttendanceClassSelectListener implements AdapterView.OnItemSelectedListener {

    private final ShowAttendanceActivity activity;

    public AttendanceClassSelectListener(ShowAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // positionSelected indexes both classNames and classList in the fetch and feedback
        // listeners.
        activity.positionSelected = position;
        activity.endDate = "";
        activity.startDate = "";
        activity.selectedStartDate = "";
        activity.selectedEndDate = "";
        activity.calendarView.resetAllSelectedViews();

        activity.detailsButton.setVisibility(View.GONE);
        activity.pieChart.setVisibility(View.GONE);
        activity.resultant.setVisibility(View.GONE);
        activity.noDataTV.setVisibility(View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }

}
