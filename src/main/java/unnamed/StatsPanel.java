/*
 * A scrollable statistics panel for one round, sized to hold 11 row heights and 3 separator
 * heights and never shorter than the height passed in. Each paint builds a local RoundTotals
 * object whose initializer walks the round's 18 holes through a new ScoreCard. It adds sums and
 * counts per par category and for the whole round, then draws a header, ten rows and two
 * separators, each row taking a sums array and a counts array. Left and right traversal that the
 * superclass does not handle, and release of key code 32, ask the owning PlayerMenu to switch
 * section.
 */
package unnamed;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

public final class StatsPanel extends CyclingItem implements KeyHandler {

    private int roundIndex;
    private RowRenderer layout;

    public StatsPanel(Form ownerForm, int width, int height, int roundIndex_) {
        super(null, ownerForm);
        layout = new RowRenderer(width, Strings.get(Strings.STAT_GIR_PUTTS));
        // Store round index
        roundIndex = roundIndex_;
        // Set content dimensions
        this.contentWidth = width;
        // Example: rowHeight 12 and separator height 3 give 11*12 + 3*3 = 141. A height argument
        // of 160 then raises contentHeight to 160.
        this.contentHeight = 11 * layout.rowHeight + 3 * RowRenderer.separatorHeight();
        // Ensure minimum height
        if (this.contentHeight < height) {
            this.contentHeight = height;
        }
    }

    // Passes left/right navigation on to the owning menu
    public final boolean traverse(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
        // Call parent traverse method and store result
        boolean handled = super.traverse(direction, viewportWidth, viewportHeight, visibleRect);
        // Only process if parent didn't handle it
        if (!handled) {
            // This is reached only when the superclass did not consume the key. LEFT asks for
            // section 0 and RIGHT for section 2, and the superclass result is returned unchanged.
            byte focusDirection;
            PlayerMenu menu;
            // Canvas.LEFT
            if (direction == 2) {
                menu = (PlayerMenu) this.form;
                focusDirection = 0;
                menu.switchSection(focusDirection);
            }
            // Canvas.RIGHT
            else if (direction == 5) {
                menu = (PlayerMenu) this.form;
                focusDirection = 2;
                menu.switchSection(focusDirection);
            }
        }
        return handled;
    }

    public final void keyReleased(int keyCode) {
        // Key code 32 switches the owning menu's section
        if (keyCode == 32) {
            PlayerMenu menu = (PlayerMenu) this.form;
            // Uses the same section value 2 as RIGHT in traverse. The cast assumes the owning form
            // is a PlayerMenu.
            menu.switchSection((byte) 2);
        }
    }

