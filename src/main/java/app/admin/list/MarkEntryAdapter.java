/*
 * Binds a list of students to rows that each hold one editable text field. What is typed in each
 * row is kept in a string array parallel to the student list, and each change is reported to a
 * ValueSelectionCallback with the row index. getView reuses inflated rows through a tagged view
 * holder. Before refilling a recycled row, it detaches the watcher left by that row's previous
 * position, so restored text is not reported as new input. The array is sized once in the
 * constructor from the list size, so its indices match the list as it was then.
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

import app.callbacks2.ValueSelectionCallback;
import app.school.common.Student;

import valnoto.schoolapp.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class MarkEntryAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<Student> entries = null;
    public ValueSelectionCallback listener = null;
    /**
     * Typed text per row, indexed like entries; a slot stays null until that row's text first
     * changes.
     */
    public String[] marks;

    public MarkEntryAdapter(Activity activity, ArrayList<Student> entries, ValueSelectionCallback listener) {
        super();
        inflater = null;
        this.holder = null;
        this.entries = entries;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        marks = new String[this.entries.size()];
    }

    /**
     * Shared across calls and overwritten on every getView, so it only reflects the row bound
     * last.
     */
    public MarkEntryViewHolder holder = null;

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
            holder = new MarkEntryViewHolder();
            convertView = inflater.inflate(R.layout.test_entry_list, null);
            holder.marksField = convertView.findViewById(R.id.et_student_marks);
            holder.hintLayout = convertView.findViewById(R.id.tv_hint);
            convertView.setTag(holder);
        } else
            holder = (MarkEntryViewHolder) convertView.getTag();
        holder.hintLayout.setHint(entries.get(position).id + ":" + entries.get(position).name);
        // recycled views still carry the watcher of their previous row
        MarkTextWatcher oldWatcher = (MarkTextWatcher) holder.marksField.getTag();
        if (oldWatcher != null) {
            holder.marksField.removeTextChangedListener(oldWatcher);
        }
        // A null slot shows as an empty field, since TextView treats null text as empty.
        if (marks != null) {
            holder.marksField.setText(marks[position]);
        }
        // The watcher is kept in the field's tag so the next rebind of this view can find and
        // remove it.
        MarkTextWatcher markWatcher = new MarkTextWatcher(holder, position);
        holder.marksField.setTag(markWatcher);
        holder.marksField.addTextChangedListener(markWatcher);
        return convertView;
    }

    public static class MarkEntryViewHolder {
        public TextInputEditText marksField;
        public TextInputLayout hintLayout;
    }

    public class MarkTextWatcher implements TextWatcher {
        public Object holder;
        public int position;

        public MarkTextWatcher(Object holder, int position) {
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
            // The listener is told first, and only then is the array slot updated with the same
            // text.
            listener.onValueSelected(s.toString(), position);
            marks[position] = s.toString();
        }
    }
}
