/*
 * Declares how a calendar's date range is set, cleared and read back, and how single dates are
 * tested against it.
 */
package calendar.view;

import java.util.Calendar;
import java.util.List;

public interface DateRangeManager {
    void setRange(Calendar minDate, Calendar maxDate);

    void clearRange();

    Calendar getMinDate();

    Calendar getMaxDate();

    List<Calendar> getSelectedDates();

    boolean isSelectable(Calendar date);

    int getDayOffset(Calendar date);
}
