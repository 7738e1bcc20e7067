package valnoto.schoolapp.TestSection;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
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

import f.c.a.a.d.h_2;
import f.c.a.a.e.c_2;
import f.c.a.a.e.i_2;
import f.c.a.a.l.e_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

/**
 * Requests one class's test results by POST and draws one horizontal bar per result, coloured
 * against a pass threshold.
 */
public class OverAllClassChartActivity extends StorageSaveActivity implements f.c.a.a.i.d_2,
        SeekBar.OnSeekBarChangeListener {
    public ProgressDialog loadingDialog;
    public String logTag = "=-=-=-=-=-=-=", date, testTypeName = "";
    public TextView schoolNameView, classNameView, subjectNameView, teacherNameView, testTypeView, dateView, passView, failView;
    public HorizontalBarChart mChart;
    public SeekBar mSeekBarX, mSeekBarY;
    public TextView tvX, tvY;
    public ArrayList<TestInfo> classResults;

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
        int teacherId = intent.getIntExtra("teacher_id", -1);



        // The dialog cannot be cancelled, so it stays on screen until other code dismisses it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setTitle("Loading...!!");
        loadingDialog.setMessage("Getting Class Data");
        loadingDialog.show();


        RequestParams params = new RequestParams();
        // If the "teacher_id" extra is missing, -1 is sent as the string "-1".
        params.add("teacher_id", String.valueOf(teacherId));
        params.add("test_id", testId);

        Log.i(logTag, new StringBuilder("Params \n").append(params.toString()).toString());



        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds: 90000 is 90 seconds.
        client.setTimeout(90000);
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






        // The test label always comes from ReportPeriod.dailyPeriod, not from the intent.
        testTypeName = ReportPeriod.dailyPeriod;

        testTypeView.setText(new StringBuilder("Test: ").append(testTypeName).toString());
        dateView.setText(new StringBuilder("Date: ").append(DateUtils.formatDate(date)).toString());


        tvX = findViewById(R.id.tvXMax);
        tvY = findViewById(R.id.tvYMax);

        mSeekBarX = findViewById(R.id.seekBar1);
        mSeekBarY = findViewById(R.id.seekBar2);

        mSeekBarY.setOnSeekBarChangeListener(this);
        mSeekBarX.setOnSeekBarChangeListener(this);




        mChart = findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.getDescription().a = false;

        mChart.setMaxVisibleValueCount(60);

        mChart.setPinchZoom(true);

        mChart.setDrawGridBackground(false);


        h_2 xValues = mChart.getXAxis();
        xValues.D = 2;
        xValues.r = true;
        xValues.q = false;
        xValues.o = 10f;
        xValues.p = true;
        xValues.a = false;

        f.c.a.a.d.a leftValues = mChart.getAxisLeft();
        leftValues.r = true;
        leftValues.q = true;
        leftValues.x = true;
        leftValues.z = 0f;
        // A is recomputed from y and z right after z is set to 0, so it reflects the new z.
        leftValues.A = Math.abs(leftValues.y - leftValues.z);

        f.c.a.a.d.a rightValues = mChart.getAxisRight();
        rightValues.r = true;
        rightValues.q = false;
        rightValues.x = true;
        rightValues.z = 0f;
        rightValues.A = Math.abs(rightValues.y - rightValues.z);


        mChart.setFitBars(true);
        f.c.a.a.a.a chartAnimator = mChart.w;
        // The entry animation runs for 2500 ms.
        ObjectAnimator animatorY = chartAnimator.b(2500, f.c.a.a.a.b.a);
        animatorY.addUpdateListener(chartAnimator.a);
        animatorY.start();




        // These calls come after the listeners are registered, so onProgressChanged fills tvX and
        // tvY with the starting values.
        mSeekBarY.setProgress(50);
        mSeekBarX.setProgress(12);

        f.c.a.a.d.e_2 legend = mChart.getLegend();
        legend.h = 3;
        legend.g = 1;
        legend.i = 1;
        legend.j = false;
        legend.m = 8f;
        legend.o = 4f;


    }



    /**
     * Entry i is placed at x = i*10, so the third result sits at x = 20. Its value comes from
     * subjectId, and remarks is attached as entry data. A subjectId that is not numeric throws
     * NumberFormatException and no chart is built.
     */
    public static void populateChart(OverAllClassChartActivity context) {
        ArrayList<c_2> yVals = new ArrayList<c_2>();

        f.c.a.a.e.b chartView;


        for (int i = 0; i < context.classResults.size(); i++) {

                float val = (float) Float.parseFloat(context.classResults.get(i).subjectId);
                yVals.add(new c_2(i*10f, val, context.classResults.get(i).remarks));



        }

        // If the chart already has data, the first data set is reused with new entries and
        // colours. Otherwise a new data set is created.
        if (context.mChart.getData() != null &&
                context.mChart.getData().c() > 0) {
            chartView = (f.c.a.a.e.b) context.mChart.getData().b(0);
            int colors[] = new int[yVals.size()];
            for (int j = 0; j < yVals.size(); j++) {
                // The threshold is the first result's `time` parsed as an int. With a threshold of
                // 40, a value of 40 is green and 39.5 is red. get(0) is reached only when there is
                // at least one entry. The same rule appears in both branches, so keep them
                // identical.
                if (yVals.get(j).b_3 >= Integer.parseInt(context.classResults.get(0).time)) colors[j] = Color.GREEN;
                else colors[j] = Color.RED;
            }
            chartView.y0(colors);
            chartView.o = yVals;
            chartView.z0();
            context.mChart.getData().a();
            context.mChart.o();
        } else {
            chartView = new f.c.a.a.e.b(yVals, context.testTypeName);
            int colors[] = new int[yVals.size()];
            for (int j = 0; j < yVals.size(); j++) {
                if (yVals.get(j).b_3 >= Integer.parseInt(context.classResults.get(0).time)) colors[j] = Color.GREEN;
                else colors[j] = Color.RED;
            }
            chartView.y0(colors);
            chartView.k = false;
            ArrayList<f.c.a.a.h.b.a> dataSets = new ArrayList<f.c.a.a.h.b.a>();
            dataSets.add(chartView);
            f.c.a.a.e.a data = new f.c.a.a.e.a(dataSets);
            // e() reads j back and halves it (9 → 4.5) to build highlight bounds around each
            // entry's x. Entries are 10 apart.
            data.k(10f);
            data.j = 9f;
            context.mChart.setData(data);
        }


        // The task first runs after 200 ms, then every 1000 ms, on the Timer's own thread. Each
        // call to populateChart starts another Timer.
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new ChartRefreshTask(context, chartView, timer), 200, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here.
        return true;
    }



    @Override
    public void e(i_2 e, f.c.a.a.g.c_2 h) {

        // A null selection leaves the bounds and position untouched.
        if (e == null) return;

        RectF bounds = onValueSelectedRectF;
        c_2 entry = (c_2) e;
        f.c.a.a.e.g_2 chartData = mChart.d_4;

        // find the data set that holds the selected entry
        f.c.a.a.h.b.d_2 entrySet = null;
        search:
        for (int i = 0; i < chartData.i.size(); i++) {
            f.c.a.a.h.b.d_2 set = (f.c.a.a.h.b.d_2) chartData.i.get(i);
            for (int j = 0; j < set.O(); j++) {
                i_2 found = set.q0(entry.g(), entry.f());
                // A match needs an equal d, and f and f() each within the tolerance
                // f.c.a.a.l.i_2.d.
                if (found != null && found.d == entry.d
                        && !(Math.abs(found.f - entry.f) > f.c.a.a.l.i_2.d)
                        && !(Math.abs(found.f() - entry.f()) > f.c.a.a.l.i_2.d)) {
                    entrySet = set;
                    break search;
                }
            }
        }

        if (entrySet == null) {
            // Float.MIN_VALUE is the smallest positive float, not a negative one.
            bounds.set(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
        } else {
            float barValue = entry.b_3;
            float barPosition = entry.f;
            float halfBarWidth = ((f.c.a.a.e.a) mChart.d_4).j / 2f;
            // The bounds run from 0 to the value on one axis and x ± half of j on the other. Value
            // 55 at x 20 gives (55, 15.5, 0, 24.5).
            bounds.set(barValue >= 0f ? barValue : 0f, barPosition - halfBarWidth,
                    barValue <= 0f ? barValue : 0f, barPosition + halfBarWidth);
            mChart.c(entrySet.J()).h(bounds);
        }

        Log.i("bounds", bounds.toString());

        f.c.a.a.d.i_2.a axisDependency = mChart.getData().b(h.f).J();
        // The chart's shared array v0 is overwritten here.
        float[] point = mChart.v0;
        point[0] = e.f();
        point[1] = e.g();
        (axisDependency == f.c.a.a.d.i_2.a.LEFT ? mChart.g0 : mChart.h0).e(point);
        e_2 position = e_2.b(point[0], point[1]);

        Log.i("position", position.toString());

        e_2.b.c(position);
    }

    @Override
    public void h() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.actionToggleValues: {
                for (f.c.a.a.h.b.a set : mChart.getData().i) {
                    set.S(new f.c.a.a.f.d_2() {
                        // Every entry's label becomes "OK", and value drawing is switched on.
                        @Override
                        public String a(c_2 entry) {
                            return "OK";
                        }
                    });
                    set.L(true);
                }
                break;
            }
            case R.id.actionToggleIcons: {
                for (f.c.a.a.h.b.a set : mChart.getData().i)
                    set.e(!set.w0());
                break;
            }
            case R.id.actionToggleHighlight: {
                if (mChart.getData() != null) {
                    f.c.a.a.e.a data = mChart.getData();
                    // highlighting is switched on unless every set already has it
                    boolean enabled = false;

                    for (Iterator iterator = mChart.getData().i.iterator(); iterator.hasNext(); ) {
                        f.c.a.a.h.b.d_2 set = (f.c.a.a.h.b.d_2) iterator.next();
                        if (!set.W()) enabled = true;
                    }
                    for (Iterator iterator2 = data.i.iterator(); iterator2.hasNext(); ) {
                        f.c.a.a.h.b.d_2 set = (f.c.a.a.h.b.d_2) iterator2.next();
                        set.f(enabled);
                    }
                } else
                    return true;
                break;
            }
            case R.id.actionToggleAutoScaleMinMax: {
                // This case returns directly, calling o() instead of the invalidate at the end of
                // the switch.
                mChart.setAutoScaleMinMaxEnabled(!mChart.J);
                mChart.o();
                return true;
            }

            case R.id.actionTogglePinch: {
                if (mChart.K)
                    mChart.setPinchZoom(false);
                else
                    mChart.setPinchZoom(true);

                break;
            }

            case R.id.actionToggleBarBorders: {
                for (f.c.a.a.h.b.a set : mChart.getData().i)
                    ((f.c.a.a.e.b) set).w = set.l() == 1f ? 0f : 1f;

                break;
            }

            case R.id.actionSave: {
                // if there is no permission to write then we ask it first
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, android.os.Process.myPid(),
                        android.os.Process.myUid()) != 0) {
                    // needs permission
                    if (Build.VERSION.SDK_INT >= 23
                            ? shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) : false) {
                        Snackbar snackbar = Snackbar.make(mChart, "Write permission is required to save image to gallery", Snackbar.LENGTH_INDEFINITE);
                        SaveClickListener listener = new SaveClickListener(this);
                        snackbar.setAction(snackbar.getContext().getText(android.R.string.ok), listener);
                        snackbar.show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Required!", Toast.LENGTH_SHORT).show();
                        // The request uses code 0.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    }
                } else {
                    saveData();
                }
                return true;
            }


            case R.id.animateX: {
                f.c.a.a.a.a chartAnimator = mChart.w;
                ObjectAnimator animator = chartAnimator.a(2000, f.c.a.a.a.b.a);
                animator.addUpdateListener(chartAnimator.a);
                animator.start();
                return true;
            }
            case R.id.animateY: {
            f.c.a.a.a.a chartAnimator = mChart.w;
            ObjectAnimator animator = chartAnimator.b(2000, f.c.a.a.a.b.a);
            animator.addUpdateListener(chartAnimator.a);
            animator.start();
            return true;
            }
            case R.id.animateXY: {
            f.c.a.a.a.a chartAnimator = mChart.w;
            ObjectAnimator animatorX = chartAnimator.a(2000, f.c.a.a.a.b.a);
            ObjectAnimator animatorY = chartAnimator.b(2000, f.c.a.a.a.b.a);
            animatorY.addUpdateListener(chartAnimator.a);
            animatorX.start();
            animatorY.start();
            return true;
            }

            case R.id.viewGithub: {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://github.com/PhilJay/MPAndroidChart/blob/master/MPChartExample/src/com/xxmassdeveloper/mpchartexample/HorizontalBarChartActivity.java"));
            startActivity(i);
            return true;
            }

            default:
                return true;
        }

        // Only cases that break reach this invalidate. Cases that return skip it.
        mChart.invalidate();
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both labels are refreshed whichever seek bar moved. The seek bar values do not change
        // the chart data.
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

        // The timestamp keeps file names distinct between saves.
        String fileName = "HorizontalBarChartActivity_" + System.currentTimeMillis();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        long currentTime = System.currentTimeMillis();
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/");
        boolean success = false;

        // write the chart image into DCIM and register it with the media store
        if (directory.exists() || directory.mkdirs()) {
            String mimeType = "image/png";
            // format is always PNG here, so only the first branch runs. The other branches matter
            // only if format changes.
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
                // PNG is lossless, so the quality value 70 is ignored.
                mChart.getChartBitmap().compress(format, 70, out);
                out.flush();
                out.close();
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (success) {
                long size = new File(filePath).length();
                // The capacity of 8 matches the eight fields put below. A null insert result
                // counts as failure.
                ContentValues values = new ContentValues(8);
                values.put("title", fileName);
                values.put("_display_name", fileName);
                values.put("date_added", Long.valueOf(currentTime));
                values.put("mime_type", mimeType);
                values.put("description", "MPAndroidChart-Library Save");
                values.put("orientation", Integer.valueOf(0));
                values.put("_data", filePath);
                values.put("_size", Long.valueOf(size));
                success = mChart.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) != null;
            }
        }

        Toast.makeText(getApplicationContext(), (success) ? "Saving SUCCESSFUL!" : "Saving FAILED!", Toast.LENGTH_SHORT).show();
    }
}
