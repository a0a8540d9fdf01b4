package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.intelligolf.midlet.IntelliGolf;
import com.intelligolf.storage.Database;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** ScorecardForm's adjusted total and StatsPanel's statistics on a made-up round
    (emulator device as WidgetTest sets it up, no window, settings without record stores). */
public class ScreensTest {

    private Round round;

    @BeforeClass
    public static void initEmulator() throws Exception {
        WidgetTest.initEmulator();
        // Settings live in memory, since no record stores are set up here.
        IntelliGolf.database = new Database();
    }

    /** The MIDlet opens its own storage only where none is open. */
    @AfterClass
    public static void closeStorage() {
        IntelliGolf.database = null;
    }

    /** One player on a par 72 course (hole 2 par 3, hole 3 par 5). */
    @Before
    public void setUp() {
        Tee tee = new Tee();
        tee.name = "White";
        for (int i = 0; i < 18; i++) {
            tee.par[i] = 4;
            tee.handicap[i] = (byte) (i + 1);
        }
        tee.par[1] = 3;
        tee.par[2] = 5;
        Course course = new Course();
        course.tees = new Tee[] { tee };
        round = new Round();
        round.holes[0].selectedHole = 0;
        Player player = new Player();
        player.status = 1;
        round.players[0] = player;
        AppContext.setCourse(course);
        AppContext.setRound(round);
        AppContext.setPlayer(0, player);
        AppContext.setPlayerCount(1);
    }

    /** Par on every hole but the first, a 9 on that par 4. */
    private String adjustedTotal(int system, int handicap) {
        HoleStats card = round.holes[0];
        // Par is 16 * 4 + 3 + 5 = 72. A 9 on the par 4 hole 1 adds 5, for a gross of 77.
        for (int i = 0; i < 18; i++) card.setStrokes(i, (byte) (i == 0 ? 9 : AppContext.getCourse().par(0, i)));
        // lastHole holds the player's handicap.
        card.lastHole = (byte) handicap;
        // Setting 2 picks the system: 0 is USGA and 1 is RCGA.
        IntelliGolf.database.settings.setInt(2, system);
        ScorecardForm form = new ScorecardForm(null, 0);
        CanvasItem canvas = (CanvasItem) form.get(0);
        assertEquals("77", canvas.getWidget(13).text);
        return canvas.getWidget(15).text;
    }

    @Test
    public void usgaCapsAHoleByHandicap() {
        // Hole 1 is capped at 4 + 2 = 6, so 77 - 3 = 74.
        assertEquals("74", adjustedTotal(0, 5));   // up to 9: par + 2 = 6
        assertEquals("75", adjustedTotal(0, 15));  // 10 to 19: 7
        assertEquals("76", adjustedTotal(0, 25));  // 20 to 29: 8
        assertEquals("77", adjustedTotal(0, 35));  // 30 to 39: 9
    }

    @Test
    public void rcgaCapsAHoleByHandicap() {
        // Hole 1 is capped at 4 + 1 = 5, so 77 - 4 = 73.
        assertEquals("73", adjustedTotal(1, 0));   // par + 1
        assertEquals("74", adjustedTotal(1, 10));  // par + 2
        assertEquals("75", adjustedTotal(1, 20));  // par + 3
        assertEquals("76", adjustedTotal(1, 40));  // par + 4
    }

    /** Records the texts drawn, joined by '|'; draws nothing. */
    static class TextGraphics extends Graphics {
        /**
         * Starting with '|' puts a '|' on both sides of every text, so the checks match whole
         * texts only.
         */
        StringBuffer texts = new StringBuffer("|");
        private Font font;
        public void drawString(String s, int x, int y, int anchor) { texts.append(s).append('|'); }
        public void setFont(Font f) { font = f; }
        public Font getFont() { return font; }
        public void setColor(int rgb) { }
        public void setColor(int r, int g, int b) { }
        public void fillRect(int x, int y, int w, int h) { }
        public void drawRect(int x, int y, int w, int h) { }
        public void drawLine(int x1, int y1, int x2, int y2) { }
    }

    private void hole(int hole, int strokes, int putts, int teeShot, int drive) {
        HoleStats card = round.holes[0];
        card.setStrokes(hole, (byte) strokes);
        card.setPutts(hole, (byte) putts);
        // Terrain 0x1000 is a fairway hit and 0x100 a fairway missed left.
        card.scores[hole].terrain = (short) teeShot;
        card.scores[hole].distance = (short) drive;
    }

    @Test
    public void statsShowPuttsFairwaysAndGreens() {
        hole(0, 4, 2, 0x1000, 250);  // fairway, green in regulation
        hole(1, 3, 1, 0, 0);         // par 3 missed, up and down
        hole(2, 6, 3, 0x100, 230);   // fairway missed left, green in regulation
        hole(3, 5, 2, 0x1000, 270);  // fairway, green missed, no save
        // A bunker on hole 4, where par was not saved.
        round.holes[0].bunkers[3].terrain = 0xA0;
        StatsPanel panel = new StatsPanel(new Form("Stats"), 176, 200, 0);
        TextGraphics g = new TextGraphics();
        panel.paint(g, 176, 200);
        String t = g.texts.toString();
        // Strokes are 18 over 4 holes = 4.5 and putts 8 / 4 = 2.0. Drives average (250 + 230 +
        // 270) / 3 = 250.
        assertTrue(t, t.indexOf("|Strokes|4.5|") >= 0);
        assertTrue(t, t.indexOf("|Putts|2.0|") >= 0);
        assertTrue(t, t.indexOf("|Drive|250|") >= 0);
        assertTrue(t, t.indexOf("|Longest drive|270|") >= 0);
        // The par 3 has no fairway, so it is 2 of 3, and 66% is cut from 66.7.
        assertTrue(t, t.indexOf("|Fairways|66%|2/3|") >= 0);
        // Holes 1 and 3 reach the green in par - 2 strokes. Up & down counts the two missed
        // greens, where only hole 2 saves par.
        assertTrue(t, t.indexOf("|Greens|50%|2/4|") >= 0);
        assertTrue(t, t.indexOf("|Up & down|50%|1/2|") >= 0);
        assertTrue(t, t.indexOf("|Sand saves|0/1|") >= 0);
    }
}
