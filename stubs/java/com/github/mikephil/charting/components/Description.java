// Stand-in for the chart library's description label, which can't be had.
package com.github.mikephil.charting.components;

/**
 * The chart's description; this stand-in has no text, so only whether it is shown is kept.
 */
public class Description extends ComponentBase {
}
