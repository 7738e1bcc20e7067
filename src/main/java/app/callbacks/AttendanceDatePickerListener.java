/*
 * Copies the calendar selection into the activity as yyyy-MM-dd strings. A single tap sets only
 * the start date and clears the end date, while a range sets both. AttendanceFetchClickListener
 * later reads these fields and treats an empty end as a one-day range.
 */
package app.callbacks;

import android.widget.Toast;

import app.util.text.StringBuilderHelper;

import calendar.view.RangeListener;

import valnoto.schoolapp.Activities.ShowAttendanceActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AttendanceDatePickerListener implements RangeListener {

    private final ShowAttendanceActivity activity;

    public AttendanceDatePickerListener(ShowAttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Calendar date) {
        Date myDate = date.getTime();
        // Locale.US keeps the digits ASCII whatever the device locale is, so the server always
        // gets the same format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        activity.selectedStartDate = sdf.format(myDate);
        // Clearing the end drops any earlier range, so a single tap is never combined with a stale
        // end date.
        activity.selectedEndDate = "";

        Toast.makeText(activity, StringBuilderHelper.newBuilder("").append(sdf.format(myDate)).toString(), Toast.LENGTH_SHORT).show();

    }
    @Override
    public void onRangeSelected(Calendar startDate, Calendar endDate) {
        Date startDateObject = startDate.getTime();
        Date endDateObject = endDate.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        activity.selectedStartDate = sdf.format(startDateObject);
        activity.selectedEndDate = sdf.format(endDateObject);

    }
}
