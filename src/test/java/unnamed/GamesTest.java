package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.intelligolf.midlet.IntelliGolf;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The side games on a small made-up round: par 4 but hole 3 (par 3) and hole 5 (par 5). */
public class GamesTest {
    private Round round;
    private ScoreCard card;

    @Before
    public void noStorage() {
        IntelliGolf.database = null; // ScoreCard.update() stores nothing
    }

    /** A round from hole 1 with one game of the kind for the players (one bit a player). */
    private SideGame game(int kind, int players) {
        Tee tee = new Tee();
        for (int h = 0; h < 18; h++) {
            tee.par[h] = (byte) (h == 2 ? 3 : h == 4 ? 5 : 4);
            tee.handicap[h] = (byte) (h + 1);
        }
        Course course = new Course();
        course.tees = new Tee[] { tee };
        round = new Round();
        round.rules = new HoleRules[] { new HoleRules(kind, players) };
        round.playerCount = 1;
        AppContext.setRound(round);
        AppContext.setCourse(course);
        card = new ScoreCard();
        return card.gameFor(0);
    }

    /**
     * Sets the four players' strokes on a hole. A 0 leaves the hole unscored for that player.
     */
    private void strokes(int hole, int a, int b, int c, int d) {
        int[] s = { a, b, c, d };
        for (int p = 0; p < 4; p++) round.holes[p].setStrokes(hole, (byte) s[p]);
    }

    /**
     * The result the game shows for a player after a hole, written after the "=".
     */
    private String text(SideGame game, int player, int hole) {
        return game.describe(player, hole).describe(true, "=");
    }

    @Test
    public void chipIns() {
        SideGame game = game(10, 0xF);
        assertEquals("Chip ins", game.name);
        for (int h = 0; h < 3; h++) {
            // Players 2 and 3 take two putts on holes 1 to 3, so they never chip in.
            for (int p = 1; p < 3; p++) round.holes[p].setPutts(h, (byte) 2);
        }
        strokes(0, 3, 4, 4, 4);   // players 1 and 4 hole out without a putt
        // Player 4 takes a putt on hole 1 after all, so his one chip in is on hole 2.
        round.holes[3].setPutts(0, (byte) 1);
        strokes(1, 4, 4, 4, 3);   // player 4 again; player 1 has no putt but picked up
        // Yards bit 1 marks hole 2 as picked up for player 1, so it is not a chip in.
        round.holes[0].setYards(1, (short) 1);
        strokes(2, 3, 3, 3, 3);
        round.holes[0].setPutts(2, (byte) 1);
        round.holes[3].setPutts(2, (byte) 1);
        strokes(3, 3, 4, 4, 0);   // hole 4 not scored by all: not counted yet
        assertEquals("=1", text(game, 0, 3));
        assertEquals("=0", text(game, 1, 3));
        assertEquals("=1", text(game, 3, 3));
        // Player 1's chip in on hole 1 has a cost of 1.
        assertEquals(1, game.describe(0, 0).cost);
    }

    @Test
    public void nicklauses() {
        SideGame game = game(12, 0xF);
        for (int h = 0; h < 4; h++) strokes(h, 4, 4, 4, 4);
        round.holes[1].setFlags(0, (short) 2);
        round.holes[1].setFlags(2, (short) 2); // par 3: no Nicklaus
        assertEquals("=1", text(game, 1, 3));
        assertEquals("=0", text(game, 0, 3));
        StringBuffer msg = new StringBuffer();
        assertTrue(game.applyRules(1, 0, msg));
        round.holes[3].setFlags(3, (short) 2);
        // Flags 6 combine the Nicklaus (2) and greenie (4) bits.
        round.holes[0].setFlags(3, (short) 6);
        assertTrue(game.applyRules(0, 3, msg));
        assertFalse(game.applyRules(1, 3, msg));
        assertEquals(Strings.get(Strings.RULE_VIOLATION), msg.toString());
    }

    @Test
    public void greenies() {
        SideGame game = game(11, 0xF);
        strokes(0, 3, 3, 3, 3);
        round.holes[0].setFlags(0, (short) 4);
        round.holes[1].setFlags(0, (short) 0x98); // barkie, arnie and polie: no greenie
        assertEquals("=1", text(game, 0, 0));
        assertEquals("=0", text(game, 1, 0));
    }

    @Test
    public void barkiesArniesPolies() {
        SideGame game = game(13, 0xF);
        strokes(0, 4, 4, 4, 4);
        strokes(1, 4, 4, 4, 4);
        round.holes[0].setFlags(0, (short) 0x08);
        round.holes[0].setFlags(1, (short) 0x90);  // one hole counts once
        round.holes[1].setFlags(0, (short) 0x80);
        round.holes[2].setFlags(0, (short) 0x06);  // Nicklaus and greenie: none
        // Player 1 gets 1 from 0x08 on hole 1 and 1 from 0x80 on hole 2, for 2. Player 2's 0x90
        // gives 1, and player 3's 0x06 gives 0.
        assertEquals("=2", text(game, 0, 1));
        assertEquals("=1", text(game, 1, 1));
        assertEquals("=0", text(game, 2, 1));
    }

    @Test
    public void points() {
        SideGame game = game(24, 0xF);
        short[] values = round.rules[0].values();
        // Each player gets 3 bits of the hole value, in player order, so no player can score more
        // than 7 on a hole. The totals are 3 + 2 = 5 for player 1, 1 for player 2 and 7 for player
        // 4.
        values[0] = 3 | 1 << 3;                   // 3, 1, 0, 0
        values[1] = 2 | 7 << 9;                   // 2, 0, 0, 7
        values[2] = 7;                            // hole 3 not scored by all: not counted
        strokes(0, 4, 4, 4, 4);
        strokes(1, 4, 4, 4, 4);
        strokes(2, 4, 4, 4, 0);
        assertEquals("=5", text(game, 0, 2));
        assertEquals("=1", text(game, 1, 2));
        assertEquals("=7", text(game, 3, 2));
    }

