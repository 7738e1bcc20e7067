/*
 * Handles the choice of a student on the search screen. It shows the student in a toast, stores
 * the selected index, and clears the calendar selection and the start and end dates, so an earlier
 * range is not carried over to the new student.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.util.text.StringBuilderHelper;

import valnoto.schoolapp.Activities.SearchStudentActivity;

public class SearchStudentItemListener implements AdapterView.OnItemSelectedListener {

    private final SearchStudentActivity activity;

    public SearchStudentItemListener(SearchStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // position must be a valid index into activity.students.
        Toast.makeText(activity, StringBuilderHelper.newBuilder("").append(activity.students.get(position)).toString(), Toast.LENGTH_SHORT).show();

        activity.selectedStudentIndex = position;
        activity.calendarView.resetAllSelectedViews();
        activity.startDate = "";
        activity.endDate = "";
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }

}
