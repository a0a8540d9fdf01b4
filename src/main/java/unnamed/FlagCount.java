package unnamed;

/**
 * Counts the holes on which the player has one of the game's flags of HoleSettingsForm:
 * kind 11 the Greenie (4), kind 13 the Barkie, Arnie and Polie (0x98).
 */
public final class FlagCount extends SideGame {
    private int flags;

    public FlagCount(int courseId, String name, int flags) {
        this.name = name;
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
        this.flags = flags;
    }

    public final void tally(int x, int y) {
        setMark(x, y, flags);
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
