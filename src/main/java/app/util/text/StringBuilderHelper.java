package app.util.text;

/**
 * Utility class for creating StringBuilder instances from strings.
 */
public final class StringBuilderHelper {

    /**
     * Creates a new StringBuilder initialized with the given string.
     *
     * @param value The initial value for the StringBuilder
     * @return A new StringBuilder containing the specified value
     */
    public static StringBuilder newBuilder(String value) {
        // A null value is appended as the four characters "null", not skipped.
        return new StringBuilder().append(value);
    }
}
