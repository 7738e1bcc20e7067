package calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * One day of a month grid. Empty cells (before the 1st and after the last day) show nothing; a
 * day outside the selectable span is greyed out. Tapping a day that can be picked tells the
 * listener, with a copy of the cell's date.
 */
public class DayCellView extends TextView {

    public interface OnDayClickListener {
        void onDayClicked(View view, Calendar date);
    }

    public enum State {
        /** No day in this cell. */
        EMPTY,
        /** A day that can't be picked. */
        DISABLED,
        /** A day that can be picked. */
        NORMAL,
        /** The first or the last day of the pick. */
        SELECTED,
        /** A day between the first and the last day of the pick. */
        IN_RANGE
    }

    private static final int SELECTED_COLOR = Color.rgb(0, 121, 107);
    private static final int RANGE_COLOR = Color.rgb(178, 223, 219);

    private Calendar date;
    private State state = State.EMPTY;
    private OnDayClickListener listener;

    public DayCellView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setOnClickListener(view -> {
            if (date != null && listener != null && (state == State.NORMAL || state == State.SELECTED
                    || state == State.IN_RANGE)) {
                listener.onDayClicked(this, (Calendar) date.clone());
            }
        });
        show();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    /** Puts a day (null for none) in the cell, drawn in the given state. */
    public void setDay(Calendar date, State state) {
        this.date = date == null ? null : (Calendar) date.clone();
        this.state = date == null ? State.EMPTY : state;
        show();
    }

    /** The cell's day, or null. */
    public Calendar getDate() {
        return date == null ? null : (Calendar) date.clone();
    }

    public State getState() {
        return state;
    }

    private void show() {
        setText(date == null ? "" : String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
        setClickable(state != State.EMPTY && state != State.DISABLED);
        setTypeface(null, state == State.SELECTED ? Typeface.BOLD : Typeface.NORMAL);
        switch (state) {
            case SELECTED:
                setBackgroundColor(SELECTED_COLOR);
                setTextColor(Color.WHITE);
                break;
            case IN_RANGE:
                setBackgroundColor(RANGE_COLOR);
                setTextColor(Color.BLACK);
                break;
            case DISABLED:
                setBackgroundColor(Color.TRANSPARENT);
                setTextColor(Color.LTGRAY);
                break;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                setTextColor(Color.BLACK);
                break;
        }
    }
}
