package app.callbacks;

import valnoto.schoolapp.Activities.FeedbacksListActivity;

import calendar.view.RangeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stores calendar picks on FeedbacksListActivity as "yyyy-MM-dd" strings. selectedClassName holds
 * the start date and selectedClassId the end date.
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
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        activity.selectedClassName = sdf.format(date);
        // A single day leaves the end empty. FeedbackSearchClickListener copies the start into it
        // before sending.
        activity.selectedClassId = "";
    }

    //CODE FOR DATE RANGE SELECTION
    @Override
    public void onRangeSelected(Calendar calendarStart, Calendar calendarEnd) {
        Date startDateTime = calendarStart.getTime();
        Date endDateTime = calendarEnd.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        activity.selectedClassName = sdf.format(startDateTime);
        activity.selectedClassId = sdf.format(endDateTime);
    }
}
