/*
 * Lets the user pick a test date for AddTestTypeActivity, with the dialog starting on today. A
 * picked date is stored in activity.testDate as yyyy-MM-dd, where SaveTestClickListener reads it.
 * The same date is shown on dateButton as dd-MM-yyyy.
 */
package app.testmarks;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import valnoto.schoolapp.TestSection.AddTestTypeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TestDateClickListener implements View.OnClickListener {

    public final AddTestTypeActivity activity;

    public TestDateClickListener(AddTestTypeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    Calendar mycal = Calendar.getInstance();
                    mycal.set(year, monthOfYear, dayOfMonth);

                    SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    // The stored and shown forms hold the same date in different order:
                    // year-month-day for saving, day-month-year for the user.
                    activity.testDate = outputFormatter.format(mycal.getTime());
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                    activity.dateButton.setText(dateFormatter.format(mycal.getTime()));

                } catch (Exception e) {
                    // A failure here is only logged, so testDate keeps its earlier value.
                    Log.i("=-=-=-=-=-=-", e.toString());
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

}
