/*
 * Shows a student's present days from a server reply handed over in the intent. It also shows the
 * searched range and the count of days. Everything is set up once, in onCreate, from the "json",
 * "start" and "end" extras.
 */
package valnoto.schoolapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valnoto.schoolapp.R;

import app.callbacks.ExceptionLogger;
import app.prefs.DateUtils;
import app.util.text.StringBuilderHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the days a student was present. The "json" extra is the server's reply, whose
 * "PresentDates" array holds one {"date": "yyyy-MM-dd"} object per day; "start" and "end" are the
 * searched range.
 */
public class SearchStudentDetailActivity extends AppCompatActivity {
    public TextView startView, endView, totalView;
    public ListView datesList;
    /**
     * The adapter below shows this list. Each entry is a date as DateUtils.formatDate returns it.
     */
    public ArrayList<String> presentDates = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_student_detail);

        startView = findViewById(R.id.tv_start);
        endView = findViewById(R.id.tv_end);
        totalView = findViewById(R.id.tv_total_days);
        datesList = findViewById(R.id.lv_attendance_list);

        Intent intent = getIntent();
        startView.setText("From: " + DateUtils.formatDate(intent.getStringExtra("start")));
        endView.setText("To: " + DateUtils.formatDate(intent.getStringExtra("end")));

        // A missing or malformed reply, or a row without "date", is logged and not shown to the
        // user. The list keeps the dates read before the failure, or none.
        try {
            JSONArray dates = new JSONObject(intent.getStringExtra("json")).getJSONArray("PresentDates");
            for (int i = 0; i < dates.length(); i++) {
                presentDates.add(DateUtils.formatDate(dates.getJSONObject(i).getString("date")));
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderHelper.newBuilder("Error "), "=-=-=-=-");
        }
        // The total is the size of the list, so it always matches the rows shown. A failed parse
        // can give 0.
        totalView.setText("Present Days: " + presentDates.size());
        datesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, presentDates));
    }
}
