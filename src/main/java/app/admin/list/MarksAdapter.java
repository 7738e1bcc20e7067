/*
 * Binds students to rows with one editable mark field each, backed by an int array supplied by the
 * caller, so marks are shown and stored as numbers. The caller sees updates in its own array.
 * getView reuses rows through a tagged view holder, strips the previous row's watcher before
 * filling in the stored mark, and then attaches a fresh watcher for the current position. Each
 * edit goes to the ValueSelectionCallback as raw text. When the text parses as an integer, it is
 * also written back into the array.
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

import app.callbacks.ExceptionLogger;
import app.callbacks2.ValueSelectionCallback;
import app.school.common.Student;

import valnoto.schoolapp.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class MarksAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<Student> entries = null;
    /**
     * The caller's own array, indexed like entries. If it is null, fields are left unfilled and
     * edits are only reported to the listener.
     */
    public int[] marks;
    public ValueSelectionCallback listener = null;

    public MarksAdapter(Activity activity, ArrayList<Student> entries, int[] marks, ValueSelectionCallback listener) {
        super();
        inflater = null;
        this.holder = null;
        this.entries = entries;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        this.marks = marks;
    }

    /**
     * Shared across calls and overwritten on every getView, so it only reflects the row bound
     * last.
     */
    public MarksViewHolder holder = null;

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new MarksViewHolder();
            convertView = inflater.inflate(R.layout.test_entry_list, null);
            holder.marksField = convertView.findViewById(R.id.et_student_marks);
            holder.hintLayout = convertView.findViewById(R.id.tv_hint);
            convertView.setTag(holder);
        } else
            holder = (MarksViewHolder) convertView.getTag();
        holder.hintLayout.setHint(entries.get(position).id + ":" + entries.get(position).name);
        // recycled views still carry the watcher of their previous row
        MarksTextWatcher oldWatcher = (MarksTextWatcher) holder.marksField.getTag();
        if (oldWatcher != null) {
            holder.marksField.removeTextChangedListener(oldWatcher);
        }
        // An int slot is never empty, so a row with no entered mark shows 0. Appending to a
        // StringBuilder turns 75 into the text "75".
        if (this.marks != null) {
            holder.marksField.setText(new StringBuilder().append(this.marks[position]));
        }
        Log.i("=-=-=-=-", "Position ==>> " + position);
        // The watcher is kept in the field's tag so the next rebind of this view can find and
        // remove it.
        MarksTextWatcher markWatcher = new MarksTextWatcher(holder, position);
        holder.marksField.setTag(markWatcher);
        holder.marksField.addTextChangedListener(markWatcher);
        return convertView;
    }

    public static class MarksViewHolder {
        public TextInputEditText marksField;
        public TextInputLayout hintLayout;
    }

    public class MarksTextWatcher implements TextWatcher {
        public Object holder;
        public int position;

        public MarksTextWatcher(Object holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("=-=-=-=-=", "" + position + " Text : " + s.toString());
            // The raw text reaches the listener even when it is not a number, such as an empty
            // field after the last digit is deleted.
            listener.onValueSelected(s.toString(), position);
            // Parsing "" or "7a" throws NumberFormatException, which is logged and leaves the slot
            // at its previous value. Typing 7 and then 5 stores 7, then 75.
            try {
                if (marks != null)
                    marks[position] = Integer.parseInt(s.toString());
            } catch (Exception ex) {
                ExceptionLogger.logException(ex, new StringBuilder().append("Error "), "=-=-=-=-");
            }
        }
    }
}
