package unnamed;

/**
 * A side game of the round; ScoreCard.gameFor builds one for each of the round's HoleRules.
 * A game is scored for one player at a time: the cell helpers replay the holes from the
 * round's start through the asked hole and call tally(player, hole) on each hole that all the
 * game's players have scored; tally adds to score (the player's count or points) and keeps
 * the ties carried over in streak.
 */
public abstract class SideGame {
    public String name;
    public int type;            // players the game is made for, 0 = any number
    public boolean enabled, hidden, splitCounts, twoColumns, perRound, perHole, percentage,
            countable, lowerIsBetter, cumulative;
    public int holeNumber;      // the game's index in the round
    public int score;
    public int streak;
    public int other;           // team counts: the other side's count
    public HoleRules players;   // the game: the players it applies to, its values per hole
    public ScoreCard scores;    // the round's scores

    /** Scores the hole for the player. */
    public abstract void tally(int player, int hole);

    /** The player's total through the hole. */
    public abstract Cell describe(int player, int hole);

    /** The player's result on the hole that the game ranks, lower is better. */
    public abstract int getValue(int player, int hole);

    /** Phase 0: the hole is entered, 1: it is left; false (with a message) holds the move. */
    public abstract boolean applyRules(int phase, int hole, StringBuffer msg);

    protected final Cell getCountCell(int player, int hole) {
        replay(player, hole);
        return new Cell(score, -1, false);
    }

    protected final Cell getSplitCell(int player, int hole) {
        replay(player, hole);
        return new Cell(score, other, false);
    }

    protected final Cell cellAt(int player, int hole) {
        replay(player, hole);
        return new Cell(score, -1, true);
    }

    protected final int getDefaultValue(int player, int hole) {
        return scores.scoreOf(player, hole);
    }

    protected final int distanceAt(int player, int hole) {
        return getValue(player, hole);
    }

    /** Team counts of a hole: the player's side gets its count, the other side's is kept. */
    protected final void addCounts(int player, int first, int second) {
        // A player in both groups gets the counts of both sides.
        if (players.inFirstGroup(player)) {
            score += first;
            other += second;
        }
        if (players.inSecondGroup(player)) {
            score += second;
            other += first;
        }
    }

    /** Counts the hole when the player has the flag on it. */
    protected final void setMark(int player, int hole, int flag) {
        // A mask of several flags, such as 0x98, still counts only once per hole.
        if ((scores.getFlags(player, hole) & flag) != 0) score++;
    }

    /**
     * Team games (TeamGame): the first side's results on the hole go to first, the other
     * side's to second, two a side (a lone player counts twice); returns 1 for a player of
     * the first side, -1 for the other side.
     */
    protected final int computeRange(int player, int hole, int[] first, int[] second) {
        int a = 0, b = 0;
        for (int i = 0; i < 5; i++) {
            // Only the first two players of each side, in slot order, are taken, and any more are
            // left out. A side with no player leaves its array as the caller passed it.
            if (players.inFirstGroup(i) && a < 2) first[a++] = getValue(i, hole);
            else if (players.inSecondGroup(i) && b < 2) second[b++] = getValue(i, hole);
        }
        if (a == 1) first[1] = first[0];
        if (b == 1) second[1] = second[0];
        // A player in neither group also gets -1.
        return players.inFirstGroup(player) ? 1 : -1;
    }

    // scores the holes from the round's start through the hole
    private void replay(int player, int hole) {
        // Each replay starts the counts from zero, so a game object can be asked about any hole
        // again and again.
        score = streak = other = 0;
        int h = scores.getStartHole();
        while (true) {
            if (isScored(h)) tally(player, h);
            if (h == hole) break;
            h = (h + 1) % 18;
        }
    }

    private boolean isScored(int hole) {
        boolean any = false;
        for (int i = 0; i < 5; i++) {
            if (players.appliesTo(i)) {
                // A hole counts only when every player of the game has strokes on it; a game with
                // no players scores no hole.
                if (scores.scoreOf(i, hole) == 0) return false;
                any = true;
            }
        }
        return any;
    }
}
