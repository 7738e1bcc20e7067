/*
 * Shows a date picker that opens on today's date. When a date is chosen, it stores the date on
 * AddEditTeacherActivity as joinDate and shows the same text on the join date button.
 */
package app.callbacks;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import valnoto.schoolapp.Activities.AddEditTeacherActivity;

import java.util.Calendar;

public class DatePickerClickListener implements View.OnClickListener {

    private final AddEditTeacherActivity activity;

    public DatePickerClickListener(AddEditTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar currentCalendar = Calendar.getInstance();
        // The last three arguments only set the date shown first; Calendar.MONTH is zero-based,
        // matching what the dialog expects.
        DatePickerDialog dialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        Log.i("=-=-=-=-", year + "" + (month + 1) + dayOfMonth);
                        // DatePicker months are zero-based, hence the +1. Parts are not
                        // zero-padded, so day 7 of month index 2 becomes "7-3-" followed by the
                        // year.
                        activity.joinDate = dayOfMonth + "-" + (month + 1) + "-" + year;
                        activity.joinDateButton.setText(activity.joinDate);
                    }
                }, currentCalendar.get(Calendar.YEAR),
                currentCalendar.get(Calendar.MONTH),
                currentCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
