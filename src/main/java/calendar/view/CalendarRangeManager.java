package calendar.view;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps the span of days that can be picked (whole months) and the picked days: a first date and,
 * once a range is made, a last date. Days are compared by date only, whatever their time of day.
 */
public class CalendarRangeManager implements DateRangeManager {
    private final LocalDate firstDay;
    private final LocalDate lastDay;
    private Calendar minDate;
    private Calendar maxDate;

    /** Days from the 1st of firstMonth to the last day of lastMonth can be picked. */
    public CalendarRangeManager(Calendar firstMonth, Calendar lastMonth) {
        LocalDate first = toDay(firstMonth).withDayOfMonth(1);
        LocalDate last = toDay(lastMonth).withDayOfMonth(1).plusMonths(1).minusDays(1);
        if (last.isBefore(first)) {
            throw new CalendarArgumentException("The last month comes before the first month");
        }
        this.firstDay = first;
        this.lastDay = last;
    }

    private static LocalDate toDay(Calendar date) {
        return LocalDate.of(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    /** Picks minDate alone (maxDate null) or the range minDate..maxDate. */
    @Override
    public void setRange(Calendar minDate, Calendar maxDate) {
        if (minDate == null) {
            throw new CalendarArgumentException("The first date of a range can't be null");
        }
        if (!isSelectable(minDate) || (maxDate != null && !isSelectable(maxDate))) {
            throw new CalendarArgumentException("The date is outside the calendar's months");
        }
        if (maxDate != null && getDayOffset(maxDate) < getDayOffset(minDate)) {
            throw new CalendarArgumentException("The last date of a range comes before its first date");
        }
        this.minDate = (Calendar) minDate.clone();
        this.maxDate = maxDate == null ? null : (Calendar) maxDate.clone();
    }

    @Override
    public void clearRange() {
        minDate = null;
        maxDate = null;
    }

    /** The first picked date, or null. */
    @Override
    public Calendar getMinDate() {
        return minDate;
    }

    /** The last picked date of a range, or null while only one date is picked. */
    @Override
    public Calendar getMaxDate() {
        return maxDate;
    }

    /** Every picked day, first to last, at midnight. */
    @Override
    public List<Calendar> getSelectedDates() {
        List<Calendar> dates = new ArrayList<>();
        if (minDate == null) {
            return dates;
        }
        LocalDate last = toDay(maxDate == null ? minDate : maxDate);
        for (LocalDate day = toDay(minDate); !day.isAfter(last); day = day.plusDays(1)) {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            dates.add(date);
        }
        return dates;
    }

    @Override
    public boolean isSelectable(Calendar date) {
        LocalDate day = toDay(date);
        return !day.isBefore(firstDay) && !day.isAfter(lastDay);
    }

    /** The number of days from the first selectable day to date (negative before it). */
    @Override
    public int getDayOffset(Calendar date) {
        return (int) (toDay(date).toEpochDay() - firstDay.toEpochDay());
    }
}
