package unnamed;

/**
 * Kind 24: the points entered per hole (PointsEntryForm, PendingEntryScreen), 3 bits a player
 * in the hole's value; a player's total over the scored holes.
 */
public final class PointsGame extends SideGame {

    public PointsGame(int game) {
        this.name = "Points";
        this.type = 0;
        this.enabled = true;
        this.hidden = false;
        this.splitCounts = false;
        this.twoColumns = false;
        this.perRound = false;
        this.perHole = false;
        this.percentage = false;
        this.countable = true;
        this.lowerIsBetter = false;
        this.cumulative = false;
        this.holeNumber = game;
    }

    public final void tally(int player, int hole) {
        // Adds this player's three bits of the hole value; value 21 gives player 1 (21 >> 3) & 7 =
        // 2.
        score += players.values()[hole] >> (player * 3) & 7;
    }

    public final Cell describe(int player, int hole) {
        return getCountCell(player, hole);
    }

    public final int getValue(int player, int hole) {
        return getDefaultValue(player, hole);
    }

    public final boolean applyRules(int phase, int hole, StringBuffer message) {
        // There are no rules to check, so every phase passes.
        return true;
    }
}
