// Stand-in for the phone's JSR-179 location API: fixes come from the file named by the
// system property intelligolf.location.file (lines "lat lon alt accuracy", looped).
package javax.microedition.location;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationProvider {

    public static final int AVAILABLE = 1;
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    public static final int OUT_OF_SERVICE = 3;

    private final List<String> lines;
    private LocationListener listener;
    private int intervalSeconds;
    private Thread thread;

    private LocationProvider(List<String> lines) {
        this.lines = lines;
    }

    /**
     * As on a phone whose only provider is out of service, a missing or empty
     * file throws LocationException.
     */
    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        String file = System.getProperty("intelligolf.location.file");
        if (file == null) {
            throw new LocationException("Location provider out of service");
        }
        List<String> lines = new ArrayList<String>();
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            throw new LocationException(file + ": " + e.getMessage());
        }
        if (lines.isEmpty()) {
            throw new LocationException(file + ": no fixes");
        }
        return new LocationProvider(lines);
    }

    /** Delivers the next fix every interval seconds (-1: default of 1 s); null stops. */
    public synchronized void setLocationListener(LocationListener listener, int interval, int timeout,
            int maxAge) {
        this.listener = listener;
        this.intervalSeconds = interval > 0 ? interval : 1;
        if (listener != null && thread == null) {
            thread = new Thread(new Runnable() {
                public void run() {
                    deliver();
                }
            });
            thread.start();
        }
        notifyAll();
    }

    /** Cancels getLocation() requests; this stand-in takes none, so none can be pending. */
    public void reset() {
    }

    private void deliver() {
        int next = 0;
        while (true) {
            LocationListener current;
            synchronized (this) {
                // like a receiver's time to fix, the first one comes after an interval too
                long until = System.currentTimeMillis() + intervalSeconds * 1000L;
                long left;
                while (listener != null && (left = until - System.currentTimeMillis()) > 0) {
                    try {
                        wait(left);
                    } catch (InterruptedException e) {
                        listener = null;
                    }
                }
                if (listener == null) {
                    thread = null;
                    return;
                }
                current = listener;
            }
            current.locationUpdated(this, new Location(lines.get(next)));
            next = (next + 1) % lines.size();
        }
    }
}
