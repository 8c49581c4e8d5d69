/*
 * Two static text helpers: a blank check that trims before testing for emptiness, and a join that
 * adds the separator only between parts.
 */
package util;

/**
 * Text helpers.
 */
public class StringUtil {
    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * With no parts the result is empty; each part goes through append, so a null part is written
     * as "null".
     */
    public static String join(String separator, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(part);
        }
        return sb.toString();
    }
}