    @Test
    public void sandies() {
        SideGame game = game(14, 0xF); // players 1 and 2 against 3 and 4
        strokes(0, 4, 5, 5, 4);
        round.holes[0].bunkers[0].terrain = 0xA0;  // sandy at par
        round.holes[2].bunkers[0].terrain = 0xA0;  // over par: none
        strokes(1, 5, 4, 3, 4);
        round.holes[2].bunkers[1].terrain = 0xA0;
        round.holes[3].bunkers[1].terrain = 0xA0;
        // The player's own team comes first. Players 1 and 2 have one sandy (player 1 on hole 1),
        // while players 3 and 4 have two on hole 2.
        assertEquals("=1/2", text(game, 1, 1));
        assertEquals("=2/1", text(game, 3, 1));
    }

    @Test
    public void birdies() {
        SideGame game = game(15, 0xF);
        strokes(0, 3, 4, 3, 3);
        strokes(1, 4, 3, 4, 4);
        // On par 4, players 1, 3 and 4 birdie hole 1 and player 2 birdies hole 2, so each team has
        // 2.
        assertEquals("=2/2", text(game, 0, 1));
        strokes(2, 2, 3, 3, 3);   // par 3: a birdie for player 1
        assertEquals("=3/2", text(game, 1, 2));
        assertEquals("=2/3", text(game, 2, 2));
    }

    @Test
    public void twelves() {
        SideGame game = game(20, 0xF);
        // Each hole shares 12 points as 6, 4, 2 and 0 by score. Tied players split the points of
        // their places: 4 4 4 share 6 + 4 + 2 for 4 each.
        strokes(0, 3, 4, 5, 6);   // 6 4 2 0
        strokes(1, 4, 4, 5, 6);   // 5 5 2 0
        strokes(2, 3, 3, 3, 3);   // 3 3 3 3
        strokes(3, 4, 5, 5, 5);   // 6 2 2 2
        strokes(4, 5, 6, 7, 7);   // 6 4 1 1
        strokes(5, 4, 4, 4, 5);   // 4 4 4 0
        // Player 1's sum is 6 + 5 + 3 + 6 + 6 + 4 = 30, and player 4's is 0 + 0 + 3 + 2 + 1 + 0 =
        // 6.
        assertEquals("=+30", text(game, 0, 5));
        assertEquals("=+22", text(game, 1, 5));
        assertEquals("=+14", text(game, 2, 5));
        assertEquals("=+6", text(game, 3, 5));
    }

    @Test
    public void wolf() {
        SideGame game = game(22, 0xF);
        short[] values = round.rules[0].values();
        assertEquals(0x1001, values[1]);      // the wolf goes round, scored alone until he picks
        values[0] = 1 << 8 | 0;               // wolf 1 takes player 2
        strokes(0, 4, 5, 5, 6);               // won: +1 +1 -1 -1
        strokes(1, 4, 4, 4, 5);               // lone wolf 2 ties: carried over (2)
        values[2] = 3 << 8 | 2;               // wolf 3 takes player 4
        strokes(2, 4, 4, 3, 5);               // won at 1 + 2: -3 -3 +3 +3
        strokes(3, 4, 4, 4, 5);               // lone wolf 4 loses: +2 +2 +2 -6
        // The totals are +1 + 0 - 3 + 2 = 0 for player 1, -1 + 0 + 3 + 2 = +4 for player 3, and -1
        // + 0 + 3 - 6 = -4 for player 4.
        assertEquals("=0", text(game, 0, 3));
        assertEquals("=+4", text(game, 2, 3));
        assertEquals("=-4", text(game, 3, 3));
        // holes 17 and 18 go to the last player once hole 16 is scored
        for (int h = 4; h < 16; h++) strokes(h, 4, 4, 4, 4);
        assertTrue(game.applyRules(0, 16, null));
        assertEquals(0x1003, values[16]);
        assertEquals(0x1003, values[17]);
    }

    @Test
    public void loneWolfIsNotPending() {
        game(22, 0xF);
        round.rules[0].values()[0] = 15 << 8 | 0; // wolf 1 plays alone; hole 2 not picked yet
        Vector pending = new Vector();
        card.collectPending(0, pending);
        // Partner 15 counts as a decision, so hole 1 is not pending. Hole 2 still has its default
        // value.
        assertTrue(pending.isEmpty());
        card.collectPending(1, pending);
        assertEquals(1, pending.size());
    }

    @Test
    public void wolf3some() {
        SideGame game = game(23, 0x7);
        short[] values = round.rules[0].values();
        values[0] = 14 << 8 | 0;              // wolf 1 with the ghost (bogey, 5)
        strokes(0, 4, 4, 5, 0);               // tie: carried over (1)
        strokes(1, 4, 3, 4, 0);               // lone wolf 2 wins 4 + 2, pays 2 + 1
        values[2] = 0 << 8 | 2;               // wolf 3 takes player 1; the ghost (4) joins player 2
        strokes(2, 4, 4, 3, 0);               // won: +1 -2 +1
        // The totals are 0 - 3 + 1 for player 1, 0 + 6 - 2 for player 2 and 0 - 3 + 1 for player
        // 3.
        assertEquals("=-2", text(game, 0, 2));
        assertEquals("=+4", text(game, 1, 2));
        assertEquals("=-2", text(game, 2, 2));
    }
}
