/*
 * Scores the Wolf side game hole by hole. tally compares the best distance of the wolf and partner
 * with the best distance of the other applicable players and moves the score by a pot or a padding
 * amount; ties build a streak that enlarges the next payout. applyRules picks a partner
 * automatically for player 0 on one hole per round.
 */
package unnamed;

public final class Wolf extends SideGame
  {

  public Wolf (int game)
    {
    name = "Wolf";
    type = 4;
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
    // 100 acts as a ceiling, so a side with no applicable player keeps 100.
    int a = 100;
    int b = 100;

    // the hole's card holds the wolf in the low byte and the partner in the high byte
    final int wfi = cards[holenb] & 255;
    final int pwi = cards[holenb] >> 8;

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

    // Equal values only carry as a tie when pwi is at most 15 or slot 0 is zero; otherwise they
    // fall through, and since a < b fails, they score as a loss for the wolf side.
    if (a == b && (pwi <= 15 || slots[0] == 0))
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
        // Example with streak 1: pwi of 15 or more gives pot 9 and padding 3, and a lower pwi
        // gives 2 and 2.
        pot = 6 + streak * 3;
        padding = 2 + streak;
        }
      else
        {
        pot = padding = 1 + streak;
        }
      streak = 0;

      boolean aLeads = a < b;

      SideGame me = this;
      // The wolf and partner win or lose the pot, and anyone else gets the padding with the
      // opposite sign, so with a < b the wolf gains the pot while an outsider loses the padding.
      boolean outsider = (wn != wfi && wn != pwi);
      int amt1 = outsider ? padding : pot;
      int amt2 = aLeads ? amt1 : -amt1;
      if (outsider) amt2 = -amt2;
      me.score += amt2;
      }
    } // update()

  public final Cell describe (int mnb, int holenb)
    {
    return cellAt(mnb, holenb);
    }

  public final int getValue (int player, int hole)
    {
    return getDefaultValue(player, hole);
    }

  // For player 0 on the hole after the round's start, picks the active player with the
  // lowest cell cost as partner and assigns him to that hole and the next one.
  public final boolean applyRules (final int mnb, final int holenb, final StringBuffer chk)
    {
    final short[] cards = players.values();

    if (mnb == 0)
      {
      // Example: start hole 3 gives fix 0, fixx 1 and next 2; start hole 0 gives 15, 16 and 17.
      int fix = (scores.getStartHole() + 15) % 18;
      int fixx = (fix + 1) % 18;
      int next = (fixx + 1) % 18;
      if (holenb == fixx)
        {
        // Pick a partner
        int closest = 1000;
        // On equal cost the lowest index is kept, and with no applicable player the partner stays
        // 0.
        int partner = 0;
        for (int ai = 0; ai < 5; ++ai)
          {
          if (players.appliesTo(ai))
            {
          	final Cell cell = describe(ai, holenb);
            if (cell.cost < closest)
              {
              closest = cell.cost;
              partner = ai;
              }
            }
          }
        if (scores.scoreOf(partner,fix) != 0)
          {
          cards[fixx] = cards[next] = (short)(HoleRules.NOT_PICKED << 8 | partner);
          }

        // Runs on every call for hole fixx, whether or not the cards were changed.
        scores.update();
        }
      }
    return true;
    } // isAllowed()
  } // Wolf
