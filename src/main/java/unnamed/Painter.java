package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The lie and shot editor of a player on a hole. Its sections are the shot kinds of the
 * range finder's list (tee shot, fairway shot, approach, recovery, bunker shot). The first
 * three mark where the ball came to rest on a cross of cells (the target in the middle,
 * left/right and short/long around it) and store it in scores (tee shot), drives (fairway
 * shot) or greens (approach); the last two share bunkers: whether the hole had one and was
 * saved (up and down). Each section has the shot's distance.
 */
public final class Painter extends BaseForm implements CommandListener, ItemActionListener {
    // the section last edited, kept while the round stays on the hole
    private static int section;

    // lie bits of the cells by ordinal: long, left, target, right, short
    private static final short[] CELL_BITS = { 0x800, 0x100, 0, 0x200, 0x400 };
    private static final String[] CELL_MARKS = { "^", "<", "", ">", "v" };

    private HoleScoreScreen screen;
    private Displayable returnScreen;
    private int player;
    private boolean touch;
    private CanvasItem canvas;
    // working copies of scores, drives, greens and bunkers of the hole, stored on save
    private HoleScore[] shots = new HoleScore[4];
    private HoleScore[] targets;
    private Command saveCommand = new Command(Strings.get(Strings.SAVE_LABEL), CommandTypes.saveCommandType, 1);

    public Painter(HoleScoreScreen screen, int fontSize, int hole, int player) {
        // Opens at the section last edited.
        this(screen, null, fontSize, hole, player, section, 0);
    }

    /** Opened from the range finder for a measured shot of the kind listIndex. */
    public Painter(HoleScoreScreen screen, RangeFinderForm form, int fontSize, int hole, int player,
            int listIndex, int measuredDistance) {
        super(Strings.format(Strings.TITLE_FORMAT, String.valueOf(hole + 1), AppContext.getPlayer(player).name));
        this.screen = screen;
        this.player = player;
        returnScreen = form != null ? (Displayable) form : screen;
        // section is static, so this also sets where the next plain open starts.
        section = listIndex;

        HoleStats stats = AppContext.getRound().holes[player];
        targets = new HoleScore[] { stats.scores[hole], stats.drives[hole], stats.greens[hole], stats.bunkers[hole] };
        // Edits go to these copies; only Save writes terrain and distance back, so Cancel leaves
        // the round untouched.
        for (int i = 0; i < 4; ++i) {
            shots[i] = new HoleScore();
            shots[i].terrain = targets[i].terrain;
            shots[i].distance = targets[i].distance;
        }
        if (measuredDistance > 0) {
            HoleScore shot = shots[record()];
            shot.distance = (short) measuredDistance;
            // For recovery and bunker, the low byte becomes the kind and the high byte (save code)
            // is kept, so "played" comes up checked.
            if (section >= 3) shot.terrain = (short) ((shot.terrain & 0xFF00) | kind());
        }

        canvas = new CanvasItem(IntelliGolf.display, getWidth(), getHeight());
        touch = canvas.supportsRelease();
        append(canvas);
        layout(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize), getWidth());
        showSection();
        canvas.setHandler(this);
        canvas.selectIndex(1);

