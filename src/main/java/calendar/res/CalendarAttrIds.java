/*
 * Holds a single fixed array of seventeen integer ids, sorted ascending; the array reference is
 * final and shared by every user of the class.
 */
package calendar.res;

public final class CalendarAttrIds {
    public static final int[] attrIds = new int[]{
            2130968695,
            2130968828,
            2130968836,
            2130968843,
            2130968869,
            2130968873,
            2130968952,
            2130969214,
            2130969215,
            2130969239,
            2130969240,
            2130969355,
            2130969356,
            2130969357,
            2130969381,
            2130969414,
            2130969415};
}
