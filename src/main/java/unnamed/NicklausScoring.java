/*
 * A countable side game on the SideGame defaults. tally puts mark 2 on any hole whose par is above
 * 3, and describe and getValue use the base class's count cell and default value. applyRules
 * checks only x equal to 1: the entry is rejected when more than one applicable player has flag
 * bit 2 on hole y.
 */
package unnamed;

public final class NicklausScoring extends SideGame {

    public NicklausScoring(int courseId) {
        this.name = "Nicklauses";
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
        // With par 3 nothing is marked; with par 4 or 5 setMark stores 2.
        if (scores.holePar(x, y) > 3) {
            setMark(x, y, 2);
        }
    }

    public final Cell describe(int x, int y) {
        return getCountCell(x, y);
    }

    public final int getValue(int x, int y) {
        return getDefaultValue(x, y);
    }

    public final boolean applyRules(int x, int y, StringBuffer buffer) {
        int count = 0;

        if (x == 1) {
            // Count active players whose flags for this hole have bit 2 set
            int i = 0;
            // Scans player slots 0 to 4 and skips those appliesTo rejects, so their flags are not
            // counted.
            while (i < 5) {
                if (this.players.appliesTo(i) == true) {
                    if ((this.scores.getFlags(i, y) & 0x2) != 0) {
                        count++;
                    }
                }
                i++;
            }
            // If players 0 and 3 both apply and both have bit 2 set, count is 2. The check fails,
            // the rule-violation text is appended and false is returned. One flagged player
            // passes.
            if (count > 1) {
                buffer.append(Strings.get(Strings.RULE_VIOLATION));
                return false;
            }
        }
        return true;
    }
}
