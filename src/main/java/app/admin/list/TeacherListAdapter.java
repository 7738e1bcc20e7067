package app.admin.list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valnoto.schoolapp.Activities.AddEditTeacherActivity;
import valnoto.schoolapp.R;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.school.common.Teacher;

import java.util.ArrayList;

/**
 * Binds teachers to rows showing their details, fills every field on each bind so that reused rows
 * carry nothing over, and opens AddEditTeacherActivity on tap. A long press asks for confirmation
 * and then posts a delete request. The reply goes to TeacherDeleteResponseHandler, which reads
 * activity for toasts and the reload.
 */
public class TeacherListAdapter extends BaseAdapter {

    public ArrayList<Teacher> teachers = new ArrayList<>();

    /**
     * Used to inflate rows, start the editor and build dialogs. TeacherDeleteResponseHandler casts
     * it to TeachersActivity.
     */
    public Activity activity;

    public LayoutInflater inflater = null;

    /**
     * Reassigned on every getView call, so it describes only the row being bound.
     */
    public TeacherViewHolder holder = null;

    public static class TeacherViewHolder {
        public TextView nameText,cnicText,locationText,salaryText,numberText,passwordText,joinDateText;
    }

    public TeacherListAdapter(Activity activity, ArrayList teachers, ArrayList currentClass) {

        this.activity = activity;
        this.teachers = teachers;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return teachers.size();
    }

    public Object getItem(int position) {
        return teachers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new TeacherViewHolder();
            convertView = inflater.inflate(R.layout.teacherlist, null);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.cnicText = convertView.findViewById(R.id.tv_cnic);
            holder.locationText = convertView.findViewById(R.id.tv_location);
            holder.salaryText = convertView.findViewById(R.id.tv_salary);
            holder.numberText = convertView.findViewById(R.id.tv_number);
            holder.passwordText = convertView.findViewById(R.id.tv_password);
            holder.joinDateText = convertView.findViewById(R.id.tv_joindate);

            convertView.setTag(holder);
        }
        else {
            holder = (TeacherViewHolder) convertView.getTag();
        }

        // All seven text views are set on every bind, so a recycled row never shows another
        // teacher's values.
        holder.nameText.setText(teachers.get(position).name);
        holder.cnicText.setText(teachers.get(position).cnic);
        holder.locationText.setText(teachers.get(position).location);
        holder.salaryText.setText(teachers.get(position).salary);
        holder.numberText.setText(teachers.get(position).number);
        holder.passwordText.setText(teachers.get(position).password);
        holder.joinDateText.setText(teachers.get(position).joinDate);

        // Replaced on every bind and bound to this position. Teacher fields are read from the list
        // at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddEditTeacherActivity.class);
                intent.putExtra("from","editTeacher");
                // Only name, cnic, location, salary and id are passed. Number, password and join
                // date are not sent to the editor.
                intent.putExtra("name",teachers.get(position).name);
                intent.putExtra("cnic",teachers.get(position).cnic);
                intent.putExtra("location",teachers.get(position).location);
                intent.putExtra("salary",teachers.get(position).salary);
                // The id travels under "teacher_id", whereas the student editor receives "id".
                intent.putExtra("teacher_id",teachers.get(position).id);
                activity.startActivity(intent);


            }
        });
        // A new long-click listener per bind fixes the position that the delete will target.
        convertView.setOnLongClickListener(new TeacherLongClickListener(position));

        return convertView;
    }
    /**
     * Holds the outer adapter and the position so the nested confirm listener can reach both.
     */
    public class TeacherLongClickListener implements View.OnLongClickListener {
        public final int position;
        public final TeacherListAdapter adapter;
        public TeacherLongClickListener(int pos) {
            this.adapter = TeacherListAdapter.this;
            position = pos;
        }
        @Override
        public boolean onLongClick(View view) {
            new AlertDialog.Builder(activity)
                    .setTitle("Warning")
                    .setMessage("Do you really want to delete this teacher?")
                    .setIcon(R.drawable.ic_warning)
                    .setPositiveButton(android.R.string.yes, new TeacherDeleteConfirmListener(this))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
            // Returning true consumes the long press, so the tap listener does not also open the
            // editor.
            return true;
        }
        public class TeacherDeleteConfirmListener  implements DialogInterface.OnClickListener {
            public final TeacherLongClickListener longClickListener;
            public TeacherDeleteConfirmListener (TeacherLongClickListener longClickListener) {
                this.longClickListener = longClickListener;
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TeacherListAdapter adapter = this.longClickListener.adapter;
                // The teacher id is read only when the user confirms, using the position captured
                // at bind time.
                adapter.deleteTeacher(adapter.teachers.get(this.longClickListener.position).id);
            }
        }
    }
    /**
     * Posts case=deleteteacher with the teacher id; a null id becomes the text "null". The
     * non-cancellable dialog is shown before the request starts, and TeacherDeleteResponseHandler
     * dismisses it once the reply arrives.
     */
    private void deleteTeacher(String id) {


        final ProgressDialog progressDialog=new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading...!!");
        progressDialog.setTitle("Please Wait...!!");

        RequestParams requestParams=new RequestParams();
        requestParams.add("case","deleteteacher");
        requestParams.add("teacher_id",""+id);

        AsyncHttpClient client=new AsyncHttpClient();
        progressDialog.show();
        client.post("http://school-server.example/api.php", requestParams, new TeacherDeleteResponseHandler(this, progressDialog));
    }
}
