package app.prefs;

public class ReportPeriod {
    /**
     * The test period picked on the overall class test screen, "Daily" until another is picked.
     */
    public static String selectedPeriod = "Daily";
}
