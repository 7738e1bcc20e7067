/*
 * Builds a fragment with three parts: an image slider of three bundled drawables, a Today's
 * Attendance heading with the formatted current date, and a check icon. The icon's colour shows
 * whether the local SQLite database has any StudentsAttendance row for today. The database is
 * opened, counted and closed inside onCreateView.
 */
package app.callbacks;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.db.SchoolDatabaseHelper;
import app.prefs.DateUtils;
import app.util.text.StringBuilderHelper;

import valnoto.schoolapp.R;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class AttendanceSliderFragment extends Fragment {

    @Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
if (getArguments() != null) {
getArguments().getString("param1");
getArguments().getString("param2");
}
}

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_blank, container, false);

        List<SlideModel> imageList = new ArrayList<>();
        imageList.add(new SlideModel(R.drawable.one, "", 1));
        imageList.add(new SlideModel(R.drawable.two, "", 1));
        imageList.add(new SlideModel(R.drawable.three, "", 1));

        ImageSlider imageSlider = view.findViewById(R.id.image_slider);
        imageSlider.setImageList(imageList, 1);

        ImageView ivAttendanceMark = view.findViewById(R.id.iv_attendance_mark);
        TextView tvDate = view.findViewById(R.id.tv_date);
        tvDate.setText(StringBuilderHelper.newBuilder("Today's Attendance ").append(DateUtils.formatDate(DateUtils.getCurrentDate())).toString());

        SchoolDatabaseHelper helper = new SchoolDatabaseHelper(requireContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        // queryNumEntries counts the rows whose date column equals getCurrentDate(), so stored
        // dates must match that string exactly to be counted.
        int count = (int) DatabaseUtils.queryNumEntries(db, "StudentsAttendance", "date = ? ", new String[] {DateUtils.getCurrentDate()});
        // The helper is closed right after the count, so no database stays open once the view is
        // returned.
        helper.close();
        // A count of one or more shows the green check, and zero shows the red one.
        ivAttendanceMark.setImageResource(count >= 1 ? R.drawable.ic_check_green : R.drawable.ic_check_red);


        return view;
    }
}
