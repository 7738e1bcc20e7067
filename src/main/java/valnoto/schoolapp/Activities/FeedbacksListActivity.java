/*
 * Sets up a screen for browsing feedback by class and date range. It fills a class spinner from a
 * server request and wires the calendar, the search button and the spinner to listener objects
 * that each receive this activity. The class lists, chosen dates, selected index and feedbackJson
 * are public so that those listeners can read and change them.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import valnoto.schoolapp.R;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.FeedbackClassSelectedListener;
import app.callbacks.FeedbackClassesTextHandler;
import app.callbacks.FeedbackDateRangeListener;
import app.callbacks.FeedbackSearchClickListener;

import java.util.ArrayList;

public class FeedbacksListActivity extends AppCompatActivity {

    public Spinner classSpinner;
    public TextView noDataView;
    /**
     * Bound directly to spinnerAdapter below, so names added here show in the spinner once the
     * adapter is notified.
     */
    public ArrayList classNames = new ArrayList();
    public ArrayList classIds = new ArrayList();
    public String type, logTag = "=-=-=-=-=-";
    public ArrayAdapter spinnerAdapter;
    public String selectedStartDate = "", selectedEndDate = "", feedbackJson = "", searchStartDate = "", searchEndDate = "";
    public DateRangeCalendarView calendarView;
    public int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbacks_list);

        type = getIntent().getStringExtra("type");


        classSpinner = findViewById(R.id.sp_class);
        spinnerAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, classNames);
        classSpinner.setAdapter(spinnerAdapter);
        // The dialog cannot be cancelled and is handed to FeedbackClassesTextHandler, so closing
        // it is left to that handler.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...!!");
        dialog.setTitle("Please Wait...!!");
        dialog.show();
        RequestParams params = new RequestParams();
        params.add("case", "getclasses");
        // type comes from the intent's "type" extra and picks which set of classes the server
        // returns.
        params.add("type", type);
        AsyncHttpClient client = new AsyncHttpClient();
        // The loopj timeout is in milliseconds, giving 90 seconds.
        client.setTimeout(90000);
        client.post("http://school-portal.example/portal.php", params, new FeedbackClassesTextHandler(this,dialog));

        noDataView = findViewById(R.id.tv_no_data_found);
        calendarView = findViewById(R.id.cdrvCalendar);
        calendarView.setCalendarListener(new FeedbackDateRangeListener(this));
        Button search = findViewById(R.id.btn_feedback);
        search.setOnClickListener(new FeedbackSearchClickListener(this));
        classSpinner.setOnItemSelectedListener(new FeedbackClassSelectedListener(this));

    }






}
