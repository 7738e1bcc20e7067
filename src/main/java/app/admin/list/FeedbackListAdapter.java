/*
 * Shows one text field per student record, hinted with the roll number, and collects what is typed
 * into it. Typed text is stored per position in values and reported to the callback with that
 * position after each change. Because row views are reused, each bind detaches the watcher kept in
 * the field's tag, restores that position's text, and then attaches a fresh watcher fixed to the
 * new position.
 */
package app.admin.list;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import valnoto.schoolapp.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.school.common.StudentRecord;
import app.callbacks2.ValueSelectionCallback;

import java.util.ArrayList;

public class FeedbackListAdapter extends BaseAdapter {

    /**
     * Indexed by row position, so it needs at least one slot per record. An array created by the
     * first constructor starts with every entry null.
     */
    public String[] values;
    public ArrayList<StudentRecord> feedbacks = new ArrayList<>();
    public ValueSelectionCallback listener;

    public LayoutInflater inflater = null;

    public FeedbackViewHolder holder = null;

    public static class FeedbackViewHolder {
        public TextInputEditText editText;
        public TextInputLayout hintLayout;
    }

    public FeedbackListAdapter(Activity activity, ArrayList feedbacks, ValueSelectionCallback listener) {

        this.feedbacks = feedbacks;
        // keeps what is typed in each row, so a reused row view shows its own row's text
        this.values = new String[feedbacks.size()];
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.listener = listener;

    }

    /**
     * Uses a caller-supplied array, so entries already in it are shown in their rows on the first
     * bind.
     */
    public FeedbackListAdapter(Activity activity, ArrayList students, String[] values, ValueSelectionCallback listener) {
        this.values = values;
        this.feedbacks = students;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.listener = listener;
    }

    public int getCount() {
        return feedbacks.size();
    }

    public Object getItem(int position) {
        return feedbacks.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new FeedbackViewHolder();
            convertView = inflater.inflate(R.layout.student_feedback_list, null);

            holder.editText = convertView.findViewById(R.id.et_subject);
            holder.hintLayout = convertView.findViewById(R.id.tv_hint);
            convertView.setTag(holder);
        }
        else {
            holder = (FeedbackViewHolder) convertView.getTag();
        }

        holder.hintLayout.setHint(feedbacks.get(position).rollNumber);
        // The field's tag holds the watcher it currently carries. It is null on a freshly inflated
        // row, which has had no watcher yet.
        FeedbackTextWatcher textWatcher = (FeedbackTextWatcher)holder.editText.getTag();

        // detach the watcher of the previously bound row before reusing the view
        if (textWatcher != null) {
            holder.editText.removeTextChangedListener(textWatcher);
        }
        // set before the row's watcher is attached, so a restored value is not reported as an edit
        if(values != null) {
            // A null entry clears the field, so a reused view shows no leftover text for a row
            // where nothing has been typed.
            holder.editText.setText(values[position]);
        }

        // Stored in the tag so the next bind of this view can find this watcher and remove it.
        holder.editText.setTag(textWatcher = new FeedbackTextWatcher(holder, position));

        holder.editText.addTextChangedListener(textWatcher);




        return convertView;
    }

    /**
     * Created once per bind and fixed to the position it was made for, so edits land in that row's
     * slot even after the view moves on.
     */
    public class FeedbackTextWatcher implements TextWatcher {
        public Object tag;
        public int position;

        public FeedbackTextWatcher(Object tag, int position) {
            this.tag = tag;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }
        @Override
        public void afterTextChanged(Editable s) {

            Log.i("=-=-=-=-=",position+" Text : "+s.toString());
            // Runs on every change, e.g. typing "ab" stores and reports "a", then "ab". The
            // restore in getView happens before this watcher is attached.
            values[position] = s.toString();

            listener.onValueSelected(s.toString(),position);
        }
    }
}
