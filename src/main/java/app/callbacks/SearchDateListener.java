/*
 * Receives date choices from the calendar view on SearchStudentActivity and stores them as
 * yyyy-MM-dd strings in the activity's startDate and endDate, which SearchStudentClickListener
 * later reads to build its request.
 */
package app.callbacks;

import valnoto.schoolapp.Activities.SearchStudentActivity;

import calendar.view.RangeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SearchDateListener implements RangeListener {

    private final SearchStudentActivity activity;

    public SearchDateListener(SearchStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        Date selectedDate = calendar.getTime();

        // Locale.US keeps the digits and layout of the string the same whatever the device
        // language is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formatedDate = sdf.format(selectedDate);
        activity.startDate = formatedDate;
        // Clearing endDate marks a single-day choice; the search click later copies startDate into
        // it.
        activity.endDate = "";
    }

    @Override
    public void onRangeSelected(Calendar calendar, Calendar calendar1) {
        Date startDate = calendar.getTime();
        Date endDate = calendar1.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formatedStartDate = sdf.format(startDate);
        String formatedEndDate = sdf.format(endDate);
        activity.startDate = formatedStartDate;
        activity.endDate = formatedEndDate;
    }
}
