package calendar.range.res.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TimePicker;

/**
 * A dialog that asks for a time of day, starting at hour and minute. OK reports the chosen time;
 * Cancel, back or a tap outside report a cancel.
 */
public class TimePickerDialog {

    public interface OnTimeSelectedListener {
        void onCancel();

        /** hour is 0 to 23. */
        void onTimeSelected(int hour, int minute);
    }

    public int hour;
    public int minute;

    private final Context context;
    private final String title;
    private final OnTimeSelectedListener listener;

    public TimePickerDialog(Context context, String title, OnTimeSelectedListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void show() {
        final TimePicker picker = new TimePicker(context);
        picker.setIs24HourView(DateFormat.is24HourFormat(context));
        picker.setHour(hour);
        picker.setMinute(minute);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onTimeSelected(picker.getHour(), picker.getMinute()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }
}
