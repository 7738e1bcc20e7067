/*
 * A final IllegalArgumentException subclass that only passes its message to the parent.
 */
package calendar.view;

public final class CalendarArgumentException extends IllegalArgumentException {

    public CalendarArgumentException(String str) {
        super(str);
    }
}
