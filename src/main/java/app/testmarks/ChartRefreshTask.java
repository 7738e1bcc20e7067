package app.testmarks;

import valnoto.schoolapp.TestSection.OverAllClassChartActivity;

import f.c.a.a.e.b;
import f.c.a.a.e.c_2;
import f.c.a.a.f.d_2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs once on the timer's thread. It hands the chart refresh to the UI thread and cancels the
 * timer, so no later runs occur.
 */
public class ChartRefreshTask extends TimerTask {
    public final OverAllClassChartActivity activity;
    public final b chart;
    public final Timer timer;

    public ChartRefreshTask(OverAllClassChartActivity activity, b chart, Timer timer) {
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
                chart.S(new d_2() {

                    @Override
                    public String a(c_2 entry) {
                        return entry.d.toString();
                    }
                });
                chart.j = true;
                activity.mChart.invalidate(); // refresh
            }
        });
        timer.cancel();
    }

}
