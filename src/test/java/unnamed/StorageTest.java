/*
 * Runs the app's Database on emulator record stores kept as files in a temporary folder, so a
 * second start() reads what the first one wrote. One test saves a course, GPS targets, a round and
 * settings, restarts, and checks every stored field. The other lowers the reported free space to
 * see which stores skip their writes. After each test the database is closed and the emulator
 * removed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.intelligolf.midlet.IntelliGolf;
import com.intelligolf.storage.Database;

import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.util.FileRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

public class StorageTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * getSizeAvailable reads this field at each call, so a test can change it before start or
     * between writes.
     */
    private int available = 1048576; // free space the phone reports

    /** Starts the app's storage on a fresh emulator whose record stores are files in dir. */
    private Database start() {
        final File folder = dir.getRoot();
        // getSuiteFolder points the stores at the temporary folder.
        final FileRecordStoreManager files = new FileRecordStoreManager() {
            protected File getSuiteFolder() { return folder; }
            public int getSizeAvailable(RecordStoreImpl store) { return available; }
        };
        files.init(null);
        // Only the record store manager does real work; the other emulator calls return null,
        // false or nothing, and checkPermission returns 1.
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return files; }
            public Launcher getLauncher() { return null; }
            public String getAppProperty(String key) { return null; }
            public InputStream getResourceAsStream(String name) { return null; }
            public void notifyDestroyed(MIDletContext context) { }
            public void destroyMIDletContext(MIDletContext context) { }
            public int checkPermission(String permission) { return 1; }
            public boolean platformRequest(String url) { return false; }
        });
        // Created after the emulator is set, so the record stores it opens come from the file
        // manager above.
        IntelliGolf.database = new Database();
        return IntelliGolf.database;
    }

    @After
    public void stop() {
        // Closes the stores before the reference is dropped.
        IntelliGolf.database.close();
        IntelliGolf.database = null;
        MIDletBridge.setMicroEmulator(null); // other tests run without record stores
    }

    private static Course course() {
        Tee tee = new Tee();
        tee.name = "White";
        tee.par[0] = 4;
        tee.distance[0] = 370;
        tee.handicap[0] = 7;
        tee.rating[1] = 723;
        tee.slope[1] = 132;
        Course c = new Course();
        c.name = "Old Course";
        c.tees = new Tee[] { tee };
        c.entries[0].value = 4;
        return c;
    }

    private static Round round(int courseId) {
        Round r = new Round();
        r.courseId = courseId;
        r.startTime = 1000L;
        r.lastHole = 9;
        r.players[0] = new Player();
        r.players[0].name = "Ann Lee";
        r.holes[0].setStrokes(0, (byte) 5);
        r.holes[0].setPutts(0, (byte) 2);
        r.holes[0].setFlags(0, (short) 0x12);
        r.holes[0].lastHole = 12;
        r.holes[0].scores[0].terrain = 0x1000;
        r.holes[0].scores[0].distance = 240;
        r.playerCount = 1; // one game, player 0 in it
        r.rules = new HoleRules[] { new HoleRules(22, 1) };
        r.rules[0].values()[4] = 3;
        return r;
    }

    @Test
    public void roundCourseAndGpsPositionsLastAcrossRestart() {
        Database db = start();
        Course c = course();
        db.courseSets.save(c);
        // Saving assigns the course a non-zero id, which the round and settings then use.
        assertTrue(c.id != 0);

        CourseTargets gps = new CourseTargets();
        HoleTargets hole = new HoleTargets();
        Shot pin = new Shot(56.3404, -2.8029, 0f, 0);
        hole.chip = pin;
        hole.extras[0] = new Shot(56.3410, -2.8035, 0f, 0);
        hole.clubs[0] = "Bunker";
        gps.holes[3] = hole;
        db.targets.save(gps);
        assertTrue(gps.timestamp != 0);
        c.recordId = gps.timestamp;
        db.courseSets.save(c);

        Round r = round(c.id);
        db.rounds.save(r);
        db.settings.gpsUrl = "socket://localhost:5000";
        db.settings.setInt(3, c.id);
        // Settings are written here; close ends the first run before start() opens the files
        // again.
        db.save();
        db.close();

        db = start(); // the app started again
        assertEquals("socket://localhost:5000", db.settings.gpsUrl);
        assertEquals(c.id, db.settings.getInt(3));
        assertEquals(1, db.courseSets.loadAll().size());

        Course c2 = db.courseSets.get(c.id);
        assertEquals("Old Course", c2.name);
        assertEquals("White", c2.holeName(0));
        assertEquals(4, c2.par(0, 0));
        assertEquals(370, c2.distance(0, 0));
        assertEquals(7, c2.handicap(0, 0));
        assertEquals(723, c2.tees[0].getRating(1));
        assertEquals(132, c2.tees[0].getSlope(1));
        assertEquals(4, c2.entries[0].value);

        CourseTargets gps2 = db.targets.get(c2.recordId);
        HoleTargets hole2 = gps2.holes[3];
        assertEquals(pin.getOrigin(), hole2.chip.getOrigin());
        assertEquals(pin.getTarget(), hole2.chip.getTarget());
        assertEquals(0, pin.distanceTo(hole2.chip, true));
        assertEquals(hole.extras[0].getOrigin(), hole2.extras[0].getOrigin());
        assertEquals("Bunker", hole2.clubs[0]);
        // Fields never set come back null: shot1 on hole 3, and the entry for index 2.
        assertNull(hole2.shot1);
        assertNull(gps2.holes[2]);

        Round r2 = db.rounds.load();
        assertNotNull(r2);
        assertEquals(r.id, r2.id);
        assertEquals(c.id, r2.courseId);
        assertEquals(1000L, r2.startTime);
        assertEquals(9, r2.lastHole);
        assertEquals("Ann Lee", r2.players[0].name);
        assertNull(r2.players[1]);
        assertEquals(5, r2.holes[0].getStrokes(0));
        assertEquals(2, r2.holes[0].getPutts(0));
        assertEquals(0x12, r2.holes[0].getFlags(0));
        assertEquals(12, r2.holes[0].lastHole);
        assertEquals(0x1000, r2.holes[0].scores[0].terrain);
        assertEquals(240, r2.holes[0].scores[0].distance);
        assertEquals(1, r2.playerCount);
        assertEquals(22, r2.rules[0].getType());
        assertTrue(r2.rules[0].appliesTo(0));
        assertEquals(3, r2.rules[0].values()[4]);

        // a finished round is no longer the one in progress
        r2.endTime = 2000L;
        db.rounds.save(r2);
        assertNull(db.rounds.load());
        assertEquals(1, db.rounds.loadAll().size());
    }

    @Test
    public void writeIsSkippedWhenSpaceIsShort() {
        available = 3000; // room for settings (1000) and GPS records (2000), not rounds (4000) or courses (6000)
        Database db = start();
        Course c = course();
        db.courseSets.save(c);
        db.rounds.save(round(c.id));
        CourseTargets gps = new CourseTargets();
        db.targets.save(gps);
        // Set so the restart can show that settings were written even under the 3000 limit.
        db.settings.ruleMode = 1;
        db.save();
        // The course and round needed more than the reported space and were skipped, while the GPS
        // record fit.
        assertEquals(0, db.courseSets.loadAll().size());
        assertEquals(0, db.rounds.loadAll().size());
        assertNotNull(db.targets.get(gps.timestamp));

        // 5000 leaves room for a round record, so this save goes through.
        available = 5000;
        db.rounds.save(round(c.id));
        assertEquals(1, db.rounds.loadAll().size());
        db.close();

        // After the restart the settings written under the limit are there, and the skipped course
        // is still missing.
        db = start();
        assertEquals(1, db.settings.ruleMode);
        assertEquals(0, db.courseSets.loadAll().size());
    }
}
