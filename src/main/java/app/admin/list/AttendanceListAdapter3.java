/*
 * Binds a list of students to rows that each show a photo and a checkbox labelled with roll number
 * and name, and tracks which rows are ticked. Ticked rows are held as position strings in
 * checkedPositions. An optional array of student ids preselects rows the first time they are
 * bound, and entries are consumed as they match. Each tap on a checkbox flips that row's entry and
 * reports the new state with the row position to the callback.
 */
package app.admin.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import valnoto.schoolapp.R;

import app.school.common.Student;
import app.callbacks2.AttendanceCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AttendanceListAdapter3 extends BaseAdapter {

    /**
     * The constructors replace this with the caller's list. getCount, getItem and getView read it
     * directly, so a row position is an index into it.
     */
    public ArrayList<Student> students = new ArrayList<>();
    public String[] checkedIds;
    public AttendanceCallback listener;

    public LayoutInflater inflater = null;

    /**
     * Positions are kept as decimal strings, e.g. row 3 is stored as "3". contains and remove
     * therefore match by string equality, and remove(String) removes that element rather than an
     * index.
     */
    public ArrayList<String> checkedPositions = new ArrayList<>();

    /**
     * Reassigned on every getView call, so it only describes the row being bound during that call.
     */
    public AttendanceViewHolder holder = null;

    public static class AttendanceViewHolder {
        public CheckBox nameCheckBox;

        public CircleImageView profileImage;
    }

    /**
     * With this constructor checkedIds stays null, so every row starts unticked until tapped.
     */
    public AttendanceListAdapter3(Activity a, ArrayList studentsList, AttendanceCallback listener) {

        this.students = studentsList;
        inflater = (LayoutInflater) a
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;

    }
    public AttendanceListAdapter3(Activity activity, ArrayList studentsList, String[] ids, AttendanceCallback listener) {
        checkedIds = ids;
        this.students = studentsList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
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
            holder = new AttendanceViewHolder();
            convertView = inflater.inflate(R.layout.studentsattendancelist, null);
            holder.profileImage = (CircleImageView) convertView.findViewById(R.id.civ_profile);
            holder.nameCheckBox = (CheckBox)convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        else {
            holder = (AttendanceViewHolder) convertView.getTag();
        }
        // Rows are reused, so the else branch must reset the placeholder, or a student without a
        // photo would show the previous row's image.
        if (!(students.get(position).photo == null) && !(students.get(position).photo.equals(""))) {
            byte[] decodedBytes = Base64.decode(students.get(position).photo, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            holder.profileImage.setImageBitmap(decodedByte);

        }
        else {
            holder.profileImage.setImageResource(R.drawable.ic_add);
        }

        holder.nameCheckBox.setText(students.get(position).rollNumber+":"+students.get(position).name);
        if(checkedIds != null) {
            for (int i = 0; i < checkedIds.length; i++) {

                // Consumed entries are null, and equals(null) returns false, so an id already
                // applied never matches again.
                if (students.get(position).id.equals(checkedIds[i])) {
                    checkedPositions.add(String.valueOf(position));
                    // applied once: a row bound again (layout, scrolling) is not added again
                    checkedIds[i] = null;
                }
            }
        }
        // preselected ids are only applied during the first pass over the list
        if(position == students.size()-1) {
            checkedIds = null;
        }
        // Both branches are needed because a recycled checkbox still holds the checked state of
        // the row it showed before.
        if(checkedPositions.contains(String.valueOf(position))) {
            holder.nameCheckBox.setChecked(true);
        }
        else {
            holder.nameCheckBox.setChecked(false);
        }
        // A new listener on each bind replaces the old one and captures this row's position. It
        // listens for clicks rather than check changes, so the setChecked calls above never reach
        // the callback.
        holder.nameCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In both branches the callback runs while this position is absent from
                // checkedPositions. On untick it is removed first; on tick it is added only after
                // the call.
                if(checkedPositions.contains(String.valueOf(position))) {
                    checkedPositions.remove(String.valueOf(position));
                    listener.onStudentCheckChanged(false,position);
                }
                else {
                    listener.onStudentCheckChanged(true,position);
                    checkedPositions.add(String.valueOf(position));
                }

            }
        });


        return convertView;
    }
}
