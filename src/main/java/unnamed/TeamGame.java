/*
 * Scores a two-sided team side game: computeRange fills two counts per side and returns the base
 * points, and tally compares the sides and applies the result to this game's score and streak.
 */
package unnamed;

public abstract class TeamGame extends SideGame
  {

  public final void tally (int round, int player, int mode)
    {
    int[] countA = new int[2];
    int[] countB = new int[2];
    int pts = computeRange(round, player, countA, countB);
    int a, b;
    switch (mode)
      {
      case 0:
        // best of each side
        a = Math.min(countA[0], countA[1]);
        b = Math.min(countB[0], countB[1]);
        break;
      case 1:
        // sum of each side
        a = countA[0] + countA[1];
        b = countB[0] + countB[1];
        break;
      default:
        a = b = 0;
      } // switch

    // Points grow with the streak of carried ties: pts 2 with streak 1 gives 4.
    final int dp = pts * (1 + streak);

    SideGame me = this;
    if (a == b) // team is tied
      {
      // On a tie that isLast settles, the first applicable slot decides the sign (plus for the
      // first group), and the streak is left unchanged.
      if (scores.isLast(player))
        {
        for (int ai = 0; ai < 5; ++ai)
          {
          if (players.appliesTo(ai))
            {
            if (players.inFirstGroup(ai))
              me.score += dp;
            else
              me.score -= dp;
            return;
            }
          }
        }
      else
        {
        if (!players.canBonus())
          return;
        me.streak++;
        }
      }
    else
      {
      streak = 0;
      if (a < b)
        me.score += dp;
      else
        me.score -= dp;
      }
    } // updateScore()

  } // TeamGame
