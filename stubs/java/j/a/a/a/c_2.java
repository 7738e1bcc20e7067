// Stand-in for the navigation drawer library's menu option view, which can't be had.
package j.a.a.a;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One option of the drawer menu: a side bar that marks the selected option, and the option's text.
 * A selected option is drawn opaque, the others half see-through.
 */
public class c_2 extends LinearLayout {
    /** The option's views. */
    public final OptionViews b;

    private boolean selectorEnabled;
    private boolean sideSelectorEnabled;

    public c_2(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(0, padding, padding, padding);

        ImageView sideSelector = new ImageView(context);
        sideSelector.setBackgroundColor(Color.WHITE);
        sideSelector.setVisibility(INVISIBLE);
        addView(sideSelector, new LayoutParams(dp(4), dp(24)));

        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(Color.WHITE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(16);
        addView(text, textParams);

        b = new OptionViews(text, sideSelector);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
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
        if (b == null) {
            return;
        }
        float alpha = selected ? 1f : 0.5f;
        b.a.setAlpha(alpha);
        b.b.setAlpha(alpha);
        b.b.setVisibility(selected && sideSelectorEnabled ? VISIBLE : INVISIBLE);
        setBackgroundColor(selected && selectorEnabled ? Color.argb(40, 255, 255, 255) : Color.TRANSPARENT);
    }

    /** The text of the option (a) and its side bar (b). */
    public static final class OptionViews {
        public final TextView a;
        public final ImageView b;

        OptionViews(TextView a, ImageView b) {
            this.a = a;
            this.b = b;
        }
    }
}
