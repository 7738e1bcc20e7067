/*
 * Backs the admin test list, where each TestItem row shows its formatted date and total, pass and
 * fail counts. The delete icon starts the TestDeleteClickListener chain, which reads activity,
 * items and progressDialog from this adapter. Tapping the row opens OverAllClassChartActivity for
 * that test. Unlike the attendance list, a delete ends by finishing the activity rather than
 * editing items.
 */
package app.admin.list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.school.common.TestItem;
import app.prefs.DateUtils;
import valnoto.schoolapp.R;
import valnoto.schoolapp.TestSection.OverAllClassChartActivity;

import java.util.ArrayList;

public class TestListAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * Holds the caller's list itself, not a copy.
     */
    public ArrayList<TestItem> items;
    /**
     * Set by the delete confirm step and dismissed by its response handler; null until a delete is
     * confirmed while online.
     */
    public ProgressDialog progressDialog;
    public LayoutInflater inflater = null;

    public TestViewHolder holder = null;

    public TestListAdapter(Activity a, ArrayList itemsA) {
        activity = a;
        items = itemsA;
        inflater = (LayoutInflater) a
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (convertView == null) {

            holder = new TestViewHolder();

            vi = inflater.inflate(R.layout.admintesthomelist, null);

            holder.dateText = vi.findViewById(R.id.tv_test_date);
            holder.totalText = vi.findViewById(R.id.tv_total_students);
            holder.passText = vi.findViewById(R.id.tv_pass_students);
            holder.failText = vi.findViewById(R.id.tv_fail_students);
            holder.deleteIcon = vi.findViewById(R.id.iv_delete);

            /**
             * Set holder to view
             * */
            vi.setTag(holder);
        } else {
            holder = (TestViewHolder) vi.getTag();
        }

        holder.dateText.setText("" + DateUtils.formatDate(items.get(position).testDate));
        holder.totalText.setText("Total Students : " + items.get(position).totalStudents);
        holder.passText.setText("Total Pass : " + items.get(position).totalPass);
        holder.failText.setText("Total Fail : " + items.get(position).totalFail);

        // Delete Test...
        holder.deleteIcon.setOnClickListener(new TestDeleteClickListener(TestListAdapter.this, position));
        // The chart screen receives the test id and date as strings and the teacher id
        // unconverted; each tap reads items at the position captured in this bind.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, OverAllClassChartActivity.class);
                i.putExtra("test_type_id", "" + items.get(position).id);
                i.putExtra("date", "" + items.get(position).testDate);
                i.putExtra("teacher_id", items.get(position).teacherId);
                activity.startActivity(i);
            }
        });

        return vi;
    }


    public static class TestViewHolder {
        public TextView dateText, totalText, passText, failText;
        public ImageView deleteIcon;
    }


}
