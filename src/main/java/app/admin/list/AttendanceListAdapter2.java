/*
 * Binds a list of ReportInfo entries to rows of the attendancelist layout, one row per entry, for
 * an AdapterView. getView inflates a row only when no recycled view is offered, caches the row's
 * child views in a ViewHolder stored as the row's tag, and then writes the entry's reformatted
 * date, its name and a block of text built from its JSON feedback. On each bind the container and
 * the cancel icon are hidden and the feedback text is shown.
 */
package app.admin.list;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valnoto.schoolapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.school.common.ReportInfo;

public class AttendanceListAdapter2 extends BaseAdapter {
    public LayoutInflater inflater = null;
    public ArrayList<ReportInfo> items = new ArrayList<>();
    public ViewHolder holder = null;

    public static class ViewHolder {
        public LinearLayout container;
        public ImageView cancelIcon;
        public TextView dateText;
        public TextView feedbackText;
        public TextView teacherName;

        public ViewHolder() {
        }
    }

    /**
     * Keeps the given list itself, so changes made to it later show once the adapter is told its
     * data changed; getCount and getItem read that list directly.
     */
    public AttendanceListAdapter2(Activity activity, ArrayList<ReportInfo> arrayList) {
        this.items = arrayList;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows its position, not its entry, when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            this.holder = new ViewHolder();
            view = this.inflater.inflate(R.layout.attendancelist, null);
            this.holder.teacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
            this.holder.dateText = (TextView) view.findViewById(R.id.tv_date);
            this.holder.container = (LinearLayout) view.findViewById(R.id.container);
            this.holder.cancelIcon = (ImageView) view.findViewById(R.id.iv_cancel);
            this.holder.feedbackText = (TextView) view.findViewById(R.id.tv_feedback);
            view.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) view.getTag();
        }
        // Set on every bind because rows are recycled.
        this.holder.container.setVisibility(View.GONE);
        this.holder.cancelIcon.setVisibility(View.GONE);
        this.holder.feedbackText.setVisibility(View.VISIBLE);
        try {
            // Parses the stored year-month-day text and writes it back as day-month-year. On a
            // ParseException only the stack trace is printed, and dateText is not set during this
            // bind.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(this.items.get(i).date);
            this.holder.dateText.setText(new SimpleDateFormat("dd-MM-yyyy").format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.holder.teacherName.setText(this.items.get(i).name);
        String tag = "=-=-=-=-";
        try {
            // Cleared first because the loop below adds text with append; without this a recycled
            // row would keep the lines of the entry it showed before.
            this.holder.feedbackText.setText("");
            // The feedback must be the text of a JSON array of objects. For
            // [{"math":"good"},{"conduct":5}] the view shows MATH : good and then CONDUCT : 5,
            // each followed by a newline. Text that is not such an array, or an element that is
            // not an object, raises JSONException, and the catch replaces everything appended so
            // far with No Feedback Found.
            JSONArray feedbackArray = new JSONArray(this.items.get(i).feedback);
            for (int index = 0; index < feedbackArray.length(); index++) {
                JSONObject entry = feedbackArray.getJSONObject(index);
                Log.i(tag, entry.toString());
                // Reads {"key":"value"} as key and value. Each object holds a single key; a value
                // that is not a string (a number, true, null) is shown as its text.
                String key = entry.keys().next();
                String[] split = {key, entry.optString(key)};
                Log.i(tag, "Arr0 == >> " + split[0]);
                Log.i(tag, "Arr1 == >> " + split[1]);
                this.holder.feedbackText.append(split[0].toUpperCase() + " : " + split[1] + "\n");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.holder.feedbackText.setText("No Feedback Found.");
        }
        return view;
    }
}
