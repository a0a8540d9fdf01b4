package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** Plays holes through HoleScoreScreen's own key handling and reads the stored round back. */
public class RoundTest {

    @Test
    public void strokesPuttsAndAPickedUpHoleAreStored() throws Exception {
        Phone.start();
        Course course = new Course();
        course.name = "Test Links";
        Tee tee = new Tee();
        tee.name = "White";
        for (int i = 0; i < 18; i++) {
            tee.par[i] = 4;
            tee.handicap[i] = (byte) (i + 1);
        }
        tee.par[1] = 3;
        course.tees = new Tee[] { tee };
        IntelliGolf.database.courseSets.save(course);

        GameScreen games = (GameScreen) IntelliGolf.display.getCurrent();
        games.reload();
        games.setSelectedIndex(0, true);
        games.commandAction(List.SELECT_COMMAND, games);
        // The loop waits up to 5 seconds for the hole screen to open.
        for (int i = 0; i < 50 && !(IntelliGolf.display.getCurrent() instanceof HoleScoreScreen); i++) {
            Thread.sleep(100);
        }
        HoleScoreScreen screen = (HoleScoreScreen) IntelliGolf.display.getCurrent();
        CanvasItem panel = (CanvasItem) screen.get(0);
        AppContext.getRound().options |= 2;    // net scores: a "0" picks the hole up
        AppContext.getRound().holes[0].lastHole = 18; // handicap 18: a stroke on each hole

        panel.keyPressed('5');                       // hole 1: 5 strokes, focus moves to putts
        panel.keyPressed('2');                       // 2 putts, focus back on the strokes
        panel.keyPressed(10);                        // next hole
        panel.keyPressed('0');                       // hole 2 (par 3) picked up
        assertEquals("6", panel.getWidget(110).text); // par 3 + 1 stroke + net double bogey
        panel.keyPressed(10);

        // The key presses have already stored the round, so it is loaded back as the round in
        // progress.
        Round stored = IntelliGolf.database.rounds.load();
        HoleStats card = stored.holes[0];
        assertEquals(5, card.getStrokes(0));
        assertEquals(2, card.getPutts(0));
        assertEquals(6, card.getStrokes(1));
        assertTrue((card.getYards(1) & 1) != 0);     // marked as picked up
        // Hole 3 was never entered, so it stays 0.
        assertEquals(0, card.getStrokes(2));
    }
}
