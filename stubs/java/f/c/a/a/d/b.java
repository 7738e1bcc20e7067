// Stand-in for the chart library's description label, which can't be had.
package f.c.a.a.d;

/**
 * The chart's description; this stand-in has no text, so only whether it is shown is kept.
 */
public class b {
    public boolean a = true;
}
