/*
 * Parses a separator-delimited line into a fixed-size array and parses unsigned decimal text
 * without library calls.
 */
package ar.com.rr.xsb.loader;

public class CSVUtil {
    /**
     * "1;Dog;bark" with cols 3 gives {"1","Dog","bark"}. Fewer fields leave the trailing entries
     * null, and more than cols fields overruns the array.
     */
    public static String[] split(char sep, String target, int cols) {
        String[] strings = new String[cols];
        char[] buffer = target.toCharArray();
        int offset = 0;
        int limit = buffer.length;
        int index = 0;
        for (int i = offset; i < limit; i++) {
            if (buffer[i] == sep) {
                strings[index] = new String(buffer, offset, i - offset);
                index++;
                offset = i + 1;
            }
        }

        strings[index] = new String(buffer, offset, limit - offset);

        return strings;
    }

    /**
     * Expects a non-empty string of ASCII digits, 48 being '0'. For "42", n = 4, then 4*10 + 2 =
     * 42.
     */
    public static int parseInt(final String s) {
        int ch = s.charAt(0);

        int limit = s.length();
        int n = ch - 48;
        for (int i = 1; i < limit; i++) {
            ch = s.charAt(i);
            n = (n * 10) + ch - 48;
        }

        return n;
    }
}
