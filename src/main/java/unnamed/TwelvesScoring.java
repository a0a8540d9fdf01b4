/*
 * Scores a twelve-point side game for one hole by placing players on their distance values and
 * adding a fixed share to score. DistanceSummary gives the lowest value and how many players share
 * it; a deeper summary, built with the previous minimum, gives the next place. The points depend
 * on how many tie at each place and on whether this player's value matches that place's minimum.
 */
package unnamed;

public final class TwelvesScoring extends SideGame
{
    public TwelvesScoring(int holes)
    {
        super();
        name = "Twelves";
        type = 4;
        enabled = true;
        hidden = false;
        splitCounts = false;
        twoColumns = true;
        perRound = false;
        perHole = false;
        percentage = false;
        countable = true;
        lowerIsBetter = false;
        cumulative = false;
        this.holeNumber = holes;
    }

    public final void tally(int rule, int hole)
    {
        SideGame otherPlayer;
        SideGame player;
        final DistanceSummary distances =
                new DistanceSummary(this, players, hole, 0);

        switch(distances.tieCount)
        {
            // Lone first place. For example, if one more player then takes second alone and two
            // share third, the scores are 6, 4, 1 and 1; with a lone third they are 6, 4 and 2,
            // and both add up to 12.
            case 1:
                if(distances.valueAt(rule) == distances.minValue)
                {
                    otherPlayer = this;
                    // score belongs to this game object, so the points are added to it directly.
                    otherPlayer.score += 6;
                }
                else
                {
                    final DistanceSummary distances2 = new DistanceSummary(this, players, hole,
                            distances.minValue);

                    switch(distances2.tieCount)
                    {
                        case 1:
                            if(distances2.valueAt(rule) == distances2.minValue)
                            {
                                otherPlayer = this;
                                otherPlayer.score += 4;
                            }
                            else
                            {
                                final DistanceSummary distances3 = new DistanceSummary(this, players, hole,
                                        distances2.minValue);

                                if(distances3.tieCount == 2)
                                {
                                    otherPlayer = this;
                                    otherPlayer.score += 1;
                                }
                                else
                                {
                                    if(distances3.valueAt(rule) == distances3.minValue)
                                    {
                                        otherPlayer = this;
                                        otherPlayer.score += 2;
                                    }
                                }
                            }
                            break;

                        // A lone first place with two sharing second gives 6, 3 and 3.
                        case 2:
                            if(distances2.valueAt(rule) == distances2.minValue)
                            {
                                otherPlayer = this;
                                otherPlayer.score += 3;
                            }
                            break;

                        // A lone first place with three sharing second gives 6 and then 2 each.
                        case 3:
                            otherPlayer = this;
                            otherPlayer.score += 2;
                            break;
                    }
                }
                break;

            // Two share first place with 5 each; the next place either gives 1 to each of two tied
            // players or 2 to a lone one, so 5 + 5 + 1 + 1 and 5 + 5 + 2 both make 12.
            case 2:
                if(distances.valueAt(rule) == distances.minValue)
                {
                    otherPlayer = this;
                    otherPlayer.score += 5;
                }
                else
                {
                    final DistanceSummary distances2 = new DistanceSummary(this, players, hole,
                            distances.minValue);

                    if(distances2.tieCount == 2)
                    {
                        otherPlayer = this;
                        otherPlayer.score += 1;
                    }
                    else
                    {
                        if(distances2.valueAt(rule) == distances2.minValue)
                        {
                            otherPlayer = this;
                            otherPlayer.score += 2;
                        }
                    }
                }
                break;

            // Three share first place and get 4 each; the last player gets nothing.
            case 3:
                if(distances.valueAt(rule) == distances.minValue)
                {
                    player = this;
                    player.score += 4;
                }
                break;

            // All four tie and get 3 each; this case adds without comparing this player's value.
            case 4:
                player = this;
                player.score += 3;
                break;
        }
    }

    final public Cell describe(int playerIndex, int holeIndex)
    {
        return cellAt(playerIndex, holeIndex);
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
