/*
 * A two-column side game whose tally scans all player slots for one hole and passes the counts for
 * the two player groups to addCounts for the given player's row. Cells come from the split-cell
 * layout, values from the default helper, and applyRules accepts every cell.
 */
package unnamed;

public final class SandTrap
	extends SideGame
{
	public SandTrap(int holeNumber)
	{
		name = "Sandies";

		type = 4;
		enabled = true;
		hidden = false;
		splitCounts = true;

		twoColumns = true;
		perRound = false;
		perHole = false;
		percentage = false;
		countable = true;
		lowerIsBetter = false;
		cumulative = false;

		this.holeNumber = holeNumber;
	}

	/** Counts, per player group, the active players whose shot flags match 0xA0 on this hole and who scored at most par. */
	public final void tally(int player, int hole)
	{
		int first = 0;
		int second = 0;

		// Five slots are scanned whatever player is passed; player only chooses where addCounts
		// records the result.
		for (int index = 0; index < 5; index++)
		{
			short flags;

			// Masking with 0xE0 keeps bits 5 to 7, so the test needs bits 7 and 5 set and bit 6
			// clear; lower bits are ignored.
			if (players.appliesTo(index) &&
				((flags = scores.getShotFlags(index, hole)) & 0xE0) == 0xA0 &&
				scores.scoreOf(index, hole) <= scores.holePar(index, hole))
			{
				// A player in both groups adds to both counts.
				if (players.inFirstGroup(index)) { first++; }
				if (players.inSecondGroup(index)) { second++; }
			}
		}

		addCounts(player, first, second);
	}

	public final Cell describe(int row, int col)
	{
		return getSplitCell(row, col);
	}

	public final int getValue(int row, int col)
	{
		return (getDefaultValue(row, col));
	}

	public final boolean applyRules(int row, int col, StringBuffer buf)
	{
		return true;
	}
}
