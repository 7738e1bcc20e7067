/*
 * Binds students to rows showing a photo and personal details. A tap opens AddEditStudentsActivity
 * in edit mode, passing the student's fields and both class lists as extras. A long press asks for
 * confirmation and then posts a delete request. The delete path runs StudentLongClickListener, the
 * dialog, StudentDeleteConfirmListener, deleteStudent, the HTTP post, and finally
 * StudentDeleteResponseHandler, which reads activity to show toasts and finish.
 */
package app.admin.list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import valnoto.schoolapp.Activities.AddEditStudentsActivity;
import valnoto.schoolapp.R;

import app.school.common.Student;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StudentListAdapter2 extends BaseAdapter {

    public ArrayList<Student> students = new ArrayList<>();
    /**
     * classIds and classNames are not shown in rows; they are only handed to the editor as extras.
     */
    public ArrayList classIds;
    public ArrayList classNames;
    /**
     * Used to inflate rows, start the editor and build dialogs. StudentDeleteResponseHandler also
     * reads it.
     */
    public Activity activity;

    public LayoutInflater inflater = null;

    /**
     * Reassigned on every getView call, so it refers only to the row currently being bound.
     */
    public StudentViewHolder holder = null;




    public static class StudentViewHolder {
        public TextView nameText,fatherNameText,locationText,dobText,numberText,
                enrollmentDateText,leavingDateText;
        public CircleImageView profileImage;

    }

    public StudentListAdapter2(Activity a, ArrayList studentslist,ArrayList id,ArrayList ClassName) {

        this.activity = a;
        this.students = studentslist;
        this.classIds = id;
        this.classNames = ClassName;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }





    public int getCount() {
        return students.size();
    }

    public Object getItem(int position) {
        return students.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new StudentViewHolder();
            convertView = inflater.inflate(R.layout.studentlist, null);
            holder.profileImage = convertView.findViewById(R.id.civ_profile);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.fatherNameText = convertView.findViewById(R.id.tv_fname);
            holder.locationText = convertView.findViewById(R.id.tv_location);
            holder.dobText = convertView.findViewById(R.id.tv_dob);
            holder.numberText = convertView.findViewById(R.id.tv_number);
            holder.enrollmentDateText = convertView.findViewById(R.id.tv_enrollment_date);
            holder.leavingDateText = convertView.findViewById(R.id.tv_leaving_date);
            convertView.setTag(holder);
        }
        else {
            holder = (StudentViewHolder) convertView.getTag();
        }

        // photo is stored as a Base64 encoded image
        if (!(students.get(position).photo == null) && !(students.get(position).photo.equals(""))) {
            byte[] decodedBytes = Base64.decode(students.get(position).photo, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            // If the bytes are not a decodable image, decodeByteArray returns null and the image
            // view ends up empty.
            holder.profileImage.setImageBitmap(decodedByte);

        }
        else {
            // Reused rows need this reset, or they would keep the previous student's photo.
            holder.profileImage.setImageResource(R.drawable.ic_user);
        }

        holder.nameText.setText(students.get(position).name);
        holder.fatherNameText.setText(students.get(position).fatherName);
        holder.locationText.setText(students.get(position).location);
        holder.dobText.setText(students.get(position).dob);
        holder.numberText.setText(students.get(position).number);
        holder.enrollmentDateText.setText(students.get(position).enrollmentDate);
        // ".." marks a student without a leaving date
        holder.leavingDateText.setText(students.get(position).leavingDate.equals("..")?"N.A":students.get(position).leavingDate);

        // Replaced on every bind and tied to this row's position. The student fields are read at
        // click time from the current list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddEditStudentsActivity.class);
                // The editor must read these exact keys; note that "classNames" is the only one in
                // mixed case.
                intent.putExtra("from","editStudent");
                intent.putExtra("id",students.get(position).id);
                intent.putExtra("rollnumber",students.get(position).rollNumber);
                intent.putExtra("name",students.get(position).name);
                intent.putExtra("fathername",students.get(position).fatherName);
                intent.putExtra("location",students.get(position).location);
                intent.putExtra("dob",students.get(position).dob);
                intent.putExtra("number",students.get(position).number);
                intent.putExtra("currentclass",students.get(position).currentClass);
                intent.putExtra("leavingdate",students.get(position).leavingDate);
                intent.putExtra("classids",classIds);
                intent.putExtra("classNames",classNames);
                activity.startActivity(intent);


            }
        });

        // A fresh long-click listener per bind fixes the position that a confirmed delete will
        // use.
        convertView.setOnLongClickListener(new StudentLongClickListener(position));


        return convertView;
    }
    /**
     * Holds the outer adapter and the position so the nested confirm listener can reach both.
     */
    public class StudentLongClickListener implements View.OnLongClickListener {
        public final int position;
        public final StudentListAdapter2 adapter;
        public StudentLongClickListener(int pos) {
            this.adapter = StudentListAdapter2.this;
            position = pos;
        }
        @Override
        public boolean onLongClick(View view) {
            new AlertDialog.Builder(activity)
                    .setTitle("Warning")
                    .setMessage("Do you really want to delete this student?")
                    .setIcon(R.drawable.ic_warning)
                    .setPositiveButton(android.R.string.yes, new StudentDeleteConfirmListener(this))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
            // Returning true consumes the long press, so the tap listener does not also open the
            // editor.
            return true;
        }
        public class StudentDeleteConfirmListener  implements DialogInterface.OnClickListener {
            public final StudentLongClickListener longClickListener;
            public StudentDeleteConfirmListener (StudentLongClickListener longClickListener) {
                this.longClickListener = longClickListener;
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StudentListAdapter2 adapter = this.longClickListener.adapter;
                // The id is looked up only when the user confirms, using the position captured at
                // bind time.
                adapter.deleteStudent(adapter.students.get(this.longClickListener.position).id);
            }
        }
    }
    /**
     * Posts case=deletestudent with the student id; a null id is sent as the text "null". The
     * dialog cannot be cancelled and is shown before the request starts.
     * StudentDeleteResponseHandler dismisses it when the reply arrives.
     */
    private void deleteStudent(String id) {


        final ProgressDialog progressDialog=new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading...!!");
        progressDialog.setTitle("Please Wait...!!");

        RequestParams requestParams=new RequestParams();
        requestParams.add("case","deletestudent");
        requestParams.add("student_id",""+id);

        AsyncHttpClient client=new AsyncHttpClient();
        progressDialog.show();
        client.post("https://school-server.example/api.php", requestParams, new StudentDeleteResponseHandler(this, progressDialog));
    }
}
