package unnamed;

/**
 * A GPS source: a Bluetooth NMEA receiver (GpsReader) or the phone's
 * location API (LocationTracker). Fixes and status codes go to the
 * ResultListener.
 */
public interface GpsSource {

    public boolean isActive();

    /**
     * null detaches the listener, as GpsSources does before it resets a source.
     */
    public void setListener(ResultListener listener);

    /** Stops the source. */
    public void reset();

    /** The source: a connection URL, "%EMBEDDED%", or null when none is set. */
    public String getSource();

    /** The last error or status text, or null. */
    public String getMessage();

    public void start();
}
