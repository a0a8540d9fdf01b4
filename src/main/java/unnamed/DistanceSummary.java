package unnamed;

/**
 * The game's players ranked on a hole: the lowest value above floor (minValue) and how many
 * players share it (tieCount; 0 when none is left).
 */
public final class DistanceSummary {
    public int minValue = Integer.MAX_VALUE;
    public int tieCount;
    private int[] values = new int[5];

    public DistanceSummary(SideGame course, HoleRules players, int hole, int floor) {
        for (int i = 0; i < 5; i++) {
            if (players.appliesTo(i)) {
                // values is set only for the players the game applies to, and the others stay 0.
                int v = values[i] = course.distanceAt(i, hole);
                // For example, values 4, 3 and 3 with floor 2 give minValue 3 and tieCount 2; with
                // floor 3 they give 4 and 1.
                if (v > floor && v < minValue) {
                    minValue = v;
                    tieCount = 1;
                }
                else if (v == minValue) tieCount++;
            }
        }
    }

    public int valueAt(int player) {
        return values[player];
    }
}
