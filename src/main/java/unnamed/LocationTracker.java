/*
 * Feeds positions from the JSR-179 location API to a ResultListener and watches for updates that
 * stop arriving. start gets the provider once (a static field shared by all instances), starts a
 * watchdog thread and then registers for updates. locationUpdated wakes the watchdog, builds a
 * Shot with an accuracy level and optional NMEA flags, and hands it to onFix. run waits one
 * interval at a time on the thread's monitor and reports status 0 when no update arrived. reset
 * and stopThread end the loop and unregister.
 */
package unnamed;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

public final class LocationTracker implements GpsSource, LocationListener, Runnable
{
    /**
     * Static and so shared by all instances; holds the latest status text or error, returned by
     * getMessage.
     */
    public static String statusMessage;
    public static LocationProvider provider;

    private Thread thread;
    private boolean fixReceived;
    private boolean running;
    private int intervalSeconds;
    private Shot lastFix;
    private ResultListener listener;
    private GpsSentenceParser nmeaParser = new GpsSentenceParser();

    public LocationTracker(int interval)
    {
        super();
        this.intervalSeconds = interval;
    }

    public final synchronized void start()
    {
        // getInstance is tried again on each start until it returns a provider.
        if(provider == null)
            initProvider();

        if(provider != null) {
            // The thread is started before the listener is registered, because locationUpdated
            // synchronizes on thread.
            startThread();
            // Asks for updates every 2 seconds; -1 selects the provider's default timeout and
            // maximum age.
            provider.setLocationListener(this, 2, -1, -1);
        }
    }

    public final synchronized void setListener(ResultListener listener)
    {
        this.listener = listener;
    }

    private void notifyFix()
    {
        if(listener != null)
            listener.onStatus(0);
    }

    private void notifyError()
    {
        if(listener != null)
            listener.onStatus(1);
    }

    public final synchronized void reset()
    {
        stopThread();
        // Passing null removes this object as the provider's listener.
        if(provider != null)
            provider.setLocationListener(null, -1, -1, -1);
    }

    private synchronized void startThread()
    {
        // A second start while running keeps the current thread.
        if(running == false)
        {
            lastFix = null;
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    private synchronized void stopThread()
    {
        if(running == true)
        {
            // running is cleared under the thread's monitor and notify wakes the wait in run, so
            // the loop ends at once rather than after a full interval.
            synchronized(thread)
            {
                running = false;
                thread.notify();
            }

            try
            {
                // Any exception from reset is ignored, so stopping always completes.
                provider.reset();
            }
            catch(Exception localException)
            {
            }

        }
    }

    public final boolean isActive()
    {
        return this.running;
    }

    public final void onMessage(String message)
    {
    }

    public final String getSource()
    {
        return "%EMBEDDED%";
    }

    public final String getMessage()
    {
        return statusMessage;
    }

    public final void run()
    {
        this.fixReceived = false;
        statusMessage = null;

        while(running == true)
        {
            try
            {
                synchronized(thread)
                {
                    // With intervalSeconds 0 this waits until notify; otherwise it waits at most
                    // interval times 1000 milliseconds, for example 5000 for 5.
                    thread.wait(1000 * this.intervalSeconds);
                    // No location arrived during the interval.
                    if(!fixReceived)
                        notifyFix();
                    // Cleared for the next interval, so one update covers only the interval in
                    // which it arrived.
                    fixReceived = false;
                }
            }
            catch(InterruptedException ie)
            {
                running = false;
            }
            catch(Exception ex)
            {
                // Any other exception ends the loop after the error reaches the listener as status
                // 1.
                statusMessage = ex.toString();
                notifyError();
                running = false;
            }
        }
    }

    public final void locationUpdated(LocationProvider provider, Location location)
    {
        if(location.isValid())
        {
            synchronized(thread)
            {
                fixReceived = true;
                thread.notify();
            }
            QualifiedCoordinates coordinates = location.getQualifiedCoordinates();
            float accuracy = coordinates.getHorizontalAccuracy();
            statusMessage = "Accuracy = " + Float.toString(accuracy);
            // Horizontal accuracy in metres maps to a level: up to 10 gives 30, up to 20 gives 40
            // and anything worse gives 50, so 15 metres gives 40.
            int accuracyLevel = ((accuracy <= 10f)
              ? 30
              : (accuracy <= 20f)
                ? 40
                : 50);
            lastFix = new Shot(coordinates.getLatitude(),
              coordinates.getLongitude(), coordinates.getAltitude(), accuracyLevel);
            String nmeaInfo = null;
            try
            {
                // The NMEA block is optional; only its flags are copied onto the fix, and the
                // coordinates still come from the location.
                if((nmeaInfo = location.getExtraInfo("application/X-jsr179-location-nmea")) != null)
                {
                    nmeaParser.reset();
                    byte[] buf = nmeaInfo.getBytes("US-ASCII");
                    Shot fix = nmeaParser.feed(buf, buf.length);
                    if(fix != null)
                        lastFix.flags = fix.flags;
                }
            }
            catch(Exception ex)
            {
            }

            if(listener != null)
                listener.onFix(lastFix);
        }
        else
        {
            statusMessage = "Valid location unavailable";
        }
    }

    public final void providerStateChanged(LocationProvider provider, int newState)
    {
        // 3 is LocationProvider.OUT_OF_SERVICE; other state changes are not reported.
        if(newState == 3)
        {
            statusMessage = "Out of service";
            notifyError();
        }
    }

    private void initProvider()
    {
        try
        {
            // A null criteria asks for the default provider.
            provider = LocationProvider.getInstance(null);
            if(provider == null)
            {
                statusMessage = "LocationProvider unavailable";
            }

        }
        catch(LocationException ex)
        {
            statusMessage = ex.toString();
        }

        // The listener hears status 3 only if setListener was called before start.
        if((provider == null) && (listener != null))
            listener.onStatus(3);
    }
}
