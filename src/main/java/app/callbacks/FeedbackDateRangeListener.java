/*
 * Connects the calendar view's selection callbacks to FeedbacksListActivity's selectedStartDate
 * and selectedEndDate, which the search click reads later.
 */
package app.callbacks;

import valnoto.schoolapp.Activities.FeedbacksListActivity;

import calendar.view.RangeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stores calendar picks on FeedbacksListActivity as "yyyy-MM-dd" strings.
 */
public class FeedbackDateRangeListener implements RangeListener {
    public final FeedbacksListActivity activity;
    public FeedbackDateRangeListener(FeedbacksListActivity activity) {
        this.activity = activity;
    }

    //CODE FOR SINGLE DATE SELECTION
    @Override
    public void onDateSelected(Calendar day) {
        Date date = day.getTime();
        // A new formatter is created on each call. Locale.US keeps the output format fixed
        // whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        activity.selectedStartDate = sdf.format(date);
        // A single pick clears the end date. The search click then copies the start date into it,
        // so searching one day sends the same date as both start and end.
        activity.selectedEndDate = "";
    }

    //CODE FOR DATE RANGE SELECTION
    @Override
    public void onRangeSelected(Calendar calendarStart, Calendar calendarEnd) {
        Date startDateTime = calendarStart.getTime();
        Date endDateTime = calendarEnd.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        activity.selectedStartDate = sdf.format(startDateTime);
        activity.selectedEndDate = sdf.format(endDateTime);
    }
}
