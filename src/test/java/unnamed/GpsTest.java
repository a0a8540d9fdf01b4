/*
 * Tests the GPS path. GpsSentenceParser turns NMEA text into a Shot fix, Shot does distance
 * arithmetic and text round trips, GpsReader reconnects after the receiver hangs up, and
 * GpsSources chooses the embedded tracker or a socket receiver from a source string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.intelligolf.midlet.IntelliGolf;
import com.intelligolf.storage.Database;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

public class GpsTest {

    /**
     * A GGA sentence with fix quality 2, 8 satellites and HDOP 0.9: the values assertFix expects
     * the parser to carry into a Shot.
     */
    private static final String GGA =
            "$GPGGA,103007.00,5205.1890,N,00507.0217,E,2,08,0.9,12.7,M,47.0,M,,*59\r\n";

    private static byte[] bytes(String s) {
        return s.getBytes();
    }

    /**
     * The fix reuses Shot's fields: the origin holds the latitude text, the target the longitude,
     * clubText the satellite count and strokes the HDOP. The longitude 00507.0217 becomes
     * "E5°07.021": leading zeros of the degrees are dropped and the minutes are cut, not rounded,
     * to three decimals.
     */
    private static void assertFix(Shot fix) {
        assertNotNull(fix);
        assertEquals("N52\u00b005.189", fix.getOrigin());
        assertEquals("E5\u00b007.021", fix.getTarget());
        assertEquals("8", fix.clubText());   // satellites
        assertEquals(9, fix.strokes);        // HDOP 0.9 in tenths
        assertTrue(fix.isEnabled());         // DGPS fix
    }

    @Test
    public void parsesGoodSentence() {
        GpsSentenceParser parser = new GpsSentenceParser();
        // The RMC line ahead of the GGA must not stop feed from returning the GGA's fix from the
        // same buffer.
        byte[] b = bytes("$GPRMC,103007.00,A,5205.1890,N,00507.0217,E,1.4,4.0,140624,,,A*59\r\n" + GGA);
        assertFix(parser.feed(b, b.length));
    }

    @Test
    public void parsesSentenceFedInTwoParts() {
        GpsSentenceParser parser = new GpsSentenceParser();
        byte[] b = bytes(GGA);
        // Byte 25 falls inside the latitude field. feed must hold the partial line, return null,
        // and finish it on the next call.
        byte[] first = new byte[25];
        byte[] rest = new byte[b.length - 25];
        System.arraycopy(b, 0, first, 0, 25);
        System.arraycopy(b, 25, rest, 0, rest.length);
        assertNull(parser.feed(first, first.length));
        assertFix(parser.feed(rest, rest.length));
    }

    @Test
    public void rejectsBrokenSentences() {
        GpsSentenceParser parser = new GpsSentenceParser();
        // Each line ends in CRLF, so it is complete and must be dropped. The three cases are a
        // cut-off field list, a letter among the latitude digits, and fix quality 0.
        String[] broken = {
            "$GPGGA,103007.00,5205.1890,N,005\r\n",                                   // cut off
            "$GPGGA,103007.00,52X5.1890,N,00507.0217,E,1,08,0.9,12.7,M,47.0,M,,*00\r\n", // bad digits
            "$GPGGA,103007.00,5205.1890,N,00507.0217,E,0,03,9.9,12.7,M,47.0,M,,*00\r\n", // no fix
        };
        for (int i = 0; i < broken.length; i++) {
            byte[] b = bytes(broken[i]);
            assertNull(broken[i], parser.feed(b, b.length));
        }
        // a good sentence after them is read again
        byte[] b = bytes(GGA);
        assertFix(parser.feed(b, b.length));
    }

    @Test
    public void distanceBetweenTwoKnownPoints() {
        // Point b lies 0.1890' north and 0.0217' east of a; the comment below works the distance
        // out by hand.
        Shot a = new Shot(new GeoPoint(52, 5, 0, (byte) 1), new GeoPoint(5, 7, 0, (byte) 3), 0, 0, 0, (byte) 0);
        Shot b = new Shot(new GeoPoint(52, 5, 1890, (byte) 1), new GeoPoint(5, 7, 217, (byte) 3), 0, 0, 0, (byte) 0);
        // By hand, 1 minute of arc = 20001600 m / 10800 = 1852 m:
        // north 0.1890' = 350.0 m; east 0.0217' * cos(52.0865) = 0.0217 * 1852 * 0.6145 = 24.7 m;
        // sqrt(350.0^2 + 24.7^2) = 350.9 m = 383.7 yd
        assertEquals(351, a.distanceTo(b, true), 1);
        // false gives yards: 350.9 m / 0.9144 = 383.7, so 384 within the tolerance of 1.
        assertEquals(384, a.distanceTo(b, false), 1);
        assertEquals("351", b.describeAgainst(a, true));
        // south and west count negative: 0.5' either side of the equator is 1852 m
        Shot s = new Shot(-0.5 / 60, -1.0, 0f, 30);
        Shot n = new Shot(0.5 / 60, -1.0, 0f, 30);
        assertEquals("S0\u00b000.500", s.getOrigin());
        assertEquals("W1\u00b000.000", s.getTarget());
        // From 0.5' south to 0.5' north is one minute of arc, 1852 m on the same scale.
        assertEquals(1852, s.distanceTo(n, true), 1);
        // stored as text and read back
        Shot back = Shot.parse(b.appendTo(new StringBuffer()).toString());
        assertEquals(0, back.distanceTo(b, true));
    }

    @Test
    public void receiverThatHangsUpIsReconnected() throws Exception {
        IntelliGolf.database = new Database();
        // Port 0 lets the system choose a free port, read back below through getLocalPort.
        final ServerSocket receiver = new ServerSocket(0);
        // each connection gets one sentence, then the receiver hangs up
        new Thread() {
            public void run() {
                try {
                    // Only two connections are accepted, so the second fix arrives only if the
                    // reader reconnects after the first hang-up.
                    for (int i = 0; i < 2; i++) {
                        Socket s = receiver.accept();
                        s.getOutputStream().write(bytes(GGA));
                        s.close();
                    }
                } catch (IOException e) {
                }
            }
        }.start();
        final Vector events = new Vector();
        GpsReader reader = new GpsReader(1);
        reader.setUrl("socket://127.0.0.1:" + receiver.getLocalPort());
        reader.setListener(new ResultListener() {
            public void onFix(Shot fix) {
                events.addElement("fix");
            }
            public void onStatus(int status) {
                // Status 0 is not recorded, so the list holds fixes and non-zero statuses only.
                if (status != 0) {
                    events.addElement("status " + status);
                }
            }
        });
        reader.start();
        // Polls for up to about 5 seconds (50 × 100 ms), stopping once four events have arrived.
        for (int i = 0; i < 50 && events.size() < 4; i++) {
            Thread.sleep(100);
        }
        // The reader is reset before the server socket closes, and isActive must then report
        // false.
        reader.reset();
        receiver.close();
        assertEquals("[fix, status 1, fix, status 1]", events.toString());
        assertTrue(!reader.isActive());
    }

    @Test
    public void sourceSwitch() {
        IntelliGolf.database = new Database();
        IntelliGolf.database.settings.gpsUrl = null;

        GpsSource embedded = GpsSources.forSource("%EMBEDDED%");
        assertTrue(embedded instanceof LocationTracker);
        assertEquals("%EMBEDDED%", embedded.getSource());
        // Each forSource call also makes its result the current source.
        assertSame(embedded, GpsSources.current());

        GpsSource receiver = GpsSources.forSource("socket://localhost:5150");
        assertTrue(receiver instanceof GpsReader);
        assertEquals("socket://localhost:5150", receiver.getSource());
        assertSame(receiver, GpsSources.current());

        // no source stored: the form shows "no GPS"
        assertNull(GpsSources.forSource(IntelliGolf.database.settings.gpsUrl).getSource());
    }
}
