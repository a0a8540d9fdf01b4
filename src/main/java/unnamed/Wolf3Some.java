/*
 * Scores a three-player Wolf variant hole by hole the same way Wolf does, except that the hole's
 * par plus one seeds one side's best value and the pot and padding formulas depend on whether pwi
 * is 15 or more, exactly 14, or lower. applyRules accepts every input and changes nothing.
 */
package unnamed;

public final class Wolf3Some extends SideGame
  {

  public Wolf3Some (int game)
    {
    name = "Wolf 3some";
    type = 3;
    enabled = true;
    hidden = false;
    splitCounts = false;
    twoColumns = true;
    perRound = false;
    perHole = true;
    percentage = false;
    countable = false;
    lowerIsBetter = false;
    cumulative = false;

    holeNumber = game;
    }

  public final void tally (int wn, int holenb)
    {
    final short[] cards = players.values();
    final short[] slots = players.getSlots();

    int countA = 0;
    int countB = 0;
    int a = 100;
    int b = 100;

    // the hole's card holds the wolf in the low byte and the partner in the high byte
    final int wfi = cards[holenb] & 255;
    final int pwi = cards[holenb] >> 8;

    int rn = 1 + scores.holePar(wfi,holenb); 
    // Example: par 4 gives rn 5; with pwi 14 the wolf side starts at 5, otherwise the other side
    // does, so the seeded side's best is at most 5.
    if (pwi == 14) a = rn; else b = rn;

    for (int ai = 0; ai < 5; ++ai)
      {
      if (players.appliesTo(ai))
        {
    	int r = distanceAt(ai,holenb);
        if (ai == pwi || ai == wfi)
        {
          if (r < a) a = r;
        }
        else
        {
          if (r < b) b = r;
        }
        }
      }
    // Unlike Wolf, a pwi of exactly 15 only carries a tie when slot 0 is zero.
    if (a == b && (pwi < 15 || slots[0] == 0))
      {
      // bonus for drawn game
      if (players.canBonus())
        {
        if (pwi >= 15)
          {
          streak += 2;
          }
        else
          {
          streak += 1;
          }
        }
      }
    else
      {
      int pot;
      int padding;
      if (pwi >= 15) 
        { 
          pot = 4 + streak * 2;
          padding = 2 + streak;
        }
      else if (pwi == 14)
        { 
          // Example with streak 1: pwi 14 gives pot 4 and padding 2; pwi of 15 or more gives 6 and
          // 3; a lower pwi gives 2 and 4.
          pot = 2 + streak * 2;
          padding = 1 + streak;
        }
      else
        {
          pot = 1 + streak * 1;
          padding = 2 + streak * 2;
        }
      streak = 0;
      boolean aLeads = a < b;
      SideGame me = this;
      boolean outsider = (wn != wfi && wn != pwi);
      int amt1 = outsider ? padding : pot;
      int amt2 = aLeads ? amt1 : -amt1;
      if (outsider) amt2 = -amt2;
      me.score += amt2;
      }
    } // update()

  public final Cell describe (int playerIndex, int holeIndex)
    {
    return cellAt(playerIndex, holeIndex);
    }

  public final int getValue (int player, int hole)
    {
    return getDefaultValue(player, hole);
    }
  public final boolean applyRules (int mnb, int holenb, StringBuffer chk)
    {
    return true;
    }

  } // Wolf3Some
