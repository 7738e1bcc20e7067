package app.callbacks;

import java.util.ArrayList;

/**
 * Utility to add to an ArrayList and compute a sum in a single statement.
 */
public final class ListUtil {

    /**
     * Adds value to list and returns sum + addend.
     *
     * @param value  The value to add to the list
     * @param list   The list to add the value to
     * @param sum    The current sum
     * @param addend The value to add to the sum
     * @return The new sum (sum + addend)
     */
    public static int addAndSum(int value, ArrayList list, int sum, int addend) {
        list.add(value);
        return sum + addend;
    }
}
