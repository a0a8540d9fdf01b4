package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.intelligolf.midlet.IntelliGolf;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.DesktopServer;

/** A sync against the desktop stand-in, and one with no desktop listening. */
public class SyncTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void startMidlet() throws Exception {
        // sync() casts the current displayable to GameScreen, so the midlet must start on that
        // screen.
        Phone.start();
        assertTrue(IntelliGolf.display.getCurrent() instanceof GameScreen);
    }

    private static ProgressForm sync(int port) throws Exception {
        System.setProperty("intelligolf.desktop", "127.0.0.1:" + port);
        ProgressForm form = new ProgressForm((GameScreen) IntelliGolf.display.getCurrent(), null,
                true, true, false);
        // Polls at most 100 times at 100 ms each, about ten seconds; a sync still running after
        // that returns with neither status, and the callers' assertEquals fails on it.
        for (int i = 0; i < 100 && !status(form).equals(Strings.get(Strings.DONE_STATUS))
                && !status(form).equals(Strings.get(Strings.ERROR_LABEL)); i++) {
            Thread.sleep(100);
        }
        return form;
    }

    private static String status(ProgressForm form) {
        // Item 2 of the form holds the status; a StringItem with no text yet reads as the empty
        // string, so the equals checks in sync() never meet null.
        String text = ((StringItem) form.get(2)).getText();
        return text != null ? text : "";
    }

    private static Course course(String name) {
        // Scans every stored course and asserts there is no second match, so a sync that stored a
        // course twice fails here; returns null when no course matches.
        Vector all = IntelliGolf.database.courseSets.loadAll();
        Course found = null;
        for (int i = 0; i < all.size(); i++) {
            Course c = (Course) all.elementAt(i);
            if (c.name.equals(name)) {
                assertEquals("one course of a name", null, found);
                found = c;
            }
        }
        return found;
    }

    @Test
    public void bringsCoursesAndSendsRounds() throws Exception {
        File folder = temp.newFolder();
        File courses = new File(folder, "courses");
        courses.mkdirs();
        Files.copy(new File("stubs/desktop/courses/brookfield-meadows.txt").toPath(),
                new File(courses, "brookfield-meadows.txt").toPath());
        // Port 0 lets the system choose a free port, and port() gives the one taken; the test
        // later reads the rounds subfolder of this same folder.
        DesktopServer desktop = new DesktopServer(0, folder);
        new Thread(desktop).start();
        try {
            ProgressForm form = sync(desktop.port());
            assertEquals(Strings.get(Strings.DONE_STATUS), status(form));
            Course course = course("Brookfield Meadows");
            assertNotNull(course);
            assertEquals(2, course.tees.length);
            assertEquals("Red", course.holeName(1));
            assertEquals(5, course.par(0, 1));
            assertEquals(521, course.distance(0, 1));
            assertEquals(1, course.handicap(1, 1));
            assertEquals(781, course.tees[0].getRating(1));

            // a finished round on it goes to the desktop; the course is replaced, not doubled
            Round round = new Round();
            round.courseId = course.id;
            // The round starts four hours ago (4 × 3,600,000 ms) and ends now, so it has both a
            // start and an end time.
            round.startTime = round.info = System.currentTimeMillis() - 4 * 3600000L;
            round.endTime = System.currentTimeMillis();
            round.players[0] = new Player();
            round.players[0].name = "Anna";
            // Tee index 1 is the one that course.holeName(1) names Red, which the card's "tee Red"
            // line checks.
            round.holes[0].selectedHole = 1;
            // Eighteen holes of five strokes give the total of 90 that the card must show.
            for (int h = 0; h < 18; h++) {
                round.holes[0].setStrokes(h, (byte) 5);
                round.holes[0].setPutts(h, (byte) 2);
            }
            IntelliGolf.database.rounds.save(round);
            form = sync(desktop.port());
            assertEquals(Strings.get(Strings.DONE_STATUS), status(form));
            assertEquals(course.id, course("Brookfield Meadows").id);

            File[] kept = new File(folder, "rounds").listFiles();
            // Exactly one file is expected, for the one saved round.
            assertEquals(1, kept.length);
            String card = new String(Files.readAllBytes(kept[0].toPath()), "UTF-8");
            assertTrue(card, card.contains("course: Brookfield Meadows"));
            assertTrue(card, card.contains("player: Anna, tee Red"));
            assertTrue(card, card.contains("strokes: 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 5 = 90"));
        } finally {
            desktop.close();
        }
    }

    private static void assertError(ProgressForm form, int port) throws Exception {
        assertEquals(Strings.get(Strings.ERROR_LABEL), status(form));
        // errorText is private, so it is read by reflection; it must begin with the host and port
        // that were tried.
        Field error = ProgressForm.class.getDeclaredField("errorText");
        error.setAccessible(true);
        String text = (String) error.get(form);
        assertTrue(text, text.startsWith("127.0.0.1:" + port));
    }

    @Test
    public void endsWithErrorWhenNoDesktop() throws Exception {
        // Binding port 0 and closing it at once yields a port that most likely has no listener, so
        // the connection should be refused.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        assertError(sync(port), port);

        // another service at the address: its answer starts with a length too long to hold
        final ServerSocket other = new ServerSocket(0);
        final Socket[] accepted = new Socket[1];
        new Thread() {
            public void run() {
                try {
                    accepted[0] = other.accept();
                    DataInputStream in = new DataInputStream(accepted[0].getInputStream());
                    // Reads one request as an int length followed by that many bytes, then replies
                    // with the largest int as the reply's length; exceptions are swallowed because
                    // the finally block closes the sockets under this thread.
                    in.readFully(new byte[in.readInt()]);
                    new DataOutputStream(accepted[0].getOutputStream()).writeInt(Integer.MAX_VALUE);
                } catch (Exception e) {
                }
            }
        }.start();
        try {
            assertError(sync(other.getLocalPort()), other.getLocalPort());
        } finally {
            other.close();
            // accepted[0] stays null if the client never connected before the test ended.
            if (accepted[0] != null) {
                accepted[0].close();
            }
        }
    }
}
