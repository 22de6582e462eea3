/*
 * A single helper that returns the first regex match in a text.
 */
package utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * Returns the first match of regex in text, or "" when there is none.
     */
    public static String extract(String text, String regex) {
        // For example, extract("ab12cd", "\\d+") gives "12", the whole first match; the pattern is
        // compiled anew on each call.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
