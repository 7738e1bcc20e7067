package app.testmarks;

import valnoto.schoolapp.TestSection.OverAllClassChartActivity;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs once on the timer's thread. It hands the chart refresh to the UI thread and cancels the
 * timer, so no later runs occur.
 */
public class ChartRefreshTask extends TimerTask {
    public final OverAllClassChartActivity activity;
    public final BarDataSet chart;
    public final Timer timer;

    public ChartRefreshTask(OverAllClassChartActivity activity, BarDataSet chart, Timer timer) {
        this.activity = activity;
        this.chart = chart;
        this.timer = timer;
    }

    @Override
    public void run() {
        // The chart is a view, so it is changed and redrawn on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chart.setValueFormatter(new ValueFormatter() {

                    @Override
                    public String getBarLabel(BarEntry entry) {
                        return entry.getData().toString();
                    }
                });
                chart.setDrawValues(true);
                activity.mChart.invalidate(); // refresh
            }
        });
        timer.cancel();
    }

}
