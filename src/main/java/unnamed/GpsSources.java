package unnamed;

import com.intelligolf.midlet.IntelliGolf;

/**
 * Keeps the current GPS source and makes the one for a stored source
 * string: the location API for "%EMBEDDED%", else an NMEA receiver URL.
 */
public final class GpsSources {

    public static final String EMBEDDED = "%EMBEDDED%";

    // seconds without data before the listener hears of it
    private static final int TIMEOUT = 5;

    private static GpsSource current;

    private GpsSources() {
    }

    /** The current source; made from the stored setting the first time. */
    public static synchronized GpsSource current() {
        if (current == null) {
            // This reads the stored setting, so the database must be open.
            forSource(IntelliGolf.database.settings.gpsUrl);
        }
        return current;
    }

    /** Stops the current source and makes the one for source the current one. */
    public static synchronized GpsSource forSource(String source) {
        if (current != null) {
            // The listener is detached before the reset, so the old source's last status does not
            // reach it.
            current.setListener(null);
            current.reset();
        }
        if (EMBEDDED.equals(source)) {
            current = new LocationTracker(TIMEOUT);
        } else {
            // Any other string, null included, becomes a GpsReader's URL.
            GpsReader reader = new GpsReader(TIMEOUT);
            reader.setUrl(source);
            current = reader;
        }
        return current;
    }
}
