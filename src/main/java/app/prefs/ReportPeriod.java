package app.prefs;

public class ReportPeriod {
    /**
     * Label used for the daily report period.
     */
    public static String dailyPeriod = "Daily";
}
