/*
 * Static helpers that reformat a yyyy-MM-dd date string as dd-MM-yyyy, give today's date as
 * yyyy-MM-dd in the US locale, and report whether the device has a connected active network.
 */
package app.prefs;

import android.content.Context;
import android.net.ConnectivityManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String formatDate(String dates) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String outputString = "";
        try {
            Date inputDateStr = inputDateFormat.parse(dates);
            // The one formatter is reused: after parsing, its pattern is switched so that format
            // writes the day first, e.g. 2021-03-05 becomes 05-03-2021.
            inputDateFormat.applyPattern("dd-MM-yyyy");
            outputString = inputDateFormat.format(inputDateStr);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On unparseable input the stack trace is printed and the empty string is returned.
        return outputString;
    }

    public static String getCurrentDate() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return df.format(c);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network, and also when one exists but is not connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
