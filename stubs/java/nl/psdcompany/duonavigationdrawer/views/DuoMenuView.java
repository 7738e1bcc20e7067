// Stand-in for the navigation drawer library's menu view (nl.psdcompany.duonavigationdrawer), which can't be had.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import valnoto.schoolapp.R;

/**
 * The drawer's menu: a header (title and subtitle), one view per item of an adapter, and a footer
 * with a button. A tap on an item or on the footer button tells the listener.
 */
public class DuoMenuView extends LinearLayout {

    /** Told which option was tapped, or that the footer button was. */
    public interface OnMenuClickListener {
        void onFooterClicked();

        void onOptionClicked(int position, Object objectClicked);
    }

    private final LinearLayout header;
    private final LinearLayout options;
    private final LinearLayout footer;
    private BaseAdapter adapter;
    private OnMenuClickListener listener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillOptions();
        }

        @Override
        public void onInvalidated() {
            fillOptions();
        }
    };

    public DuoMenuView(Context context) {
        this(context, null);
    }

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(16);

        header = new LinearLayout(context);
        header.setOrientation(VERTICAL);
        header.setPadding(padding, padding * 2, padding, padding);
        TextView title = new TextView(context);
        title.setId(R.id.duo_view_header_text_title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        header.addView(title);
        TextView subTitle = new TextView(context);
        subTitle.setId(R.id.duo_view_header_text_sub_title);
        subTitle.setTextColor(Color.WHITE);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.addView(subTitle);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        options = new LinearLayout(context);
        options.setOrientation(VERTICAL);
        scroll.addView(options, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        footer = new LinearLayout(context);
        footer.setPadding(padding, padding, padding, padding);
        Button footerButton = new Button(context);
        footerButton.setId(R.id.duo_view_footer_text);
        footerButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onFooterClicked();
            }
        });
        footer.addView(footerButton);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /** Shows one option per item of the adapter, and follows its changes. */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillOptions();
    }

    private void fillOptions() {
        options.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            View option = adapter.getView(position, null, options);
            final int clicked = position;
            option.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onOptionClicked(clicked, adapter.getItem(clicked));
                }
            });
            options.addView(option);
        }
    }

    /** The header, holding the title and subtitle views. */
    public View getHeaderView() {
        return header;
    }

    /** The footer, holding the footer button. */
    public View getFooterView() {
        return footer;
    }
}
