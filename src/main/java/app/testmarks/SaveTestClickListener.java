package app.testmarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import valnoto.schoolapp.TestSection.AddTestTypeActivity;

import app.prefs.DateUtils;
import app.school.common.Teacher;
import app.school.common.TestItem;

import f.d.b.h_2;

public class SaveTestClickListener implements View.OnClickListener {
    public final AddTestTypeActivity activity;

    public SaveTestClickListener(AddTestTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // selectedSubjectName holds the picked test date as yyyy-MM-dd, set by
        // TestDateClickListener. An empty value means no date has been picked yet.
        if (activity.selectedSubjectName.equals("")) {
            Toast.makeText(activity, "Select Date First", Toast.LENGTH_SHORT).show();
        } else {
            TestItem nItem = new TestItem();
            h_2 gsonHelper = new h_2();
            SharedPreferences settings1 = activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
            settings1.edit();
            Teacher oTeacher = gsonHelper.b(settings1.getString("teacher", ""), Teacher.class);
            SharedPreferences settings = activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
            settings.edit();

            // user_id falls back to "63" when it is absent. selectedDate and the teacher id must
            // be numeric strings, or parseInt throws.
            nItem.userId = Integer.parseInt(settings.getString("user_id", "63"));
            nItem.subjectId = Integer.parseInt(activity.selectedDate);
            nItem.testTypeName = activity.selectedTypeName;
            nItem.teacherId = Integer.parseInt(oTeacher.teacherId);
            // count is the number of stored rows before this save.
            nItem.count = activity.database.getAll().size();
            nItem.isUploaded = 0;
            nItem.isDeleted = 0;
            nItem.timestamp = DateUtils.getCurrentDate();
            nItem.retryCount = 0;
            nItem.syncStatus = 0;
            nItem.date = activity.selectedSubjectName;
            nItem.newEntry = true;
            activity.database.save(nItem);

            // The activity closes only after the item is saved.
            activity.finish();

        }


    }
}
