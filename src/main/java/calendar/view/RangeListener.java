/*
 * Callbacks for a finished selection: either one date, or a range given by its two end dates.
 */
package calendar.view;

import java.util.Calendar;

public interface RangeListener {
    void onDateSelected(Calendar date);

    void onRangeSelected(Calendar firstDate, Calendar secondDate);
}
