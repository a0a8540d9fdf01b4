package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Shot {

    public static final Shot EMPTY = new Shot(GeoPoint.ZERO, GeoPoint.ZERO, 0, 0, 0, (byte) 0);
    private GeoPoint origin;
    private GeoPoint target;
    private short distance;
    public byte club;
    public byte strokes;
    public byte flags;

    public Shot(GeoPoint geoPoint1, GeoPoint geoPoint2, int value1, int value2, int value3, byte value4) {
        this.origin = geoPoint1;
        this.target = geoPoint2;
        this.distance = (short) value1;
        this.club = (byte) value2;
        this.strokes = (byte) value3;
        this.flags = value4;
    }

    /**
     * Both points hold a magnitude, with the sign passed as a code byte: 1 or 2 for the first
     * value, 3 or 4 for the second. The distance is truncated and wraps beyond the short range.
     * clubValue goes into strokes, while club and flags stay 0.
     */
    public Shot(double originLat, double originLon, float distanceFeet, int clubValue) {
        double absOriginLat;
        if (originLat < 0.0) {
            absOriginLat = -originLat;
            this.origin = new GeoPoint(absOriginLat, (byte) 2);
        } else {
            absOriginLat = originLat;
            this.origin = new GeoPoint(absOriginLat, (byte) 1);
        }
        double absOriginLon;
        double targetLon;
        GeoPoint newTarget;
        if (originLon < 0.0) {
            absOriginLon = -originLon;
            newTarget = new GeoPoint(absOriginLon, (byte) 4);
        } else {
            targetLon = originLon;
            newTarget = new GeoPoint(targetLon, (byte) 3);
        }
        this.target = newTarget;
        this.distance = (short) (int) distanceFeet;
        this.strokes = (byte) clubValue;
    }

    /**
     * Field order must match writeFields(). strokes is not stored, so a shot read from a stream
     * always has strokes 0.
     */
    private Shot(DataInputStream stream) throws IOException {
        // Read origin and target geographic coordinates
        this.origin = new GeoPoint(stream);
        this.target = new GeoPoint(stream);
        // Read distance value
        this.distance = stream.readShort();
        // Read club value
        this.club = stream.readByte();
        // Read flags value
        this.flags = stream.readByte();
    }

    private void writeFields(DataOutputStream output) throws IOException {
        // Write origin geographic coordinates
        this.origin.writeTo(output);
        // Write target geographic coordinates
        this.target.writeTo(output);
        // Write distance value
        output.writeShort(this.distance);
        // Write club value
        output.writeByte(this.club);
        // Write flags value
        output.writeByte(this.flags);
    }

    /**
     * Returns null rather than throwing when either point has hemisphere 0. Stream errors still
     * throw IOException.
     */
    public static Shot read(DataInputStream stream) throws IOException {
        Shot result = null;
        result = new Shot(stream);
        if (!result.isValid()) {
            result = null;
        }
        return result;
    }

    /**
     * Text layout is flags, then club padded to 2 digits, then distance padded to 5, then both
     * points. parse() reads this back at fixed offsets.
     */
    public final StringBuffer appendTo(StringBuffer buffer) {
        buffer.append(this.flags);
        buffer.append(GeoPoint.pad((int) this.club, 2));
        buffer.append(GeoPoint.pad((int) this.distance, 5));
        this.origin.appendDigits(buffer);
        this.target.appendDigits(buffer);
        return buffer;
    }

    /**
     * Expects 28 characters: flags at 0, club at 1-2, distance at 3-7, then 10 per point (one code
     * digit followed by 3, 2 and 4 digits). Flags must be a single digit 0..9. Any bad field other
     * than distance makes the result null, and the hemisphere codes are not checked here as read()
     * does.
     */
    public static Shot parse(String str) {
        Shot result = null;
        try {
            int currentIndex = 0;
            // Read flags
            currentIndex += 1;
            byte clubFlagsValue = Byte.parseByte(str.substring(0, 1));

            // Read club
            currentIndex += 2;
            int clubType = Integer.parseInt(str.substring(1, 3));

            // Initialize distance value
            int distanceValue = 0;
            // An unreadable distance becomes 0, but the offset still moves to 8, so both points
            // are read from their fixed positions.
            try {
                currentIndex += 5;
                distanceValue = Integer.parseInt(str.substring(3, 8));
            } catch (Exception e) {
                // If distance parsing fails, leave as zero
            }

            byte sphericalConversion;
            GeoPoint firstCoordinate;
            int latDegrees;
            int lonDegrees;

            // Read the leading code of the first coordinate
            sphericalConversion = Byte.parseByte(str.substring(currentIndex, currentIndex + 1));
            currentIndex++;

            // Read three-digit part
            int endIndexLatDegrees = currentIndex + 3;
            latDegrees = Integer.parseInt(str.substring(currentIndex, endIndexLatDegrees));
            currentIndex = endIndexLatDegrees;

            // Read two-digit part
            int endIndexLatMinutes = currentIndex + 2;
            lonDegrees = Integer.parseInt(str.substring(currentIndex, endIndexLatMinutes));
            currentIndex = endIndexLatMinutes;

            // Read four-digit part
            int endIndexLatSeconds = currentIndex + 4;
            int lonMinutes = Integer.parseInt(str.substring(currentIndex, endIndexLatSeconds));
            currentIndex = endIndexLatSeconds;

            // Create first coordinate
            firstCoordinate = new GeoPoint(latDegrees, lonDegrees, lonMinutes, sphericalConversion);

            // Read the leading code of the second coordinate
            sphericalConversion = Byte.parseByte(str.substring(currentIndex, currentIndex + 1));
            currentIndex++;

            // Read three-digit part
            int endIndexLonDegrees = currentIndex + 3;
            latDegrees = Integer.parseInt(str.substring(currentIndex, endIndexLonDegrees));
            currentIndex = endIndexLonDegrees;

            // Read two-digit part
            int endIndexLonMinutes = currentIndex + 2;
            lonDegrees = Integer.parseInt(str.substring(currentIndex, endIndexLonMinutes));
            currentIndex = endIndexLonMinutes;

            // Read four-digit part
            int endIndexLonSeconds = currentIndex + 4;
            int secondFraction = Integer.parseInt(str.substring(currentIndex, endIndexLonSeconds));
            currentIndex = endIndexLonSeconds;

            // Create second coordinate
            GeoPoint secondCoordinate = new GeoPoint(latDegrees, lonDegrees, secondFraction, sphericalConversion);

            // Parsed shots always get strokes 30, because the text carries no stroke count.
            byte constantValue = (byte) 30;

            // Create shot object
            result = new Shot(firstCoordinate, secondCoordinate, distanceValue, clubType, constantValue, clubFlagsValue);
        } catch (Exception e) {
            // In case of any error, return null
            result = null;
        }
        return result;
    }

    public static void write(Shot shot, DataOutputStream output) throws IOException {
        Shot shotObject;
        // A null shot is written as EMPTY, so every slot still gets a full record.
        if (shot == null) {
            shotObject = EMPTY;
        } else {
            shotObject = shot;
        }
        shotObject.writeFields(output);
    }

    public final String getOrigin() {
        return this.origin.toString();
    }

    public final String getTarget() {
        return this.target.toString();
    }

    public final void setClub(int clubValue) {
        this.club = (byte) clubValue;
    }

    /**
     * Club 0 means no club and shows as an empty string.
     */
    public final String clubText() {
        String result = "";
        if (this.club != 0) {
            result = Integer.toString(this.club);
        }
        return result;
    }

    /**
     * Only flags exactly equal to 1 counts as enabled.
     */
    public final boolean isEnabled() {
        boolean result = false;
        if (this.flags == (byte) 1) {
            result = true;
        }
        return result;
    }

    public final boolean isValid() {
        boolean result = false;
        if (this.origin.hemisphere != 0 && this.target.hemisphere != 0) {
            result = true;
        }
        return result;
    }

    /**
     * Formats the distance between this shot and another shot.
     * @param other The other shot to calculate distance to
     * @param flag true for metres, false for yards
     * @return The distance, "???" above 999, or an empty string if either shot is invalid
     */
    public final String describeAgainst(Shot other, boolean flag) {
        String result = null;
        if (other != null && other.isValid() && this.isValid()) {
            int distance = this.distanceTo(other, flag);
            String distanceStr;
            if (distance > 999) {
                result = "???";
            } else {
                distanceStr = Integer.toString(distance);
                result = distanceStr;
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Calculate the distance between this shot and another shot.
     * @param other The other shot to calculate distance to
     * @param flag true for metres, false for yards
     * @return Distance in the selected unit
     */
    public final int distanceTo(Shot other, boolean flag) {
        // Difference of the origin coordinates
        Real origin1 = this.origin.toVector();
        // Flat-earth approximation: the hypotenuse of the first-point difference and the scaled
        // second-point difference gives the separation as an angle. Both shots must be valid, and
        // describeAgainst checks that first.
        Real origin2 = other.origin.toVector();
        origin1.subtract(origin2);

        // Difference of the target coordinates
        Real target1 = this.target.toVector();
        Real target2 = other.target.toVector();
        target1.subtract(target2);

        // Scale the target difference by the cosine of the other origin coordinate
        origin2.cos();
        // Real operations work in place. cos() has just overwritten origin2, so it must run after
        // the subtraction above that uses it. The scale is the other shot's first point, not a
        // mean of the two.
        target1.multiply(origin2);
        // Combine both differences
        target1.hypot(origin1);

        // Convert to metres
        target1.multiplyBy(20001600);
        // Together with the multiply above, this converts at 20001600 m per HALF_TURN of angle.
        // For example, an angle of HALF_TURN/100000 gives 200.016, which rounds to 200 m.
        target1.divide(Real.HALF_TURN);

        // Convert metres to yards
        if (!flag) {
            // One yard is 0.9144 m, so the value is multiplied by 10000 and divided by 9144. For
            // example, 200.016 m becomes 218.74 and rounds to 219 yd.
            target1.multiplyBy(10000);
            target1.divideBy(9144);
        }

        target1.round();
        // Return result as integer
        return target1.toInt();
    }
}
