/*
 * Requests one test's class results for a teacher over HTTP and draws them as a horizontal bar
 * chart, one bar per result, coloured against a pass mark. onCreate shows a non-cancelable loading
 * dialog and posts teacher_id and test_id with AsyncHttpClient to OverAllChartResponseHandler. It
 * then finds the header views and configures the chart, axes, seek bars and legend. populateChart
 * turns classResults into bars, and a later call replaces the values in the existing data set. The
 * options menu toggles chart display settings and runs animations, and saveData writes the chart
 * as a PNG into DCIM and registers it with the media store once storage permission is held.
 */
package valnoto.schoolapp.TestSection;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import valnoto.schoolapp.R;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.prefs.DateUtils;
import app.prefs.ReportPeriod;
import app.school.common.SaveClickListener;
import app.school.common.StorageSaveActivity;
import app.school.common.TestInfo;
import app.testmarks.ChartRefreshTask;
import app.testmarks.OverAllChartResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public class OverAllClassChartActivity extends StorageSaveActivity implements OnChartValueSelectedListener,
        SeekBar.OnSeekBarChangeListener {
    public ProgressDialog loadingDialog;
    public String logTag = "=-=-=-=-=-=-=", date, testTypeName = "";
    public TextView schoolNameView, classNameView, subjectNameView, teacherNameView, testTypeView, dateView, passView, failView;
    public HorizontalBarChart mChart;
    public SeekBar mSeekBarX, mSeekBarY;
    public TextView tvX, tvY;
    /**
     * Read by populateChart: each TestInfo's subjectId gives a bar's length, its remarks go with
     * the bar, and the first item's time is the pass mark for colouring.
     */
    public ArrayList<TestInfo> classResults;

    /**
     * Reused on each selection, so onValueSelected allocates no new RectF.
     */
    public final RectF onValueSelectedRectF = new RectF();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_overall_class_chart);
        setTitle("OverAll Class Progress");
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        classResults = new ArrayList<TestInfo>();
        String testId = intent.getStringExtra("test_type_id");
        // A missing teacher_id extra gives -1, which is sent as the text "-1".
        int teacherId = intent.getIntExtra("teacher_id", -1);



        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setTitle("Loading...!!");
        loadingDialog.setMessage("Getting Class Data");
        loadingDialog.show();


        RequestParams params = new RequestParams();
        params.add("teacher_id", String.valueOf(teacherId));
        params.add("test_id", testId);

        Log.i(logTag, new StringBuilder("Params \n").append(params.toString()).toString());



        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds: 90000 is 90 seconds.
        client.setTimeout(90000);
        // AsyncHttpClient, created here on the main thread, delivers its response callbacks there,
        // so they run only after onCreate returns and the views and chart below are set up.
        client.post("https://school-services.example/testing_services/" + "testresults_fetch.php", params,
                new OverAllChartResponseHandler(this));


        schoolNameView = (TextView) findViewById(R.id.tv_school);
        classNameView = (TextView) findViewById(R.id.tv_class);
        subjectNameView = (TextView) findViewById(R.id.tv_subject_name);
        teacherNameView = (TextView) findViewById(R.id.tv_teacher_name);
        testTypeView = (TextView) findViewById(R.id.tv_test_type);
        dateView = (TextView) findViewById(R.id.tv_date);
        passView = (TextView) findViewById(R.id.tv_pass);
        failView = (TextView) findViewById(R.id.tv_fail);






        // The test label always comes from ReportPeriod.selectedPeriod, not from the intent.
        testTypeName = ReportPeriod.selectedPeriod;

        testTypeView.setText(new StringBuilder("Test: ").append(testTypeName).toString());
        dateView.setText(new StringBuilder("Date: ").append(DateUtils.formatDate(date)).toString());


        tvX = findViewById(R.id.tvXMax);
        tvY = findViewById(R.id.tvYMax);

        mSeekBarX = findViewById(R.id.seekBar1);
        mSeekBarY = findViewById(R.id.seekBar2);

        // Listeners are set before the setProgress calls below, so those calls reach
        // onProgressChanged. That handler uses tvX, tvY and mChart, which must therefore be found
        // first.
        mSeekBarY.setOnSeekBarChangeListener(this);
        mSeekBarX.setOnSeekBarChangeListener(this);




        mChart = findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.getDescription().setEnabled(false);

        // Value labels are dropped once the number of visible entries goes past this limit.
        mChart.setMaxVisibleValueCount(60);

        mChart.setPinchZoom(true);

        mChart.setDrawGridBackground(false);


        XAxis xValues = mChart.getXAxis();
        xValues.setPosition(XAxis.XAxisPosition.BOTTOM);
        xValues.setDrawAxisLine(true);
        xValues.setDrawGridLines(false);
        // Granularity 10 matches the spacing of the bars' x positions (0, 10, 20, …), though the
        // next line disables the axis, so no labels are drawn.
        xValues.setGranularity(10f);
        xValues.setEnabled(false);

        YAxis leftValues = mChart.getAxisLeft();
        leftValues.setDrawAxisLine(true);
        leftValues.setDrawGridLines(true);
        // Both value axes start at 0, so every bar is measured from zero.
        leftValues.setAxisMinimum(0f);

        YAxis rightValues = mChart.getAxisRight();
        rightValues.setDrawAxisLine(true);
        rightValues.setDrawGridLines(false);
        rightValues.setAxisMinimum(0f);


        mChart.setFitBars(true);
        mChart.animateY(2500);




        // Each change of progress fires onProgressChanged, filling tvY with 50 and tvX with 12;
        // these numbers do not alter the chart data.
        mSeekBarY.setProgress(50);
        mSeekBarX.setProgress(12);

        Legend legend = mChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);


    }



    /**
     * Builds one BarEntry per result at x = i × 10, with the parsed subjectId as its length, so
     * three results sit at 0, 10 and 20. A bar is green when its value is at least
     * Integer.parseInt of the first result's time, and red otherwise: with time "40", 55 is green
     * and 30 is red. Each subjectId must parse as a float and that time as an int, or a
     * NumberFormatException leaves the method. An empty list gives no entries, so the colour loops
     * never read item 0.
     */
    public static void populateChart(OverAllClassChartActivity context) {
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        BarDataSet chartView;


        for (int i = 0; i < context.classResults.size(); i++) {

                float val = Float.parseFloat(context.classResults.get(i).subjectId);
                yVals.add(new BarEntry(i*10f, val, context.classResults.get(i).remarks));



        }

        // When the chart already holds a data set, set 0 is reused: its colours and values are
        // replaced, and both the data and the chart are told to recompute. The label and bar width
        // from the first build stay.
        if (context.mChart.getData() != null &&
                context.mChart.getData().getDataSetCount() > 0) {
            chartView = (BarDataSet) context.mChart.getData().getDataSetByIndex(0);
            int colors[] = new int[yVals.size()];
            for (int j = 0; j < yVals.size(); j++) {
                if (yVals.get(j).getY() >= Integer.parseInt(context.classResults.get(0).time)) colors[j] = Color.GREEN;
                else colors[j] = Color.RED;
            }
            chartView.setColors(colors);
            chartView.setValues(yVals);
            context.mChart.getData().notifyDataChanged();
            context.mChart.notifyDataSetChanged();
        } else {
            // First build: the set is labelled with testTypeName, and the new bar data is given to
            // the chart through setData.
            chartView = new BarDataSet(yVals, context.testTypeName);
            int colors[] = new int[yVals.size()];
            for (int j = 0; j < yVals.size(); j++) {
                if (yVals.get(j).getY() >= Integer.parseInt(context.classResults.get(0).time)) colors[j] = Color.GREEN;
                else colors[j] = Color.RED;
            }
            chartView.setColors(colors);
            chartView.setDrawIcons(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(chartView);
            BarData data = new BarData(dataSets);
            // The bar bounds of a selected value reach half of this width (9 → 4.5) round its
            // x. Entries are 10 apart.
            data.setValueTextSize(10f);
            data.setBarWidth(9f);
            context.mChart.setData(data);
        }


        // Each call schedules a new Timer. ChartRefreshTask first runs after 200 ms and then every
        // 1000 ms, and it is handed the timer itself along with the activity and the set.
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new ChartRefreshTask(context, chartView, timer), 200, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items here.
        return true;
    }



    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // A null entry has no bounds to measure, so nothing is logged.
        if (e == null) return;

        RectF bounds = onValueSelectedRectF;
        // The bounds run from 0 to the value on one axis and x ± half the bar width on the other.
        // Value 55 at x 20 gives (55, 15.5, 0, 24.5) before they are turned into pixels.
        mChart.getBarBounds((BarEntry) e, bounds);

        Log.i("bounds", bounds.toString());

        // The highlight's data set index picks the set whose axis the pixel position is measured
        // against.
        YAxis.AxisDependency axisDependency = mChart.getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency();
        MPPointF position = mChart.getPosition(e, axisDependency);

        Log.i("position", position.toString());

        // getPosition hands out a pooled MPPointF; once it is returned to the pool here, it must
        // not be used again.
        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Cases that end in break reach the single invalidate after the switch; cases that return
        // skip it.
        switch (item.getItemId()) {
            case R.id.actionToggleValues: {
                for (IBarDataSet set : mChart.getData().getDataSets()) {
                    // Every set gets a formatter that labels each bar "OK", and value drawing is
                    // switched on. Choosing the item again sets the same state rather than turning
                    // labels off.
                    set.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getBarLabel(BarEntry entry) {
                            return "OK";
                        }
                    });
                    set.setDrawValues(true);
                }
                break;
            }
            case R.id.actionToggleIcons: {
                // Icon drawing is flipped set by set, so sets with differing states stay
                // different.
                for (IBarDataSet set : mChart.getData().getDataSets())
                    set.setDrawIcons(!set.isDrawIconsEnabled());
                break;
            }
            case R.id.actionToggleHighlight: {
                // With no data, this case returns before the invalidate.
                if (mChart.getData() != null) {
                    // highlighting is switched on unless every set already has it
                    mChart.getData().setHighlightEnabled(!mChart.getData().isHighlightEnabled());
                } else
                    return true;
                break;
            }
            case R.id.actionToggleAutoScaleMinMax: {
                // This case returns directly, calling notifyDataSetChanged() instead of the
                // invalidate at the end of the switch.
                mChart.setAutoScaleMinMaxEnabled(!mChart.isAutoScaleMinMaxEnabled());
                mChart.notifyDataSetChanged();
                return true;
            }

            case R.id.actionTogglePinch: {
                // Flips pinch zoom, the same setting onCreate turned on.
                if (mChart.isPinchZoomEnabled())
                    mChart.setPinchZoom(false);
                else
                    mChart.setPinchZoom(true);

                break;
            }

            case R.id.actionToggleBarBorders: {
                // Borders alternate between width 1 and 0, and any other width becomes 1. The cast
                // relies on each set being a BarDataSet, as populateChart creates.
                for (IBarDataSet set : mChart.getData().getDataSets())
                    ((BarDataSet) set).setBarBorderWidth(set.getBarBorderWidth() == 1f ? 0f : 1f);

                break;
            }

            case R.id.actionSave: {
                // if there is no permission to write then we ask it first
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, android.os.Process.myPid(),
                        android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    // needs permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) : false) {
                        // The snackbar stays until acted on, and its OK action is a
                        // SaveClickListener bound to this activity.
                        Snackbar snackbar = Snackbar.make(mChart, "Write permission is required to save image to gallery", Snackbar.LENGTH_INDEFINITE);
                        SaveClickListener listener = new SaveClickListener(this);
                        snackbar.setAction(snackbar.getContext().getText(android.R.string.ok), listener);
                        snackbar.show();
                    } else {
                        // When no rationale is due, including on API levels below M, permission is
                        // requested at once with request code 0.
                        Toast.makeText(getApplicationContext(), "Permission Required!", Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    }
                } else {
                    // Permission is already held, so the chart is written straight away.
                    saveData();
                }
                // All three paths return true without invalidating the chart.
                return true;
            }


            case R.id.animateX: {
                // The animation cases return directly; the animation redraws the chart as it runs.
                mChart.animateX(2000);
                return true;
            }
            case R.id.animateY: {
            mChart.animateY(2000);
            return true;
            }
            case R.id.animateXY: {
            mChart.animateXY(2000, 2000);
            return true;
            }

            case R.id.viewGithub: {
            // Opens the fixed address in whatever app handles ACTION_VIEW.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://github.com/PhilJay/MPAndroidChart/blob/master/MPChartExample/src/com/xxmassdeveloper/mpchartexample/HorizontalBarChartActivity.java"));
            startActivity(i);
            return true;
            }

            default:
                // Unknown items also return true, so the event counts as handled and nothing is
                // redrawn.
                return true;
        }

        mChart.invalidate();
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both labels are refreshed from both bars, whichever one moved. Progress feeds no chart
        // data and only leads to a refit and redraw.
        tvX.setText(String.valueOf(mSeekBarX.getProgress()));
        tvY.setText(String.valueOf(mSeekBarY.getProgress()));

        mChart.setFitBars(true);
        mChart.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void saveData() {

        // The timestamp in the name gives each save its own file.
        String fileName = "HorizontalBarChartActivity_" + System.currentTimeMillis();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        long currentTime = System.currentTimeMillis();
        // The DCIM folder at the root of external storage, created when absent.
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/");
        boolean success = false;

        // write the chart image into DCIM and register it with the media store
        if (directory.exists() || directory.mkdirs()) {
            String mimeType = "image/png";
            // format is always PNG here, so the first case runs: ".png" is appended and the MIME
            // type stays image/png.
            switch (format) {
                case PNG:
                    if (!fileName.endsWith(".png")) fileName = fileName + ".png";
                    break;
                case WEBP:
                    if (!fileName.endsWith(".webp")) fileName = fileName + ".webp";
                    mimeType = "image/webp";
                    break;
                default:
                    if (!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg")) fileName = fileName + ".jpg";
                    mimeType = "image/jpeg";
                    break;
            }

            String filePath = directory.getAbsolutePath() + "/" + fileName;
            try {
                FileOutputStream out = new FileOutputStream(filePath);
                // PNG is lossless, so the quality value 70 has no effect on the output.
                mChart.getChartBitmap().compress(format, 70, out);
                out.flush();
                out.close();
                success = true;
            } catch (IOException e) {
                // A failed write leaves success false, so no media store entry is made.
                e.printStackTrace();
            }

            if (success) {
                long size = new File(filePath).length();
                // Eight values are put below, matching the initial capacity.
                ContentValues values = new ContentValues(8);
                values.put("title", fileName);
                values.put("_display_name", fileName);
                values.put("date_added", Long.valueOf(currentTime));
                values.put("mime_type", mimeType);
                values.put("description", "MPAndroidChart-Library Save");
                values.put("orientation", Integer.valueOf(0));
                values.put("_data", filePath);
                values.put("_size", Long.valueOf(size));
                // success ends true only when the file was written and the insert returns a URI.
                success = mChart.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) != null;
            }
        }

        Toast.makeText(getApplicationContext(), (success) ? "Saving SUCCESSFUL!" : "Saving FAILED!", Toast.LENGTH_SHORT).show();
    }
}
