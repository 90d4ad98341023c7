/*
 * Returns true only for a non-null string with at least one character.
 */
package utils;

public class StringUtils {

    public static boolean isNotNullOrEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
