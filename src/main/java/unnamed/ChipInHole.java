/*
 * A countable side game that adds one to its score per qualifying hole in tally; describe and
 * getValue reuse the shared count-cell and default-value helpers, and applyRules accepts every
 * cell.
 */
package unnamed;

public final class ChipInHole
	extends SideGame
{
	public ChipInHole(int holeNumber)
	{
		name = "Chip ins";

		type = 0;
		enabled = true;
		hidden = false;
		splitCounts = false;

		twoColumns = false;
		perRound = false;
		perHole = false;
		percentage = false;
		countable = true;
		lowerIsBetter = false;
		cumulative = false;

		this.holeNumber = holeNumber;
	}

	/** Counts a hole that was played without a putt and without flag bit 0 set. */
	public final void tally(int player, int hole)
	{
		// A hole without a positive score is skipped before putts are read, so a zero putt count
		// on its own never adds to the score.
		if (scores.scoreOf(player, hole) > 0)
		{
			if (scores.puttsOf(player, hole) == 0)
			{
				if ((scores.getHoleFlags(player, hole) & 0x01) == 0)
				{
					score++;
				}
			}
		}
	}

	public final Cell describe(int row, int col)
	{
		return getCountCell(row, col);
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
