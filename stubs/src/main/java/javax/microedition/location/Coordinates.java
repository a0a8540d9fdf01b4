// Stand-in for the phone's JSR-179 location API (MicroEmulator has none).
package javax.microedition.location;

public class Coordinates {

    private double latitude;
    private double longitude;
    private float altitude;

    /**
     * No range check here; JSR-179 throws IllegalArgumentException for an out-of-range latitude or
     * longitude.
     */
    public Coordinates(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAltitude() {
        return altitude;
    }
}
