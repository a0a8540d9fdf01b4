package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import java.util.Vector;

/**
 * The round's cards as the round's screens and the games read them (the games' "scores").
 * In the round "game" counts its games (Round.playerCount, rules).
 */
public final class ScoreCard {
    private Round round;
    private Course course;

    public ScoreCard() {
        this(AppContext.getRound(), AppContext.getCourse());
    }

    /**
     * The course may be null when only game names are read, as SettingsScreen does. Par, handicap
     * strokes and tees need a course.
     */
    public ScoreCard(Round round, Course course) {
        this.round = round;
        this.course = course;
    }

    public int getGameCount() {
        return round.playerCount;
    }

    public HoleRules holeRules(int game) {
        // Any index outside the round's games gives null, and gameFor depends on it.
        return game >= 0 && game < round.playerCount ? round.rules[game] : null;
    }

    public String getGameName(int game) {
        SideGame c = gameFor(game);
        return c != null ? c.name : "";
    }

    /**
     * The game for the round's HoleRules by kind. Kinds, as HoleScoreScreen.flagText and
     * HoleSettingsForm read them: 1x count a thing per hole, 2x play for points.
     * 10 ChipInHole, 11 FlagCount greenies (flag 4), 12 NicklausScoring (Nicklaus, flag 2),
     * 13 FlagCount barkies/arnies/polies (flags 0x98), 14 SandTrap, 15 BirdiesScoring,
     * 20 TwelvesScoring, 22 Wolf, 23 Wolf3Some (wolf and partner picked per hole),
     * 24 PointsGame (points entered per hole, 3 bits a player). TeamGame is the
     * base team games would have. Unknown kinds give null.
     */
    public SideGame gameFor(int game) {
        HoleRules rules = holeRules(game);
        if (rules == null) return null;
        SideGame c;
        switch (rules.getType()) {
            case 10: c = new ChipInHole(game); break;
            case 11: c = new FlagCount(game, "Greenies", 4); break;
            case 12: c = new NicklausScoring(game); break;
            case 13: c = new FlagCount(game, "Barkies/Arnies/Polies", 0x98); break;
            case 14: c = new SandTrap(game); break;
            case 15: c = new BirdiesScoring(game); break;
            case 20: c = new TwelvesScoring(game); break;
            case 22: c = new Wolf(game); break;
            case 23: c = new Wolf3Some(game); break;
            case 24: c = new PointsGame(game); break;
            default: return null;
        }
        // Each game gets the rules and this card before it is returned; unknown kinds return
        // before this point.
        c.players = rules;
        c.scores = this;
        return c;
    }

    /** The games that wait for an entry on the hole: a wolf's partner, the points of kind 24. */
    public void collectPending(int hole, Vector pending) {
        for (int i = 0; i < round.playerCount; i++) {
            int type = round.rules[i].getType();
            short value = round.rules[i].values()[hole];
            // && binds tighter than ||. Wolf kinds wait while the high byte is NOT_PICKED, and
            // kind 24 waits while the value is 0. The shift keeps the short's sign.
            if ((type == 22 || type == 23) && value >> 8 == HoleRules.NOT_PICKED || type == 24 && value == 0) {
                pending.addElement(new Integer(i));
            }
        }
    }

    public HoleStats cardOf(int player) {
        return round.holes[player];
    }

    public int scoreOf(int player, int hole) {
        return round.holes[player].getStrokes(hole);
    }

    public int puttsOf(int player, int hole) {
        return round.holes[player].getPutts(hole);
    }

    /** The game flags of the hole (HoleSettingsForm: 2 Nicklaus, 4, 8, 0x10, 0x80). */
    public short getFlags(int player, int hole) {
        return round.holes[player].getFlags(hole);
    }

    /** The hole's marks: 1 = picked up (kept with the card's yards). */
    public short getHoleFlags(int player, int hole) {
        return round.holes[player].getYards(hole);
    }

    public boolean hasHoleFlag(int player, int hole, int flag) {
        return (getHoleFlags(player, hole) & flag) != 0;
    }

    public boolean isLocked(int player, int hole, int flag) {
        return hasHoleFlag(player, hole, flag);
    }

    /** The lie bits of the hole's bunker shot. */
    public short getShotFlags(int player, int hole) {
        return round.holes[player].bunkers[hole].terrain;
    }

    /** True when the player has entered putts in the round. */
    public boolean tracksPutts(int player) {
        // Only holes 0 to 17 are checked.
        for (int i = 0; i < 18; i++) {
            if (round.holes[player].getPutts(i) > 0) return true;
        }
        return false;
    }

    public int holePar(int player, int hole) {
        return course.par(teeOf(player), hole);
    }

    /** The player's handicap. */
    public int handicapOf(int player) {
        return round.holes[player].lastHole;
    }

    /** The strokes a handicap gets on the hole (by its stroke index), negative for plus handicaps. */
    public int handicapStrokes(int player, int hole, int handicap) {
        // Worked: handicap 20 gives 1 stroke on every hole and 2 on stroke indexes 1 and 2.
        // Handicap -3 gives 0 by Java's truncating division, then -1 on indexes 16 to 18.
        int index = course.handicap(teeOf(player), hole);
        int n = handicap / 18;
        int rest = handicap % 18;
        if (rest > 0 && index <= rest) n++;
        if (rest < 0 && index > 18 + rest) n--;
        return n;
    }

    /** A round option (Round.options): 2 = handicap rules (net to par, picked-up holes). */
    public boolean isRuleEnabled(int rule) {
        return (round.options & rule) != 0;
    }

    /** The player's net score to par through the hole. */
    public String ruleText(int player, int hole) {
        return toPar(player, hole, true);
    }

    /** The player's score to par through the hole. */
    public String plainText(int player, int hole) {
        return toPar(player, hole, false);
    }

    private String toPar(int player, int hole, boolean net) {
        int total = 0;
        boolean any = false;
        // Walks from the starting hole through the asked hole, wrapping after hole 17. Holes with
        // 0 strokes are left out.
        int h = round.lastHole;
        while (true) {
            int strokes = scoreOf(player, h);
            if (strokes != 0) {
                total += strokes - holePar(player, h);
                if (net) total -= handicapStrokes(player, h, handicapOf(player));
                any = true;
            }
            if (h == hole) break;
            h = (h + 1) % 18;
        }
        if (!any) return "";
        // Example: 5 on a par 4 and 3 on a par 4 total 0, shown as "E". Below par keeps its minus
        // sign, and a player with nothing scored gets "".
        return total > 0 ? "+" + total : total == 0 ? "E" : String.valueOf(total);
    }

    /** The starting hole. */
    public int getStartHole() {
        return round.lastHole;
    }

    public boolean isLast(int hole) {
        // Holes are indexes 0 to 17, so when starting at 10, hole 9 is the last.
        return (hole + 1) % 18 == round.lastHole;
    }

    /** Stores the round after a change. */
    public void update() {
        // Nothing is stored while no database is open.
        if (IntelliGolf.database != null) RoundStore.current().save(round);
    }

    private int teeOf(int player) {
        int tee = round.holes[player].selectedHole;
        // A tee index outside the course's tees falls back to tee 0.
        return tee < 0 || tee >= course.tees.length ? 0 : tee;
    }
}
