// Stand-in for the navigation drawer library's menu option view (nl.psdcompany.duonavigationdrawer), which can't be had.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One option of the drawer menu: a side bar that marks the selected option, and the option's text.
 * A selected option is drawn opaque, the others half see-through.
 */
public class DuoOptionView extends LinearLayout {
    private final TextView title;
    private final ImageView sideSelector;

    private boolean selectorEnabled;
    private boolean sideSelectorEnabled;

    public DuoOptionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(0, padding, padding, padding);

        sideSelector = new ImageView(context);
        sideSelector.setBackgroundColor(Color.WHITE);
        sideSelector.setVisibility(INVISIBLE);
        addView(sideSelector, new LayoutParams(dp(4), dp(24)));

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.WHITE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(16);
        addView(title, textParams);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the option's title, not selected, with the highlighted background and the side bar
     * for when it is selected. This stand-in draws no icons, so both drawables go unused.
     */
    public void bind(String title, Drawable drawable, Drawable selectorDrawable) {
        this.title.setText(title);
        this.title.setAlpha(0.5f);
        sideSelector.setAlpha(0.5f);
        setSelectorEnabled(true);
        setSideSelectorEnabled(true);
    }

    /** Whether a selected option gets a highlighted background. */
    public void setSelectorEnabled(boolean enabled) {
        selectorEnabled = enabled;
        setSelected(isSelected());
    }

    /** Whether a selected option shows the side bar. */
    public void setSideSelectorEnabled(boolean enabled) {
        sideSelectorEnabled = enabled;
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (title == null) {
            return;
        }
        float alpha = selected ? 1f : 0.5f;
        title.setAlpha(alpha);
        sideSelector.setAlpha(alpha);
        sideSelector.setVisibility(selected && sideSelectorEnabled ? VISIBLE : INVISIBLE);
        setBackgroundColor(selected && selectorEnabled ? Color.argb(40, 255, 255, 255) : Color.TRANSPARENT);
    }
}
