/*
 * Appends three strings to the caller's builder and returns its full contents.
 */
package app.util;

public final class TextJoiner {
    /**
     * Method to join multiple strings
     */
    public static String join(StringBuilder builder, String str1, String str2, String str3) {
        // Existing text stays: a builder holding "a" joined with "b", "c" and "d" gives "abcd".
        builder.append(str1);
        builder.append(str2);
        builder.append(str3);
        return builder.toString();
    }
}
