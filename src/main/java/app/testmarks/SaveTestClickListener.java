package app.testmarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import valnoto.schoolapp.TestSection.AddTestTypeActivity;

import app.prefs.DateUtils;
import app.school.common.Teacher;
import app.school.common.TestItem;

import com.google.gson.Gson;

public class SaveTestClickListener implements View.OnClickListener {
    public final AddTestTypeActivity activity;

    public SaveTestClickListener(AddTestTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // testDate is set as yyyy-MM-dd by TestDateClickListener. An empty value means no date has
        // been picked yet.
        if (activity.testDate.equals("")) {
            Toast.makeText(activity, "Select Date First", Toast.LENGTH_SHORT).show();
        } else {
            TestItem nItem = new TestItem();
            Gson gsonHelper = new Gson();
            SharedPreferences settings1 = activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
            settings1.edit();
            Teacher oTeacher = gsonHelper.fromJson(settings1.getString("teacher", ""), Teacher.class);
            SharedPreferences settings = activity.getSharedPreferences("MyData", Context.MODE_PRIVATE);
            settings.edit();

            // user_id falls back to "63" when it is absent. selectedSubjectId and the teacher id
            // must be numeric strings, or parseInt throws.
            nItem.userId = Integer.parseInt(settings.getString("user_id", "63"));
            nItem.subjectId = Integer.parseInt(activity.selectedSubjectId);
            nItem.testType = activity.selectedTypeName;
            nItem.teacherId = Integer.parseInt(oTeacher.id);
            nItem.type = Integer.parseInt(oTeacher.type);
            // count is the number of stored tests of this subject and period before this save.
            nItem.count = activity.database.getTestTypes(activity.selectedSubjectId, activity.selectedTypeName).size();
            nItem.isUploaded = 0;
            nItem.isDeleted = 0;
            nItem.timeDate = DateUtils.getCurrentDate();
            nItem.retryCount = 0;
            nItem.syncStatus = 0;
            nItem.testDate = activity.testDate;
            nItem.firstTimeEntry = true;
            activity.database.insertTestType(nItem);

            // The activity closes only after the item is saved.
            activity.finish();

        }


    }
}
