/*
 * Keeps a date range calendar in step with its view pager. When a page becomes selected, its index
 * is passed to the view's year title setter and then to its navigation header setter. Scroll
 * callbacks are left empty.
 */
package calendar.view;

import androidx.viewpager.widget.ViewPager;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;

public final class CalendarPageListener implements ViewPager.OnPageChangeListener {
    public final DateRangeCalendarView calendarView;

    public CalendarPageListener(DateRangeCalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int pos, float v, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        calendarView.setCalendarYearTitle(i);
        calendarView.setNavigationHeader(i);
    }

}
