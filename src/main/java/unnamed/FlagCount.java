package unnamed;

/**
 * Counts the holes on which the player has one of the game's flags of HoleSettingsForm:
 * kind 11 the Greenie (4), kind 13 the Barkie, Arnie and Polie (0x98).
 */
public final class FlagCount extends SideGame {
    private int flags;

    public FlagCount(int game, String name, int flags) {
        this.name = name;
        // The count is a plain number on each hole: shown, countable, and higher is better.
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
        // flags is the bit mask this count marks, e.g. 4 or 0x98.
        this.flags = flags;
    }

    public final void tally(int player, int hole) {
        setMark(player, hole, flags);
    }

    public final Cell describe(int player, int hole) {
        return getCountCell(player, hole);
    }

    public final int getValue(int player, int hole) {
        return getDefaultValue(player, hole);
    }

    public final boolean applyRules(int phase, int hole, StringBuffer message) {
        // There are no rules to check, so every phase is accepted.
        return true;
    }
}
