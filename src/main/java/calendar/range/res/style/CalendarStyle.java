package calendar.range.res.style;

/**
 * How a calendar behaves: whether taps pick dates, and whether a picked date also asks for a time.
 */
public final class CalendarStyle {
    private final boolean editable;
    private final boolean timePickerEnabled;

    public CalendarStyle(boolean editable, boolean timePickerEnabled) {
        this.editable = editable;
        this.timePickerEnabled = timePickerEnabled;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isTimePickerEnabled() {
        return timePickerEnabled;
    }
}
