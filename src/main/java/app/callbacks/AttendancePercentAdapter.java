/*
 * Renders each list row as one colored HTML line showing a student name, days present out of total
 * days, and the resulting percentage. Row data comes from the AttendanceChartTask passed in, not
 * from the adapter's own strings, so position indexes its studentNames and attendanceCounts lists
 * in parallel.
 */
package app.callbacks;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import valnoto.schoolapp.Activities.OverAllAttendanceChartActivity;

import java.util.List;

public class AttendancePercentAdapter extends ArrayAdapter<String> {

    private final OverAllAttendanceChartActivity.AttendanceChartTask data;

    public AttendancePercentAdapter(OverAllAttendanceChartActivity.AttendanceChartTask data,
            Context context, int layoutResId,
            List<String> stringList) {
        super(context, layoutResId, stringList);
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and fills text1 from stringList; that text is
        // then replaced, so stringList mainly decides how many rows there are.
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // Example: 18 days present out of 20 gives 18 * 100 = 1800, and 1800 / 20 = 90.
        float percentage = (data.attendanceCounts.get(position) * 100)
                / data.totalDays;

        Log.i(data.activity.logTag, "Percentage " + percentage);

        // Html.fromHtml turns the font tags into colored spans, giving lines such as name, 18/20,
        // 90 and a percent sign.
        textView.setText(Html
                .fromHtml("<font color=#5f27cd>" + data.studentNames.get(position)
                        + "</font>" + "   " + "<font color=#1dd1a1>"
                        + data.attendanceCounts.get(position) + "</font>" + "/"
                        + "<font color=#ee5253>" + data.totalDays
                        + "</font>"
                        + "  " + "<font color=#3498db>" + percentage
                        + "</font>" + "%"));

        return view;
    }
}
