/*
 * Provides null-tolerant string helpers; capitalize relies on isBlank to pass null, empty and
 * blank input through unchanged.
 */
package app.text;

public final class BlankChecks {
    /**
     * True for null and for a string that is empty or only white space; any other object is not
     * blank.
     */
    public static boolean isBlank(Object value) {
        return value == null || (value instanceof CharSequence && value.toString().trim().isEmpty());
    }

    /**
     * Upper-cases the first letter and keeps the rest: "pixel 7" gives "Pixel 7".
     */
    public static String capitalize(String str) {
        // This guard also keeps charAt(0) from throwing on an empty string.
        if (isBlank(str)) {
            return str;
        }
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }
}