        addCommand(saveCommand);
        addCommand(new Command(Strings.get(Strings.CANCEL), CommandTypes.backCommandType, 2));
        setCommandListener(this);
    }

    /** A new hole: the editor starts again at the tee shot. */
    public static void reset() {
        section = 0;
    }

    // the working record of the section, and the kind bits (0xE0) of recovery and bunker
    private static int record() {
        // Sections 3 and 4 share record 3, the bunkers.
        return section < 3 ? section : 3;
    }

    private static int kind() {
        // Bunker 0xA0, recovery 0x20; showSection tells them apart by comparing the bits under
        // 0xE0.
        return section == 4 ? 0xA0 : 0x20;
    }

    private void layout(Font font, int width) {
        // Id 1 is what onItemEvent matches; the option order must follow section numbers 0 to 4.
        ChoiceField kinds = new ChoiceField(1, 2, 2, width - 4, font);
        kinds.addOption(Strings.get(Strings.listItem1));
        kinds.addOption(Strings.get(Strings.listItem2));
        kinds.addOption(Strings.get(Strings.listItem3));
        kinds.addOption(Strings.get(Strings.listItem4));
        kinds.addOption(Strings.get(Strings.listItem5));
        kinds.setSelectedIndex(section);
        canvas.addWidget(kinds);

        // the cross: long on top, left - target - right in the middle, short below
        int top = kinds.y + kinds.height + 4;
        // The cells are a third of the width less the margins: width 240 gives w = 78 and columns
        // at x 2, 80 and 158.
        int w = (width - 4) / 3;
        int h = 2 * font.getHeight();
        int[] cellX = { 2 + w, 2, 2 + w, 2 + 2 * w, 2 + w };
        int[] cellY = { top, top + h, top + h, top + h, top + 2 * h };
        for (int i = 0; i < 5; ++i) {
            OverlayItem cell = new OverlayItem(cellX[i], cellY[i], w, h, Graphics.HCENTER, this, i);
            // Ids 10 to 14 follow the ordinal; showSection and onItemEvent find the cells by these
            // ids.
            cell.id = 10 + i;
            cell.font = font;
            cell.backgroundColor = i == 2 ? 0x33aa33 : 0x99cc66;
            canvas.addWidget(cell);
        }

        // recovery and bunker: played, saved
        canvas.addWidget(new CheckBoxItem(30, 2, top, "", font));
        canvas.addWidget(new CheckBoxItem(31, 2, top + h, Strings.get(Strings.STAT_UP_AND_DOWN), font));

        int y = top + 3 * h + 4;
        ItemLabel label = new ItemLabel(22, 2, y, Strings.get(Strings.caption), font);
        canvas.addWidget(label);
        ChoiceItem distance = new ChoiceItem(20, label.width + 6, y, 3, font, Graphics.RIGHT);
        canvas.addWidget(distance);
        boolean metric = AppContext.getRound().usesMetric((byte) 1);
        canvas.addWidget(new ItemLabel(21, distance.x + distance.width + 4, y, metric ? "M" : "Yds", font));
    }

    private void showSection() {
        boolean cross = section < 3;
        HoleScore shot = shots[record()];
        for (int i = 0; i < 5; ++i) canvas.getWidget(10 + i).setEnabled(cross);
        CheckBoxItem played = (CheckBoxItem) canvas.getWidget(30);
        CheckBoxItem saved = (CheckBoxItem) canvas.getWidget(31);
        played.text = Strings.get(section == 4 ? Strings.listItem5 : Strings.listItem4);
        played.width = played.height + 2 + played.font.stringWidth(played.text);
        // Checked only when the kind matches this section, so a recovery record does not check the
        // bunker box. "Saved" also needs 0x3000 in the top nibble.
        played.checked = (shot.terrain & 0xE0) == kind();
        saved.checked = played.checked && (shot.terrain & 0xF000) == 0x3000;
        played.setEnabled(!cross);
        saved.setEnabled(!cross);
        canvas.setCellText(20, shot.distance != 0 ? String.valueOf(shot.distance) : "");
    }

    /** Paints the lie mark of a cell, on a white ball where the player's ball lay. */
    public final void paintCell(Graphics g, OverlayItem cell) {
        short terrain = shots[record()].terrain;
        short bits = CELL_BITS[cell.ordinal];
        String mark = CELL_MARKS[cell.ordinal];
        boolean chosen;
        if (cell.ordinal == 2) {
            mark = section == 2 ? "G" : "F";
            // The target shows as set when the top nibble is 0x2000 (green) on the approach, or
            // 0x1000 (fairway) on the other two shots. A miss shows only while the top nibble is
            // 0.
            chosen = (terrain & 0xF000) == (section == 2 ? 0x2000 : 0x1000);
        }
        else chosen = (terrain & 0xF000) == 0 && (terrain & bits) != 0;
        int size = cell.font.getHeight();
        int cx = cell.x + cell.width / 2;
        int cy = cell.y + cell.height / 2;
        if (chosen) {
            g.setColor(0xffffff);
            g.fillArc(cx - size / 2 - 2, cy - size / 2 - 1, size + 4, size + 2, 0, 360);
        }
        g.setFont(cell.font);
        g.setColor(chosen ? 0 : 0x336633);
        g.drawString(mark, cx, cy - size / 2, Graphics.TOP | Graphics.HCENTER);
    }

    public final void onItemEvent(VisualComponent item, int event, Object data) {
        HoleScore shot = shots[record()];
        if (item.id == 1 && event == 2) {
            section = ((ChoiceField) item).getSelectedIndex();
            showSection();
            // A full repaint, because switching sections enables and disables widgets.
            canvas.repaintRegion(0, 0, getWidth(), getHeight());
        }
        else if (item instanceof OverlayItem && (event == 0 || (event == 1 && touch))) {
            int ordinal = ((OverlayItem) item).ordinal;
            int terrain = shot.terrain;
            if (ordinal == 2) {
                // the target: fairway or green, or nothing when it was marked
                int target = section == 2 ? 0x2000 : 0x1000;
                // Setting the target replaces the whole value, so misses are dropped; tapping a
                // set target clears everything.
                terrain = (terrain & 0xF000) == target ? 0 : target;
            }
            else {
                // a miss: one of left/right and one of short/long, toggled
                int field = ordinal == 1 || ordinal == 3 ? 0x300 : 0xC00;
                int bits = CELL_BITS[ordinal];
                // Keeps the other miss field and drops the target nibble and the low byte. A tap
                // toggles within its field: 0x1000 then left gives 0x100, then short gives 0x500,
                // and left again gives 0x400.
                terrain = (terrain & 0xF00 & ~field) | ((terrain & field) == bits ? 0 : bits);
            }
            shot.terrain = (short) terrain;
            // All five are repainted, because one tap can clear another cell's mark.
            for (int i = 0; i < 5; ++i) canvas.getWidget(10 + i).repaint();
        }
        else if ((item.id == 30 || item.id == 31) && event == 2) {
            CheckBoxItem played = (CheckBoxItem) canvas.getWidget(30);
            CheckBoxItem saved = (CheckBoxItem) canvas.getWidget(31);
            // a save needs the shot, and no shot no save
            if (saved.checked && !played.checked) {
                if (item == saved) played.setChecked(true);
                else saved.setChecked(false);
            }
            // The value is rebuilt from the boxes alone: a saved bunker shot is 0x30A0, a played
            // recovery 0x20, and no shot is 0.
            shot.terrain = (short) (!played.checked ? 0 : saved.checked ? 0x3000 | kind() : kind());
        }
        else if (item.id == 20 && event == 2) {
            short distance = 0;
            // An empty, non-numeric or out-of-range entry stores 0.
            try { distance = Short.parseShort(item.text); }
            catch (Exception ex) {}
            shot.distance = distance;
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            // All four records are copied back, including sections not visited.
            for (int i = 0; i < 4; ++i) {
                targets[i].terrain = shots[i].terrain;
                targets[i].distance = shots[i].distance;
            }
            RoundStore.current().save(AppContext.getRound());
            screen.updateDistance(player);
            screen.refreshScores();
        }
        // Goes back to the range finder when it opened this editor.
        AppContext.getDisplay().setCurrent(returnScreen);
    }
}
