package unnamed;

public final class TwelvesScoring extends PlayerBase
{
    public TwelvesScoring(int holes)
    {
        super();
        name = "Twelves";
        scoreType = 4;
        perHoleScores = true;
        usesHandicaps = false;
        teamScores = false;
        showsPoints = true;
        usesSkins = false;
        usesCarryover = false;
        usesPresses = false;
        splitsTies = true;
        needsOrder = false;
        needsBets = false;
        this.holeCount = holes;
    }

    public final void tallyScores(int rule, int hole)
    {
        PlayerBase otherPlayer;
        PlayerBase player;
        final DistanceSummary distances =
                new DistanceSummary(this, players, hole, 0);

        switch(distances.tieCount)
        {
            case 1:
                if(distances.valueAt(rule) == distances.minValue)
                {
                    otherPlayer = this;
                    otherPlayer.points += 6;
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
                                otherPlayer.points += 4;
                            }
                            else
                            {
                                final DistanceSummary distances3 = new DistanceSummary(this, players, hole,
                                        distances2.minValue);

                                if(distances3.tieCount == 2)
                                {
                                    otherPlayer = this;
                                    otherPlayer.points += 1;
                                }
                                else
                                {
                                    if(distances3.valueAt(rule) == distances3.minValue)
                                    {
                                        otherPlayer = this;
                                        otherPlayer.points += 2;
                                    }
                                }
                            }
                            break;

                        case 2:
                            if(distances2.valueAt(rule) == distances2.minValue)
                            {
                                otherPlayer = this;
                                otherPlayer.points += 3;
                            }
                            break;

                        case 3:
                            otherPlayer = this;
                            otherPlayer.points += 2;
                            break;
                    }
                }
                break;

            case 2:
                if(distances.valueAt(rule) == distances.minValue)
                {
                    otherPlayer = this;
                    otherPlayer.points += 5;
                }
                else
                {
                    final DistanceSummary distances2 = new DistanceSummary(this, players, hole,
                            distances.minValue);

                    if(distances2.tieCount == 2)
                    {
                        otherPlayer = this;
                        otherPlayer.points += 1;
                    }
                    else
                    {
                        if(distances2.valueAt(rule) == distances2.minValue)
                        {
                            otherPlayer = this;
                            otherPlayer.points += 2;
                        }
                    }
                }
                break;

            case 3:
                if(distances.valueAt(rule) == distances.minValue)
                {
                    player = this;
                    player.points += 4;
                }
                break;

            case 4:
                player = this;
                player.points += 3;
                break;
        }
    }

    final public MoveScore createCell(int playerIndex, int holeIndex)
    {
        return createPointsCell(playerIndex, holeIndex);
    }

    final public int computeValue(int playerIndex, int holeIndex)
    {
        return defaultValue(playerIndex, holeIndex);
    }

    final public boolean isAllowed(int playerIndex, int holeIndex, StringBuffer holeText )
    {
        return true;
    }
}
