/*
 * Shows one school's attendance for its classes. onCreate reads the "type" extra to label the
 * school and posts a "getclasses" request that ClassListTextHandler answers while a progress
 * dialog is showing. It then wires the calendar, fetch button, class spinner and details button to
 * listener objects, each given this activity, so the public fields act as state shared with those
 * listeners: class lists backing the spinner, picked dates and position, and the fetched
 * attendance records. setupPieChart is static, takes the activity and draws present/absent shares
 * from attendanceList, so that list must be filled and non-null before the call.
 */
package valnoto.schoolapp.Activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valnoto.schoolapp.R;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.callbacks.AttendanceDatePickerListener;
import app.callbacks.AttendanceFetchClickListener;
import app.callbacks.AttendanceClassSelectListener;
import app.callbacks.AttendanceFeedbackClickListener;
import app.callbacks.ClassListTextHandler;
import app.school.common.AttendanceRecord;

import java.util.ArrayList;

public class ShowAttendanceActivity extends AppCompatActivity {

    /**
     * Backs classesAdapter directly, so whoever adds names here must call notifyDataSetChanged on
     * the adapter for the spinner to show them.
     */
    public ArrayList classNames = new ArrayList();
    public ArrayList classList = new ArrayList();
    public String logTag = "=-=-=-=-=-";
    public String type;
    public String selectedStartDate = "", selectedEndDate = "", attendanceJson = "", startDate = "", endDate = "", grandTotalStudents = "";
    public int positionSelected = 0;
    public long mLastClickTime = 0;
    public Button detailsButton;
    public DateRangeCalendarView calendarView;
    public LinearLayout resultant;
    public Spinner spinner_classes;
    public ArrayAdapter classesAdapter;

    public TextView classNameTV, teacherNameTV, startEndDatesTV, schoolNameTV;

