// Stand-in for the phone's JSR-179 location API: one fix, parsed from a line "lat lon alt accuracy".
package javax.microedition.location;

/**
 * A String constructor and few getters, unlike JSR-179's Location.
 */
public class Location {

    private QualifiedCoordinates coordinates;

    /** A line that does not parse gives an invalid location, as a fix that timed out. */
    protected Location(String line) {
        try {
            String[] f = line.trim().split("\\s+");
            coordinates = new QualifiedCoordinates(Double.parseDouble(f[0]), Double.parseDouble(f[1]),
                    Float.parseFloat(f[2]), Float.parseFloat(f[3]), Float.NaN);
        } catch (RuntimeException e) {
            coordinates = null;
        }
    }

    public boolean isValid() {
        return coordinates != null;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }

    /** No extra formats (such as NMEA) are offered. */
    public String getExtraInfo(String mimeType) {
        return null;
    }
}
