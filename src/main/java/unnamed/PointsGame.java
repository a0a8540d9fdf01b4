package unnamed;

/**
 * Kind 24: the points entered per hole (ScoreEntryForm, PendingEntryScreen), 3 bits a player
 * in the hole's value; a player's total over the scored holes.
 */
public final class PointsGame extends SideGame {

    public PointsGame(int courseId) {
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
        this.holeNumber = courseId;
    }

    public final void tally(int x, int y) {
        score += players.values()[y] >> (x * 3) & 7;
    }

    public final Cell describe(int x, int y) {
        return getCountCell(x, y);
    }

    public final int getValue(int x, int y) {
        return getDefaultValue(x, y);
    }

    public final boolean applyRules(int x, int y, StringBuffer buffer) {
        return true;
    }
}
