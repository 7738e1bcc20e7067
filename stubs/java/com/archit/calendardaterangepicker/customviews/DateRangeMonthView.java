// Stand-in for the date-range calendar library's month view (com.archit.calendardaterangepicker), which can't be had.
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import calendar.range.res.style.CalendarStyle;
import calendar.view.DateRangeManager;
import calendar.view.DayCellView;
import calendar.view.MonthDayClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One month: a row of week day names and six weeks of day cells. A tapped day goes through
 * MonthDayClickListener to {@link #selectDate}, which picks it.
 */
public class DateRangeMonthView extends LinearLayout {
    private static final int WEEKS = 6;

    /** How the calendar behaves. */
    public final CalendarStyle calendarStyle;
    /** The span of selectable days and the pick, shared by all months of a calendar. */
    public final DateRangeManager dateRangeManager;
    /** The first day of the month shown. */
    public Calendar currentMonth;

    /** The calendar this month belongs to, told of every pick; may be null. */
    DateRangeCalendarView calendarView;

    private final DayCellView[] cells = new DayCellView[WEEKS * 7];
    private final int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();

    public DateRangeMonthView(Context context, CalendarStyle style, DateRangeManager manager) {
        super(context);
        this.calendarStyle = style;
        this.dateRangeManager = manager;
        setOrientation(VERTICAL);
        int rowHeight = Math.round(DateRangeCalendarView.ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);

        LinearLayout names = new LinearLayout(context);
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        for (int column = 0; column < 7; column++) {
            day.set(Calendar.DAY_OF_WEEK, (firstDayOfWeek - 1 + column) % 7 + 1);
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.GRAY);
            name.setText(dayName.format(day.getTime()));
            names.addView(name, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        addView(names, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));

        MonthDayClickListener clickListener = new MonthDayClickListener(this);
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                DayCellView cell = new DayCellView(context);
                cell.setOnDayClickListener(clickListener);
                cells[week * 7 + column] = cell;
                row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    /** Shows the month of the given date, marking the picked days. */
    public void drawCalendarForMonth(Calendar month) {
        currentMonth = (Calendar) month.clone();
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        currentMonth.set(Calendar.HOUR_OF_DAY, 0);
        currentMonth.set(Calendar.MINUTE, 0);
        currentMonth.set(Calendar.SECOND, 0);
        currentMonth.set(Calendar.MILLISECOND, 0);
        int blanks = (currentMonth.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int days = currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar min = dateRangeManager.getMinDate();
        Calendar max = dateRangeManager.getMaxDate();
        int minOffset = min == null ? 0 : dateRangeManager.getDayOffset(min);
        int maxOffset = max == null ? minOffset : dateRangeManager.getDayOffset(max);
        for (int index = 0; index < cells.length; index++) {
            int dayOfMonth = index - blanks + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cells[index].setDay(null, DayCellView.State.EMPTY);
                continue;
            }
            Calendar date = (Calendar) currentMonth.clone();
            date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            DayCellView.State state;
            if (!dateRangeManager.isSelectable(date)) {
                state = DayCellView.State.DISABLED;
            } else if (min == null) {
                state = DayCellView.State.NORMAL;
            } else {
                int offset = dateRangeManager.getDayOffset(date);
                if (offset == minOffset || offset == maxOffset) {
                    state = DayCellView.State.SELECTED;
                } else if (offset > minOffset && offset < maxOffset) {
                    state = DayCellView.State.IN_RANGE;
                } else {
                    state = DayCellView.State.NORMAL;
                }
            }
            cells[index].setDay(date, state);
        }
    }

    /**
     * Picks a tapped date. With nothing picked, or a range already made, the date starts a new
     * pick on its own; otherwise a date before the first one starts a new pick, and any other date
     * ends the range. The calendar (and so its listener) is told.
     */
    public void selectDate(Calendar date) {
        DateRangeManager manager = dateRangeManager;
        if (!manager.isSelectable(date)) {
            return;
        }
        Calendar min = manager.getMinDate();
        if (min == null || manager.getMaxDate() != null || manager.getDayOffset(date) < manager.getDayOffset(min)) {
            manager.setRange(date, null);
        } else {
            manager.setRange(min, date);
        }
        if (calendarView != null) {
            calendarView.picked();
        } else {
            drawCalendarForMonth(currentMonth);
        }
    }
}
