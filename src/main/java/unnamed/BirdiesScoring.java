/*
 * Scores a side game hole by hole by counting how many of the taking-part players finished below
 * par. It keeps the counts for the first and second group apart and adds them to the given
 * player's row through addCounts. The constructor sets the base-class display and counting
 * switches, and describe, getValue and applyRules defer to the base-class defaults.
 */
package unnamed;

public final class BirdiesScoring extends SideGame
{
    public BirdiesScoring(int holes)
    {
        super();
        name = "Birdies";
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
        this.holeNumber = holes;
    }

    final public void tally(int player, int hole)
    {
        {
            int bestScore = 0;
            int ballScore;
            int secondBestScore = 0;
            // Walks all five player slots whatever the player count, and counts only those for
            // which players.appliesTo holds.
            for(int i = 0; i < 5; i++)
            {
                if(players.appliesTo(i))
                {
                    // Below par gives a negative value: for example distanceAt 3 against a hole
                    // par of 4 gives -1 and counts, while 4 against 4 gives 0 and does not.
                    ballScore = distanceAt(i, hole) - scores.holePar(i, hole);
                    if(ballScore < 0)
                    {
                        // The two checks are independent, so a slot that is in both groups raises
                        // both counts.
                        if(players.inFirstGroup(i))
                            bestScore++;
                        if(players.inSecondGroup(i))
                            secondBestScore++;
                    }
                }
            }

            // The hole is used only to read values; both counts go to the row given by the player
            // argument.
            addCounts(player, bestScore, secondBestScore);
        }
    }


    final public Cell describe(int playerIndex, int holeIndex)
    {
        return getSplitCell(playerIndex, holeIndex);
    }

    final public int getValue(int playerIndex, int holeIndex)
    {
        return getDefaultValue(playerIndex, holeIndex);
    }

    final public boolean applyRules(int playerIndex, int holeIndex, StringBuffer holeText )
    {
        return true;
    }
}
