/*
 * Static helpers that turn integers into display text. toFixed writes a tenths value as a
 * one-decimal number with leading spaces. toText writes a time in the default calendar down to the
 * minute, zero-padding its fields through twoDigits.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/** Number and date texts. */
public final class Format {

    /** tenths as a decimal with one digit (723 -> "72.3"), padded to width with spaces. */
    public static String toFixed(int tenths, int width) {
        StringBuffer b = new StringBuffer();
        // The sign is taken off first so both parts print non-negative: -35 gives "-3.5".
        if (tenths < 0) {
            b.append('-');
            tenths = -tenths;
        }
        b.append(tenths / 10).append('.').append(tenths % 10);
        // A width of 0 or less adds no padding.
        while (b.length() < width) {
            b.insert(0, ' ');
        }
        return b.toString();
    }

    /** A time in milliseconds as "yyyy-mm-dd hh:mm". */
    public static String toText(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        StringBuffer b = new StringBuffer();
        b.append(c.get(Calendar.YEAR)).append('-');
        // Calendar months count from 0, hence the + 1.
        twoDigits(b, c.get(Calendar.MONTH) + 1).append('-');
        twoDigits(b, c.get(Calendar.DAY_OF_MONTH)).append(' ');
        twoDigits(b, c.get(Calendar.HOUR_OF_DAY)).append(':');
        twoDigits(b, c.get(Calendar.MINUTE));
        return b.toString();
    }

    private static StringBuffer twoDigits(StringBuffer b, int n) {
        if (n < 10) {
            b.append('0');
        }
        return b.append(n);
    }
}
