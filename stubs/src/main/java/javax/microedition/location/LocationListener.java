// Stand-in for the phone's JSR-179 location API (MicroEmulator has none).
package javax.microedition.location;

public interface LocationListener {

    void locationUpdated(LocationProvider provider, Location location);

    void providerStateChanged(LocationProvider provider, int newState);
}
