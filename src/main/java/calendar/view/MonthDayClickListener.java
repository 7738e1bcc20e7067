/*
 * Turns a tap on a day cell into a date selection on the month view it holds. Taps do nothing
 * unless the view's style is editable. With the time picker enabled, a dialog asks for a time
 * first, and the date is selected only once a time is set, while cancelling clears the range and
 * redraws the current month. Without the time picker, the tapped date is selected at once.
 */
package calendar.view;

import android.content.Context;
import android.view.View;

import valnoto.schoolapp.R;

import calendar.range.res.picker.TimePickerDialog;
import calendar.range.res.style.CalendarStyle;

import com.archit.calendardaterangepicker.customviews.DateRangeMonthView;

import java.util.Calendar;

public final class MonthDayClickListener implements DayCellView.OnDayClickListener {

    public final DateRangeMonthView monthView;

    public MonthDayClickListener(DateRangeMonthView monthView) {
        this.monthView = monthView;
    }

    @Override
    public void onDayClicked(View view, final Calendar date) {
        CalendarStyle calendarStyle = this.monthView.calendarStyle;
        if (calendarStyle.isEditable()) {
            if (calendarStyle.isTimePickerEnabled()) {
                // The view is held in a final local so that the anonymous listener can still reach
                // it when the dialog calls back later.
                final DateRangeMonthView dateRangeMonthView = this.monthView;

                final Context context = dateRangeMonthView.getContext();
                String string = dateRangeMonthView.getContext().getString(R.string.select_time);
                TimePickerDialog.OnTimeSelectedListener onTimeSetListener = new TimePickerDialog.OnTimeSelectedListener() {

                    @Override
                    public void onCancel() {
                        // Drops the pending selection and redraws the current month
                        dateRangeMonthView.dateRangeManager.clearRange();
                        dateRangeMonthView.drawCalendarForMonth(dateRangeMonthView.currentMonth);
                    }

                    @Override
                    public void onTimeSelected(int i, int i2) {
                        // HOUR is on the 12-hour clock, and the tapped Calendar itself is changed.
                        date.set(Calendar.HOUR, i);
                        date.set(Calendar.MINUTE, i2);
                        dateRangeMonthView.selectDate(date);
                    }
                };
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, string, onTimeSetListener);
                // The picker opens at the current 24-hour time.
                timePickerDialog.hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                timePickerDialog.minute = Calendar.getInstance().get(Calendar.MINUTE);
                timePickerDialog.show();
            } else {
                this.monthView.selectDate(date);
            }
        }
    }
}
