package unnamed;

public final class BirdiesScoring extends PlayerBase
{
    public BirdiesScoring(int holes)
    {
        super();
        name = "Birdies";
        scoreType = 4;
        perHoleScores = true;
        usesHandicaps = false;
        teamScores = true;
        showsPoints = true;
        usesSkins = false;
        usesCarryover = false;
        usesPresses = false;
        splitsTies = true;
        needsOrder = false;
        needsBets = false;
        this.holeCount = holes;
    }

    final public void tallyScores(int rule, int hole)
    {
        {
            int bestScore = 0;
            int ballScore;
            int secondBestScore = 0;
            for(int i = 0; i < 5; i++)
            {
                if(players.isPlaying(i))
                {
                    ballScore = getScore(i, hole) - course.getPar(i, hole);
                    if(ballScore < 0)
                    {
                        if(players.onFirstSide(i))
                            bestScore++;
                        if(players.onSecondSide(i))
                            secondBestScore++;
                    }
                }
            }

            addSidePoints(rule, bestScore, secondBestScore);
        }
    }


    final public MoveScore createCell(int playerIndex, int holeIndex)
    {
        return createDefaultCell(playerIndex, holeIndex);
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