    public PieChart pieChart;
    public ArrayList<AttendanceRecord> attendanceList;
    public TextView noDataTV;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_attendance);

        // The "type" extra is required: the switch below on a null String throws
        // NullPointerException, and the same value is sent as the "type" request parameter.
        type = getIntent().getStringExtra("type");
        spinner_classes = (Spinner) findViewById(R.id.sp_class);
        detailsButton = (Button) findViewById(R.id.btn_details);
        classNameTV = (TextView) findViewById(R.id.tv_class);
        teacherNameTV = (TextView) findViewById(R.id.tv_teacher_name);

        startEndDatesTV = (TextView) findViewById(R.id.tv_start_end_date);
        schoolNameTV = (TextView) findViewById(R.id.tv_school);
        resultant = (LinearLayout) findViewById(R.id.container_results);
        // Values other than "1" to "4" leave the school label as the layout defines it.
        switch (type) {
            case "1":
                schoolNameTV.setText("Street School");
                break;
            case "2":
                schoolNameTV.setText("Hope School");
                break;
            case "3":
                schoolNameTV.setText("Ray Of Change");
                break;
            case "4":
                schoolNameTV.setText("Drop Of Change");
                break;
        }
        // The adapter is built over the classNames list itself, so later changes to that list show
        // up once the adapter is notified.
        classesAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, classNames);
        spinner_classes.setAdapter(classesAdapter);
        // The dialog can't be cancelled by the user and nothing in this method dismisses it; it is
        // handed to ClassListTextHandler with the request below.
        final ProgressDialog progressDialog = new ProgressDialog(ShowAttendanceActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...!!");
        progressDialog.setTitle("Please Wait...!!");
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.add("case", "getclasses");
        params.add("type", type);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, 90 seconds here.
        client.setTimeout(90000);
        // The post is asynchronous, so onCreate carries on wiring views and listeners before any
        // class list arrives.
        client.post("http://school-portal.example/api.php", params, new ClassListTextHandler(ShowAttendanceActivity.this,progressDialog));

        noDataTV = (TextView) findViewById(R.id.tv_no_data_found);

        pieChart = (PieChart) findViewById(R.id.pieChartOverAllAttendance);

        //Date Picker Implementation


        calendarView = (DateRangeCalendarView) findViewById(R.id.cdrvCalendar);
        // Each listener gets this activity and works through its public fields rather than through
        // return values.
        calendarView.setCalendarListener(new AttendanceDatePickerListener(this));

        Button get = (Button) findViewById(R.id.btn_attendance);
        get.setOnClickListener(new AttendanceFetchClickListener(this));

        spinner_classes.setOnItemSelectedListener(new AttendanceClassSelectListener(this));
        detailsButton.setOnClickListener(new AttendanceFeedbackClickListener(this));
    }


    /**
     * Formats the chart, sums present and absent counts over every record in attendanceList, and
     * sets a two-slice data set with Present first and Absent second.
     */
    public static void setupPieChart(ShowAttendanceActivity activity) {
        Description description;
        Legend legend;
        PieDataSet dataSet;
        PieData pieData;
        ArrayList attendanceList = activity.attendanceList;
        // With percent values on, the chart shows each slice as a share of the sum of entry
        // values, and PercentFormatter below adds the percent sign.
        activity.pieChart.setUsePercentValues(true);
        description = activity.pieChart.getDescription();
        description.setEnabled(false);
        activity.pieChart.setExtraOffsets(5f, 10f, 5f, 5f);
        activity.pieChart.setDragDecelerationFrictionCoef(0.95f);
        activity.pieChart.setDrawHoleEnabled(true);
        activity.pieChart.setHoleColor(Color.WHITE);

        activity.pieChart.setTransparentCircleColor(Color.WHITE);
        activity.pieChart.setTransparentCircleAlpha(110);

        // The gap between the hole at 58 and the translucent circle at 61 percent of the radius
        // draws a thin pale ring around the hole.
        activity.pieChart.setHoleRadius(58f);
        activity.pieChart.setTransparentCircleRadius(61f);

        activity.pieChart.setDrawCenterText(true);

        activity.pieChart.setRotationAngle(0);
        // enable rotation of the pieChart by touch
        activity.pieChart.setRotationEnabled(true);
        activity.pieChart.setHighlightPerTapEnabled(true);

        // animate the chart on load
        activity.pieChart.animateY(1400, Easing.EaseInOutQuad);

        legend = activity.pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
        activity.pieChart.setEntryLabelColor(Color.WHITE);
        activity.pieChart.setEntryLabelTextSize(12f);
        float absentData = 0;
        float presentData = 0;
        // Counts arrive as strings, so a non-numeric totalPresent or totalStudents throws
        // NumberFormatException here. Example: records of 30 students with 24 present and 28 with
        // 21 present give presentData 45 and absentData 13.
        for (int i = 0; i < attendanceList.size(); i++) {
            float present = Integer.parseInt(((AttendanceRecord) attendanceList.get(i)).totalPresent);
            absentData = absentData + (Integer.parseInt(((AttendanceRecord) attendanceList.get(i)).totalStudents) - present);
            presentData = presentData + present;
        }
        // Casting to int drops any fraction, and the sums are already whole numbers. In the
        // example total is 58; an empty list gives 0.
        float total = (int) (absentData + presentData);
        ArrayList yEntrys = new ArrayList();
        // Each share is rounded on its own: 45*100/58 = 77.59 gives 78 and 13*100/58 = 22.41 gives
        // 22. A total of 0 yields NaN, which Math.round turns into 0 for both slices.
        float present_per = (float) Math.round(((presentData * 100.0f) / total));
        float absent_per = (float) Math.round(((absentData * 100.0f) / total));
        yEntrys.add(new PieEntry(present_per, "Present"));
        yEntrys.add(new PieEntry(absent_per, "Absent"));
        dataSet = new PieDataSet(yEntrys, " Results");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3.0f);
        dataSet.setIconsOffset(new MPPointF(0.0f, 40.0f));
        dataSet.setSelectionShift(5f);

        // Colours are matched to entries by position, so GREEN colours Present and RED colours
        // Absent; the template colours follow after them.
        ArrayList colors = new ArrayList();
        colors.add(Color.GREEN);
        colors.add(Color.RED);
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.LIBERTY_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        activity.pieChart.setData(pieData);
        // Clearing highlights and invalidating makes the new data draw without a leftover selected
        // slice.
        activity.pieChart.highlightValues(null);
        activity.pieChart.invalidate();
    }
}
