/*
 * Binds a list of students to rows of the studentlist layout and shows only each student's photo
 * and name. getView inflates a row when no recycled view is given and caches its child views in a
 * ViewHolder kept as the row's tag. On each bind it hides the extra container and every detail
 * field, then sets the image and the name.
 */
package app.admin.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import valnoto.schoolapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.school.common.Student;

public class StudentListAdapter extends BaseAdapter {
    public LayoutInflater inflater = null;
    /**
     * Refers to the holder of the row bound most recently; getView reassigns it before each use.
     */
    public ViewHolder holder = null;
    public ArrayList<Student> students = new ArrayList<>();

    public static class ViewHolder {
        public LinearLayout containerHide;
        public TextView dobText;
        public TextView enrollmentDateText;
        public TextView fatherNameText;
        public TextView leavingDateText;
        public TextView locationText;
        public TextView nameText;
        public TextView numberText;
        public CircleImageView profileImage;

        public ViewHolder() {
        }
    }

    /**
     * The raw list is stored without a type check. Every element must be a Student, or getView
     * fails with ClassCastException when it reads the element's fields.
     */
    public StudentListAdapter(Activity activity, ArrayList arrayList) {
        this.students = arrayList;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.students.size();
    }

    @Override
    public Object getItem(int i) {
        return this.students.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        // When no view is offered, the row is inflated with no parent and its child views are
        // looked up once; otherwise the holder is taken back from the tag set here.
        if (view == null) {
            this.holder = new ViewHolder();
            view2 = this.inflater.inflate(R.layout.studentlist, null);
            this.holder.containerHide = (LinearLayout) view2.findViewById(R.id.container_hide);
            this.holder.profileImage = (CircleImageView) view2.findViewById(R.id.civ_profile);
            this.holder.nameText = (TextView) view2.findViewById(R.id.tv_name);
            this.holder.fatherNameText = (TextView) view2.findViewById(R.id.tv_fname);
            this.holder.locationText = (TextView) view2.findViewById(R.id.tv_location);
            this.holder.dobText = (TextView) view2.findViewById(R.id.tv_dob);
            this.holder.numberText = (TextView) view2.findViewById(R.id.tv_number);
            this.holder.enrollmentDateText = (TextView) view2.findViewById(R.id.tv_enrollment_date);
            this.holder.leavingDateText = (TextView) view2.findViewById(R.id.tv_leaving_date);
            view2.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) view.getTag();
            view2 = view;
        }
        // Set on every bind because a recycled row must not show fields from a previous student.
        this.holder.containerHide.setVisibility(View.GONE);
        this.holder.fatherNameText.setVisibility(View.GONE);
        this.holder.locationText.setVisibility(View.GONE);
        this.holder.dobText.setVisibility(View.GONE);
        this.holder.numberText.setVisibility(View.GONE);
        this.holder.enrollmentDateText.setVisibility(View.GONE);
        this.holder.leavingDateText.setVisibility(View.GONE);
        // A null or empty photo string gets the ic_user drawable, so in that case a recycled row
        // does not keep the previous student's picture.
        if (this.students.get(i).photo == null || this.students.get(i).photo.equals("")) {
            this.holder.profileImage.setImageResource(R.drawable.ic_user);
        } else {
            // The profile image is stored as a Base64 string
            byte[] decode = Base64.decode(this.students.get(i).photo, Base64.DEFAULT);
            // Malformed Base64 throws IllegalArgumentException. Bytes that are not an image make
            // decodeByteArray return null, which leaves the view with no image.
            this.holder.profileImage.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
        }
        // The name is the only text set on the row; every detail field stays hidden by the lines
        // above.
        this.holder.nameText.setText(this.students.get(i).name);
        return view2;
    }
}
