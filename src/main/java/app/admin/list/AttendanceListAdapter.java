/*
 * Backs the admin attendance list, where each AttendanceRecord row shows the teacher name, a
 * reformatted date and present/absent counts. The delete icon on a row starts the
 * AttendanceDeleteClickListener chain, which reads context, items and progressDialog from this
 * adapter and removes the row on success. Tapping the row itself opens
 * ShowAttendanceFeedbackActivity with the record's details and the className given at
 * construction.
 */
package app.admin.list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.school.common.AttendanceRecord;
import valnoto.schoolapp.Activities.ShowAttendanceFeedbackActivity;
import valnoto.schoolapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AttendanceListAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Replaced by the list passed to the constructor, so the caller and the delete handler share
	 * and change the same list.
	 */
	public ArrayList<AttendanceRecord> items = new ArrayList<AttendanceRecord>();
	public LayoutInflater inflater = null;
	public AttendanceViewHolder holder = null;
	public String className;
	/**
	 * Created by the delete confirm step and cancelled by its response handler; null until the
	 * first delete.
	 */
	public ProgressDialog progressDialog;
	
    public AttendanceListAdapter(Context c, ArrayList i, String cName, ListView lv) {
        context = c;
        items = i;
        inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        className = cName;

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

	/**
	 * Reuses convertView when given, taking its cached holder from the tag; otherwise it inflates
	 * attendancelist and fills a new holder. The shared holder field is overwritten on every call.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null) {

			holder = new AttendanceViewHolder();

			vi = inflater.inflate(R.layout.attendancelist, null);

			holder.nameText = (TextView) vi
					.findViewById(R.id.tv_teacher_name);

			holder.dateText = (TextView) vi.findViewById(R.id.tv_date);

            holder.presentText = (TextView) vi.findViewById(R.id.total_present);
            holder.absentText = (TextView) vi.findViewById(R.id.total_absent);

            holder.cancelIcon = (ImageView) vi.findViewById(R.id.iv_cancel);

			/**
			 * Set holder to view
			 * */
			vi.setTag(holder);
		} else {
			holder = (AttendanceViewHolder) vi.getTag();
		}
        
        try
        {
            // Converts the stored yyyy-MM-dd text to dd-MM-yyyy. If parsing fails, the stack trace
            // is printed and dateText keeps whatever a recycled view last showed.
            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(items.get(position).date);
            SimpleDateFormat dateFormatter = new SimpleDateFormat( "dd-MM-yyyy");
            String finaldate = dateFormatter.format(date1);
            holder.dateText.setText(finaldate);
        }
        catch(ParseException pe)
        {
            pe.printStackTrace();
        }

       
		holder.nameText.setText(items.get(position).teacherName);
        
        // Counts arrive as strings, so a non-numeric value makes parseInt throw
        // NumberFormatException out of getView. Absent is derived: total "30" and present "27"
        // show "Absent : 3".
        int total = Integer.parseInt(items.get(position).totalStudents);
        int present = Integer.parseInt(items.get(position).totalPresent);
        
        holder.presentText.setText("Present : "+present);
        holder.absentText.setText("Absent : "+(total - present));
        
        
        // A new listener per bind captures the current position, so a recycled icon deletes the
        // row it now shows.
        holder.cancelIcon.setOnClickListener(new AttendanceDeleteClickListener(this, position));


        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowAttendanceFeedbackActivity.class);
                intent.putExtra("teacher_name", items.get(position).teacherName);
                intent.putExtra("feedback", items.get(position).dailyFeedback);
                intent.putExtra("date", items.get(position).date);
                intent.putExtra("present", items.get(position).totalPresent);
                intent.putExtra("total", items.get(position).totalStudents);
                intent.putExtra("student_ids", items.get(position).studentIds);
                intent.putExtra("class_id", items.get(position).classId);
                intent.putExtra("class_name", className);
                context.startActivity(intent);
            }
        });

		return vi;
	}

	public static class AttendanceViewHolder {
		public TextView nameText, dateText;
        public TextView presentText, absentText;
		public ImageView cancelIcon;
	}
}
