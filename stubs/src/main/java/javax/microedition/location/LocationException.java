// Stand-in for the phone's JSR-179 location API (MicroEmulator has none).
package javax.microedition.location;

public class LocationException extends Exception {

    public LocationException() {
    }

    public LocationException(String message) {
        super(message);
    }
}
