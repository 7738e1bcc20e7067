// Stand-in for the date-range calendar library's calendar view (com.archit.calendardaterangepicker), which can't be had.
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import calendar.range.res.style.CalendarStyle;
import calendar.res.CalendarAttrIds;
import calendar.view.CalendarPageListener;
import calendar.view.CalendarRangeManager;
import calendar.view.DateRangeManager;
import calendar.view.RangeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A calendar that pages through months (from five years back to one year ahead, starting at the
 * current month) and picks one day or a range of days. The first tap picks a day, which the
 * listener gets as a single date; a second tap on the same or a later day makes the range, which
 * the listener gets as two dates. Reads its XML attributes with CalendarAttrIds.attrIds:
 * editable (default true) and enable_time_picker (default false).
 */
public class DateRangeCalendarView extends LinearLayout {
    static final int ROW_HEIGHT_DP = 40;
    private static final int MONTHS_BEFORE = 60;
    private static final int MONTHS_AFTER = 12;
    /** Indexes into CalendarAttrIds.attrIds of the attributes read. */
    private static final int ATTR_EDITABLE = 4;
    private static final int ATTR_ENABLE_TIME_PICKER = 5;

    private final TextView previous;
    private final TextView title;
    private final TextView next;
    private final ViewPager pager;
    private final CalendarStyle style;
    private final DateRangeManager manager;
    private final Calendar firstMonth;
    private final int monthCount = MONTHS_BEFORE + MONTHS_AFTER + 1;
    private final SparseArray<DateRangeMonthView> months = new SparseArray<>();
    private RangeListener listener;

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        TypedArray values = context.obtainStyledAttributes(attrs, CalendarAttrIds.attrIds);
        try {
            style = new CalendarStyle(values.getBoolean(ATTR_EDITABLE, true),
                    values.getBoolean(ATTR_ENABLE_TIME_PICKER, false));
        } finally {
            values.recycle();
        }

        firstMonth = Calendar.getInstance();
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        firstMonth.add(Calendar.MONTH, -MONTHS_BEFORE);
        Calendar lastMonth = (Calendar) firstMonth.clone();
        lastMonth.add(Calendar.MONTH, monthCount - 1);
        manager = new CalendarRangeManager(firstMonth, lastMonth);

        int rowHeight = Math.round(ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        previous = headerText(context, "<");
        title = headerText(context, "");
        next = headerText(context, ">");
        header.addView(previous, new LayoutParams(rowHeight, LayoutParams.MATCH_PARENT));
        header.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        header.addView(next, new LayoutParams(rowHeight, LayoutParams.MATCH_PARENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));

        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new MonthAdapter());
        pager.addOnPageChangeListener(new CalendarPageListener(this));
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight * 7));

        previous.setOnClickListener(view -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        next.setOnClickListener(view -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        pager.setCurrentItem(MONTHS_BEFORE, false);
        setCalendarYearTitle(pager.getCurrentItem());
        setNavigationHeader(pager.getCurrentItem());
    }

    private static TextView headerText(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        return view;
    }

    public void setCalendarListener(RangeListener listener) {
        this.listener = listener;
    }

    /** Drops the pick; the listener is not told. */
    public void resetAllSelectedViews() {
        manager.clearRange();
        redraw();
    }

    /** Shows the month of the given page in the title. */
    public void setCalendarYearTitle(int page) {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(monthOf(page).getTime()));
    }

    /** Hides the arrow that would page past the first or the last month. */
    public void setNavigationHeader(int page) {
        previous.setVisibility(page > 0 ? VISIBLE : INVISIBLE);
        next.setVisibility(page < monthCount - 1 ? VISIBLE : INVISIBLE);
    }

    private Calendar monthOf(int page) {
        Calendar month = (Calendar) firstMonth.clone();
        month.add(Calendar.MONTH, page);
        return month;
    }

    private void redraw() {
        for (int index = 0; index < months.size(); index++) {
            DateRangeMonthView month = months.valueAt(index);
            month.drawCalendarForMonth(month.currentMonth);
        }
    }

    /** A month view picked a date: redraws every month and tells the listener. */
    void picked() {
        redraw();
        Calendar min = manager.getMinDate();
        Calendar max = manager.getMaxDate();
        if (listener == null || min == null) {
            return;
        }
        if (max == null) {
            listener.onDateSelected(min);
        } else {
            listener.onRangeSelected(min, max);
        }
    }

    private final class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return monthCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DateRangeMonthView month = new DateRangeMonthView(getContext(), style, manager);
            month.calendarView = DateRangeCalendarView.this;
            month.drawCalendarForMonth(monthOf(position));
            container.addView(month);
            months.put(position, month);
            return month;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            months.remove(position);
        }
    }
}
