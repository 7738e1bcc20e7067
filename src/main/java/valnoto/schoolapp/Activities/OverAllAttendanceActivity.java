/*
 * Lets the user pick a class and a single date or a date range, then requests the attendance
 * report for that choice. onCreate first posts a request for the class list, whose handler
 * receives this activity. The spinner choice is recorded through the parallel classIds and
 * classNames lists, and calendar picks are stored as yyyy-MM-dd strings in startDate and endDate.
 * The fetch button checks the dates and posts type, class and range to a second endpoint, passing
 * the response to AttendanceReportHandler.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import valnoto.schoolapp.R;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AttendanceReportHandler;
import app.callbacks.OverAllAttendanceClassesHandler;
import app.callbacks.ParamsFactory;
import calendar.view.RangeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OverAllAttendanceActivity extends AppCompatActivity {
    public DateRangeCalendarView calendarView;
    public String type = "", startDate = "", endDate = "", logTag = "=-=-=-=-=-=-";
    public AppCompatSpinner classSpinner;
    /**
     * Read together by position, so index i of each list must describe the same class.
     */
    public ArrayList classNames = new ArrayList(), classIds = new ArrayList();
    public String selectedClassId, selectedClassName;
    public Button fetchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_all_attendance);

        type = getIntent().getStringExtra("type");
        calendarView = (DateRangeCalendarView) findViewById(R.id.daterangeCal);
        fetchButton = (Button) findViewById(R.id.btn_get_attendance);
        classSpinner = (AppCompatSpinner) findViewById(R.id.sp_class);
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...!!");
        dialog.setTitle("Please Wait...!!");
        dialog.show();
        // ParamsFactory starts the parameters with case=getclasses, matching the class-list
        // request used elsewhere.
        RequestParams params = ParamsFactory.createParams("case", "getclasses");
        params.add("type", type);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(90000);
        client.post("http://school-portal.example/portal.php", params, new OverAllAttendanceClassesHandler(this, dialog));

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes both lists at once to give the class id and name
                // that the fetch request and the report use.
                selectedClassId = String.valueOf(classIds.get(position));
                selectedClassName = String.valueOf(classNames.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fetchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty startDate means nothing has been picked on the calendar yet.
                if (startDate.equals("")) {
                    Toast.makeText(OverAllAttendanceActivity.this, "Select atleast 1 date", Toast.LENGTH_SHORT).show();
                } else {
                    if (endDate.equals("")) {
                        // A single picked day D is sent as startdate=D and enddate=D; the field
                        // itself is overwritten, and a later single-day pick resets it to "".
                        endDate = startDate;
                    }
                    RequestParams params = new RequestParams();
                    params.add("type", type);
                    params.add("class_id", selectedClassId);
                    params.add("startdate", startDate);
                    params.add("enddate", endDate);
                    // A fresh dialog is built on each click and handed to AttendanceReportHandler,
                    // which holds the only reference needed to close it.
                    ProgressDialog progressDialog = new ProgressDialog(OverAllAttendanceActivity.this);
                    progressDialog.setMessage("Fetching Attendance");
                    progressDialog.setCancelable(false);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setTimeout(90000);
                    client.post("https://school-portal.example/portal_testing_services/" + "attendance.php", params, new AttendanceReportHandler(OverAllAttendanceActivity.this,progressDialog));

                }
            }
        });








        // onDateSelected clears endDate so the end of an earlier range is not reused, while
        // onRangeSelected sets both ends; Locale.US keeps the formatted digits ASCII whatever the
        // device locale.
        calendarView.setCalendarListener(new RangeListener() {

            @Override
            public void onDateSelected(Calendar date) {
                Date date1 = date.getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedStartDate = df.format(date1);
                startDate = formattedStartDate;
                endDate = "";
            }

            @Override
            public void onRangeSelected(Calendar startCal, Calendar endCal) {
                Date startDate1 = startCal.getTime();
                Date endDate1 = endCal.getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedStartDate = df.format(startDate1);
                String formattedEndDate = df.format(endDate1);
                startDate = formattedStartDate;
                endDate = formattedEndDate;
            }
        });
    }


}