    // Main painting logic for the statistics panel
    public final void paint(Graphics graphics, int x, int y) {
        // Call parent paint method first
        super.paint(graphics, x, y);

        // Initialize y-coordinate offset
        int yOffset = 0;

        // Totals per category: index 0-2 for par 3, par 4 and par 5+ holes, index 3 for all holes
        class RoundTotals {
            /**
             * paint reads these arrays in pairs, one sums array and one counts array per drawn
             * row.
             */
            public int[] holeCounts = new int[4];
            public int[] strokeSums = new int[4];
            public int[] penaltySums = new int[4];
            public int[] penaltyCounts = new int[4];
            public int[] scoreSums = new int[4];
            public int[] scoreCounts = new int[4];
            public int[] parCounts = new int[4];
            public int[] birdieCounts = new int[4];
            public int[] bogeyCounts = new int[4];
            public int[] scoredCounts = new int[4];
            public int[] eagleCounts = new int[4];

            /**
             * Drive totals count only holes with a nonzero distance. maxYardHoles is set to 1 when
             * its category gets a maximum, so it is 0 for a category with no recorded drive and 1
             * otherwise.
             */
            public int[] yardSums = new int[4];
            public int[] yardCounts = new int[4];
            public int[] maxYards = new int[4];
            public int[] maxYardHoles = new int[4];

            public int[] sandCounts = new int[4];
            public int[] sandShotCounts = new int[4];
            public int[] roughCounts = new int[4];
            public int[] roughSandCounts = new int[4];

            // Accumulates the totals from the round's hole data
            {
                // Totals are rebuilt from the ScoreCard on every paint call; nothing is cached
                // between calls.
                ScoreCard scorecard = new ScoreCard();
                HoleStats roundData = scorecard.cardOf(getRoundIndex(StatsPanel.this));

                for (int hole = 0; hole < 18; hole++) {
                    int strokes = scorecard.scoreOf(getRoundIndex(StatsPanel.this), hole);
                    int par = scorecard.holePar(getRoundIndex(StatsPanel.this), hole);
                    // Par 3 gives category 0, par 4 gives 1 and par 5 gives 2. Par 6 gives 3 and
                    // is clamped to 2, while par 2 gives -1 and the hole is skipped.
                    int parRelative = par - 3;
                    int category = parRelative;

                    // Skip holes without strokes or with par below 3
                    if (strokes <= 0 || category < 0) {
                        continue;
                    }

                    // Par 5 and above share one category
                    if (category > 2) {
                        category = 2;
                    }

                    // Holes with flag 1 are left out of the putting totals
                    boolean isChip = scorecard.hasHoleFlag(getRoundIndex(StatsPanel.this), hole, 1);

                    // Each counted hole adds to its category and to index 3, so index 3 always
                    // sums categories 0 to 2.
                    strokeSums[category] += strokes;
                    holeCounts[category]++;

                    strokeSums[3] += strokes;
                    holeCounts[3]++;

                    HoleScore scoreData = roundData.scores[hole];

                    // Tee shot totals only for par 4 and longer holes
                    if (par >= 4) {
                        // scoredCounts counts every par-4-or-longer hole with strokes and is the
                        // fairway row's denominator, whether or not a drive was recorded.
                        scoredCounts[category]++;
                        scoredCounts[3]++;

                        // The mask keeps the top four bits of terrain, and only the exact value
                        // 0x1000 adds to eagleCounts.
                        if ((scoreData.terrain & '\uf000') == 4096) {
                            eagleCounts[category]++;
                            eagleCounts[3]++;
                        }

                        int driveDistance = scoreData.distance;
                        if (driveDistance != 0) {
                            yardSums[category] += driveDistance;
                            yardSums[3] += driveDistance;
                            yardCounts[category]++;
                            yardCounts[3]++;

                            // The comparison is strict and maxYards starts at 0, so ties keep the
                            // first drive and a zero distance never becomes the maximum.
                            if (driveDistance > maxYards[category]) {
                                maxYards[category] = driveDistance;
                                maxYardHoles[category] = 1;
                            }
                            if (driveDistance > maxYards[3]) {
                                maxYards[3] = driveDistance;
                                maxYardHoles[3] = 1;
                            }
                        }
                    }

                    int bunkerData = roundData.bunkers[hole].terrain;

                    // Bits 5–7 (mask 0xE0) equal to 0xA0 count the hole as sand. Any other nonzero
                    // terrain, or a nonzero distance, counts it as rough. Holes with neither go
                    // into neither total.
                    if ((bunkerData & 224) == 160) {
                        sandCounts[category]++;
                        sandCounts[3]++;

                        // For both sand and rough, a top nibble of exactly 0x3000 adds to the
                        // matching save count.
                        if ((bunkerData & '\uf000') == 12288) {
                            sandShotCounts[category]++;
                            sandShotCounts[3]++;
                        }
                    }
                    else if (bunkerData != 0 || roundData.bunkers[hole].distance != 0) {
                        roughCounts[category]++;
                        roughCounts[3]++;

                        if ((bunkerData & '\uf000') == 12288) {
                            roughSandCounts[category]++;
                            roughSandCounts[3]++;
                        }
                    }

                    // Putting totals need a round that tracks putts and a hole without flag 1.
                    // penaltyCounts is therefore the denominator for the putts and greens rows.
                    if (scorecard.tracksPutts(getRoundIndex(StatsPanel.this)) && !isChip) {
                        penaltyCounts[category]++;
                        penaltyCounts[3]++;

                        int penalties = scorecard.puttsOf(getRoundIndex(StatsPanel.this), hole);
                        penaltySums[category] += penalties;
                        penaltySums[3] += penalties;

                        int strokesWithoutPenalties = strokes - penalties;

                        // Example, par 4: 4 strokes with 2 putts leaves 2 ≤ 2 and counts in
                        // parCounts, with its putts added to scoreSums. 5 strokes with 2 putts
                        // leaves 3 ≤ 3 and counts in bogeyCounts only, because 5 - 4 > 0.
                        if (strokesWithoutPenalties <= par - 2) {
                            parCounts[category]++;
                            parCounts[3]++;
                            scoreSums[category] += penalties;
                            scoreSums[3] += penalties;
                            scoreCounts[category]++;
                            scoreCounts[3]++;
                        }
                        else if (strokesWithoutPenalties <= par - 1) {
                            bogeyCounts[category]++;
                            bogeyCounts[3]++;

                            // Counted when the hole was finished in par or better
                            if (strokes - par <= 0) {
                                birdieCounts[category]++;
                                birdieCounts[3]++;
                            }
                        }
                    }
                }
            }
        }

        // Creating the object runs the initializer above, so all totals are ready before drawing
        // starts.
        RoundTotals stats = new RoundTotals();

        // Each draw call returns the height it used and yOffset adds these up, stacking the rows
        // downward from the top at x offset 2.
        yOffset += layout.drawHeader(graphics, 2, yOffset, x);
        // The last argument is 2 for the three stroke and putt rows, 0 for the two drive rows and
        // 1 for the remaining rows.
        yOffset += layout.drawRow(graphics, 2, yOffset, Strings.get(Strings.STAT_STROKES), stats.strokeSums, stats.holeCounts, 2);

        yOffset += layout.drawRow(graphics, 2, yOffset, Strings.get(Strings.STAT_PUTTS), stats.penaltySums, stats.penaltyCounts, 2);

        yOffset += layout.drawRow(graphics, 2, yOffset, Strings.get(Strings.STAT_GIR_PUTTS), stats.scoreSums, stats.scoreCounts, 2);

        // Draw separator line
        graphics.setColor(192, 192, 192);
        yOffset += layout.drawSeparator(graphics, 2, yOffset);
        graphics.setColor(0, 0, 0);

        yOffset += layout.drawRow(graphics, 2, yOffset, Strings.get(Strings.STAT_DRIVE), stats.yardSums, stats.yardCounts, 0);

        yOffset += layout.drawRow(graphics, 2, yOffset, Strings.get(Strings.STAT_LONGEST_DRIVE), stats.maxYards, stats.maxYardHoles, 0);

        yOffset += layout.drawRow(graphics, 2, yOffset, Strings.get(Strings.STAT_FAIRWAYS), stats.eagleCounts, stats.scoredCounts, 1);

        // Draw separator line
        graphics.setColor(192, 192, 192);
        yOffset += layout.drawSeparator(graphics, 2, yOffset);
        graphics.setColor(0, 0, 0);

        // Greens divides parCounts by the number of holes with putts tracked, not by all holes
        // played.
        yOffset += layout.drawRow(graphics, 2, yOffset, Strings.get(Strings.STAT_GREENS), stats.parCounts, stats.penaltyCounts, 1);

        // The up-and-down row divides holes finished at par or better by all holes in the one-over
        // bucket.
        yOffset += layout.drawRow(graphics, 2, yOffset, Strings.get(Strings.STAT_UP_AND_DOWN), stats.birdieCounts, stats.bogeyCounts, 1);

        // Rough and sand rows divide saves by the holes classed as rough or sand in the terrain
        // test above.
        yOffset += layout.drawRow(graphics, 2, yOffset, Strings.get(Strings.STAT_ROUGH_SAVES), stats.roughSandCounts, stats.roughCounts, 1);

        yOffset += layout.drawRow(graphics, 2, yOffset, Strings.get(Strings.STAT_SAND_SAVES), stats.sandShotCounts, stats.sandCounts, 1);
    }

    /**
     * Static accessor that the local class's initializer uses to read roundIndex from the
     * enclosing panel.
     */
    public static int getRoundIndex(StatsPanel panel) {
        return panel.roundIndex;
    }
}
