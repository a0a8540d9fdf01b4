package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A latitude or longitude as degrees, minutes and 1/10000 minutes with
 * its hemisphere: 1 N, 2 S, 3 E, 4 W, 0 none (no position).
 */
public final class GeoPoint {

    /**
     * Hemisphere 0 means no position, and toString shows nothing for it.
     */
    public static final GeoPoint ZERO = new GeoPoint(0, 0, 0, (byte) 0);

    private int degrees;
    private int minutes;
    private int fraction;
    public byte hemisphere;

    public GeoPoint(int degrees, int minutes, int fraction, byte hemisphere) {
        this.degrees = degrees;
        this.minutes = minutes;
        this.fraction = fraction;
        this.hemisphere = hemisphere;
    }

    public GeoPoint(double absDegrees, byte hemisphere) {
        // whole units of 1/10000 minute, rounded
        long units = (long) Math.floor(absDegrees * 600000.0 + 0.5);
        degrees = (int) (units / 600000);
        minutes = (int) (units / 10000 % 60);
        fraction = (int) (units % 10000);
        this.hemisphere = hemisphere;
    }

    public GeoPoint(DataInputStream in) throws IOException {
        // The hemisphere comes first here, unlike the constructor; writeTo must use the same order
        // and widths.
        hemisphere = in.readByte();
        degrees = in.readShort();
        minutes = in.readByte();
        fraction = in.readShort();
    }

    public void writeTo(DataOutputStream out) throws IOException {
        out.writeByte(hemisphere);
        out.writeShort(degrees);
        out.writeByte(minutes);
        out.writeShort(fraction);
    }

    /** Signed degrees; south and west are negative. */
    public Real toVector() {
        double d = degrees + minutes / 60.0 + fraction / 600000.0;
        // Hemispheres 1, 3 and 0 stay positive.
        if (hemisphere == 2 || hemisphere == 4) {
            d = -d;
        }
        return new Real(d);
    }

    /** Hemisphere, 3 digits degrees, 2 minutes, 4 fraction (read back by Shot.parse). */
    public void appendDigits(StringBuffer sb) {
        // hemisphere is a byte, so it is appended as its number, one digit from 0 to 4.
        sb.append(hemisphere);
        sb.append(pad(degrees, 3));
        sb.append(pad(minutes, 2));
        sb.append(pad(fraction, 4));
    }

    /** value with leading zeros to width characters (a minus sign counts). */
    public static String pad(int value, int width) {
        StringBuffer sb = new StringBuffer();
        if (value < 0) {
            sb.append('-');
            value = -value;
        }
        String digits = Integer.toString(value);
        // For example, pad(-5, 3) gives "-05"; a value wider than width is not cut.
        for (int i = sb.length() + digits.length(); i < width; i++) {
            sb.append('0');
        }
        return sb.append(digits).toString();
    }

    /** For display, e.g. "N37\u00b023.654". */
    public String toString() {
        if (hemisphere < 1 || hemisphere > 4) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("NSEW".charAt(hemisphere - 1));
        sb.append(degrees).append('\u00b0');
        sb.append(pad(minutes, 2)).append('.');
        // Only the first 3 of the 4 fraction digits are shown; the rest are cut off, not rounded.
        sb.append(pad(fraction, 4).substring(0, 3));
        return sb.toString();
    }
}
