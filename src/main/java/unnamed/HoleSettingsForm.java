/*
 * Builds a settings screen for one course number on a single canvas. Rules of types 22 and 23
 * (partner) and of type 24 (points) are sorted into two lists, and each list gets either a single
 * button or a menu that opens WolfEditor or PointsEntryForm. A player menu picks the entry whose
 * flag bits are shown as five check boxes. refreshFlags copies the stored bits into the boxes, and
 * saveFlags writes them back to the round and calls holeTable.update. Every path that leaves the
 * form or changes the picked entry, except Cancel, saves the boxes first.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class HoleSettingsForm extends BaseForm implements CommandListener, ItemActionListener {
    private CanvasItem courseView;

    // Rules of types 22 and 23.
    private Vector primaryItems;

    // Rules of type 24.
    private Vector secondaryItems;
    /**
     * Check box i stands for flagMasks[i] and is labelled by flagLabelIds[i], so both arrays must
     * keep the same length and order; createCheckboxes loops over one array and refreshFlags and
     * saveFlags over the other.
     */
    private static final short[] flagMasks = new short[]{ 0x0002, 0x0004, 0x0008, 0x0080, 0x0010 };
    private static final int[] flagLabelIds = new int[]{ Strings.FLAG_2_LABEL, Strings.FLAG_4_LABEL,
            Strings.FLAG_8_LABEL, Strings.FLAG_128_LABEL, Strings.FLAG_16_LABEL };
    /**
     * Course number shown in the title as course + 1 and passed to getFlags, setFlags and both
     * editors.
     */
    private int courseIndex;
    private Round courseData;
    private ScoreCard holeTable;
    private HoleScoreScreen parentMenu;
    private Command saveCommand;
    private Command cancelCommand;
    private Command extraCommand;
    /**
     * Index of the entry picked in the player menu; the flags are read and written at this index.
     */
    private int holeIndex;

    public HoleSettingsForm(HoleScoreScreen menu, int course, int playerCount, int selectedHole) {
        // The title shows a one-based number, so course 0 appears as 1.
        super(Strings.format(Strings.HOLE_GAMES_TITLE, (course + 1)));
        this.courseIndex = course;
        this.parentMenu = menu;
        this.holeIndex = selectedHole;
        this.courseData = AppContext.getRound();
        // Reads the round and course from AppContext, so both must be set before this form is
        // built.
        holeTable = new ScoreCard(courseData, AppContext.getCourse());

        saveCommand = new Command(Strings.get(Strings.SAVE_LABEL), CommandTypes.saveCommandType,
                1);
        cancelCommand = new Command(Strings.get(Strings.CANCEL_LABEL),
                Command.SCREEN, 2);
        this.addCommand(saveCommand);
        this.addCommand(cancelCommand);
        courseView = new CanvasItem(IntelliGolf.display, this.getWidth(), this.getHeight());
        int currentY = 4;

        final Font smallPlain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        final Font smallBold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        final int lineSpacing = 4;
        // Second column position: 4 plus the bold width of the points label plus 6, so a label 40
        // pixels wide puts the second column at x = 50.
        final int column2x = lineSpacing + smallBold.stringWidth(Strings.get(Strings.POINTS_LABEL)) + 6;
        final int menuWidth = this.getWidth();
        // The extra command is added only on this device type when the canvas reports no
        // key-release support; it triggers courseView.refresh.
        if (IntelliGolf.mfg == 4 && !this.courseView.supportsRelease()) {
            extraCommand = new Command(Strings.get(Strings.ACTIVATE), Command.SCREEN, 0);
            this.addCommand(extraCommand);
        }

        // Sort the rules into the two groups.
        this.primaryItems = new Vector();
        this.secondaryItems = new Vector();

        final int holeCount = holeTable.getGameCount();
        // Rules of any other type are skipped by the continue and appear in neither list.
        for (int i = 0; i < holeCount; i++) {
            final HoleRules rules = holeTable.holeRules(i);
            final int ruleId = rules.getType();
            final Vector list2;

            switch (ruleId) {
                case 22:
                case 23:
                    list2 = primaryItems;
                    break;

                case 24:
                    list2 = secondaryItems;
                    break;

                default:
                    continue;
            }

            list2.addElement(rules);
        }

        // Single-rule buttons are 10 pixels wider than the "pick" text in the plain font.
        final int dialogButtonWidth = smallPlain.stringWidth(Strings.get(Strings.PICK)) + 10;
        if (primaryItems.size() > 0) {
            final ItemLabel coursePrefix = new ItemLabel(
                    3, lineSpacing,
                    currentY, Strings.get(Strings.PARTNER_LABEL), smallBold);
            this.courseView.addWidget(coursePrefix);
            // The button sends event 0, which onItemEvent answers with element 0 of primaryItems.
            if (primaryItems.size() == 1) {
                // A single rule: show a button instead of a menu.
                final VisualComponent button = new GaugeItem(KEY_OVERRIDE_ITEM, column2x,
                        currentY, dialogButtonWidth,
                        0, Strings.get(Strings.PICK),
                        smallPlain, 3);
                courseView.addWidget(button);
                currentY += (button.height + lineSpacing);
            } else {
                // Display a menu with options.
                final ChoiceField list = new ChoiceField(KEY_OVERRIDE_ITEM, column2x,
                        currentY, menuWidth - column2x, smallPlain);
                courseView.addWidget(list);
                currentY += (((VisualComponent) list).height + lineSpacing);
                // Option 0 is a prompt; later options are added in the same game order and with
                // the same type test that filled primaryItems, so menu option k matches element k
                // - 1.
                list.addOption(Strings.get(Strings.PICK));
                for (int j = 0; j < holeCount; j++) {
                    final HoleRules rules2 = holeTable.holeRules(j);
                    final int ruleId2 = rules2.getType();
                    if (ruleId2 == 22 ||
                            ruleId2 == 23) {
                        list.addOption(holeTable.getGameName(j));
                    }
                }
            }
        }

        if (secondaryItems.size() > 0) {
            final ItemLabel coursePrefix = new ItemLabel(
                    1, lineSpacing,
                    currentY, Strings.get(Strings.POINTS_LABEL), smallBold);
            this.courseView.addWidget(coursePrefix);
            if (secondaryItems.size() == 1) {
                // A single rule: show a button instead of a menu.
                final VisualComponent button = new GaugeItem(KEY_HOLES_ITEM,
                        column2x, currentY, dialogButtonWidth,
                        0, Strings.get(Strings.ENTER),
                        smallPlain, 3);
                courseView.addWidget(button);
                currentY += (button.height + lineSpacing);
            } else {
                // Display a menu with options.
                final ChoiceField list = new ChoiceField(KEY_HOLES_ITEM,
                        column2x,
                        currentY, menuWidth - column2x, smallPlain);
                courseView.addWidget(list);
                currentY += (((VisualComponent) list).height + lineSpacing);
                // As in the partner menu, option 0 is the prompt and option k matches element k -
                // 1 of secondaryItems.
                list.addOption(Strings.get(Strings.ENTER));

                for (int j = 0; j < holeCount; j++) {
                    final HoleRules rules2 = holeTable.holeRules(j);
                    final int ruleId2 = rules2.getType();
                    if (ruleId2 == 24) {
                        list.addOption(holeTable.getGameName(j));
                    }
                }
            }
        }

        final ItemLabel caption =
                new ItemLabel(
                        5, lineSpacing, currentY,
                        Strings.get(Strings.PLAYER_LABEL), smallBold);
        final ChoiceField holeMenu =
                new ChoiceField(KEY_HOLE_ITEM,
                        column2x, currentY, menuWidth - column2x,
                        smallPlain);

        // getPlayer must return an entry for every index below the player count, otherwise reading
        // shortName throws NullPointerException.
        final int maxHoles = AppContext.getPlayerCount();
        for (int i = 0; i < maxHoles; i++) {
            holeMenu.addOption(AppContext.getPlayer(i).shortName);
        }

        // selectedHole must be a valid option index, as it also becomes holeIndex.
        holeMenu.setSelectedIndex(selectedHole);

        // Add the hole label and menu.
        this.courseView.addWidget(caption);
        this.courseView.addWidget(holeMenu);
        currentY += (lineSpacing + caption.height);

        // One check box per flag.
        currentY += createCheckboxes(smallBold, smallPlain, caption.text,
                KEY_FLAGS, currentY);

        // Loads the stored flags into the boxes; this must follow createCheckboxes, because
        // refreshFlags looks the boxes up by id.
        refreshFlags();
        this.append(this.courseView);
        this.courseView.setHandler(this);
        this.setCommandListener(this);

        if (!courseView.supportsRelease()) {
            courseView.setDirection(1);
        }
    }

    private int createCheckboxes(Font visitedFont, Font xFont, String holeText,
               int startKey, int offset) {
        // Boxes are indented by 4 plus the bold width of the first character of the player label.
        final int left = 4 +
                visitedFont.stringWidth((holeText).substring(0, 1));

        final int skewCount = flagLabelIds.length;
        int yPos = offset;
        // Box ids run from startKey upward, 10 to 14 for KEY_FLAGS, clear of the other item ids 2,
        // 4 and 6.
        for (int i = 0; i < skewCount; i++) {
            final String ruleId = Strings.get(flagLabelIds[i]);
            final CheckBoxItem list2 = new CheckBoxItem(startKey + i, left, yPos, ruleId, xFont);
            final int height = list2.height;
            yPos += height;
            courseView.addWidget(list2);
        }
        // Returns the total height of the boxes, for example 75 for five boxes 15 pixels high.
        return yPos - offset;
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            // Flags are saved before the parent is refreshed, so the parent shows the new bits.
            saveFlags();
            parentMenu.refreshDisplay();
            IntelliGolf.display.setCurrent(parentMenu);
        }
        else if(c == cancelCommand) {
            // Leaves without calling saveFlags, though flags already saved by a player change or
            // an editor opening stay written.
            IntelliGolf.display.setCurrent(parentMenu);
        }
        else if (c == extraCommand) {
            courseView.refresh();
        }
    }

    public final void onItemEvent(VisualComponent item, int id, Object listener) {
        // Event 2 reports a changed menu selection, event 0 a pressed single-rule button.
        switch (id) {
            case 2: {
                switch (item.id) {
                    case KEY_HOLES_ITEM: {
                        final int index = ((IntItem) item).getSelectedIndex();
                        // Index 0 is the prompt option, so choosing it opens nothing.
                        if (index > 0) {
                            final HoleRules rules = (HoleRules) secondaryItems.elementAt(
                                    index - 1);
                            openScoreEditor(rules);
                        }
                    }
                    break;

                    case KEY_HOLE_ITEM:
                        // Saves the boxes for the old entry before holeIndex changes and then
                        // reloads them for the new one; in any other order the edits would be
                        // written to the wrong entry or lost.
                        saveFlags();
                        holeIndex = ((IntItem) item).getSelectedIndex();
                        refreshFlags();
                        break;

                    case KEY_OVERRIDE_ITEM: {
                        final int index = ((IntItem) item).getSelectedIndex();

                        if (index > 0) {
                            final HoleRules rules = (HoleRules) primaryItems.elementAt(
                                    index - 1);
                            openDetailEditor(rules);
                        }

                    }
                    break;
                }
            }
            break;

            case 0:

                switch (item.id) {
                    case KEY_HOLES_ITEM: {
                        // Only the single-rule button sends this event, so secondaryItems holds
                        // exactly one rule here.
                        final HoleRules rules = (HoleRules) secondaryItems.elementAt(
                                0);
                        openScoreEditor(rules);
                    }
                    break;

                    case KEY_OVERRIDE_ITEM: {
                        final HoleRules rules = (HoleRules) primaryItems.elementAt(
                                0);
                        openDetailEditor(rules);
                        break;
                    }
                }
                break;
        }
    }

    private void openScoreEditor(HoleRules rules) {
        final PointsEntryForm form = new PointsEntryForm(
                this.parentMenu, this.holeTable, rules,
                this.courseIndex);
        // Stores the current boxes before leaving, because this form does not save on its own when
        // another screen takes over.
        saveFlags();
        // Marks the rule's game in the parent menu before the editor is shown.
        selectHole(rules);
        IntelliGolf.display.setCurrent(form);
    }

    private void openDetailEditor(HoleRules rules) {
        final WolfEditor editor = new WolfEditor(
                this.parentMenu, this.holeTable, rules, this.courseIndex);
        saveFlags();
        selectHole(rules);
        IntelliGolf.display.setCurrent(editor);
    }

    private void refreshFlags() {
        // Each box is checked when its mask bit is set in the stored value for the picked entry
        // and course.
        final short mask = this.holeTable.getFlags(holeIndex, courseIndex);
        for (int i = 0; i < flagMasks.length; i++) {
            final CheckBoxItem item = (CheckBoxItem)this.courseView.getWidget(KEY_FLAGS + i);
            final boolean value = (mask & flagMasks[i]) != 0;
            item.setChecked(value);
        }
    }

    private void saveFlags() {
        // Starts from the stored value so that bits outside the five masks are kept: stored 0x0106
        // with only the 0x0080 box checked becomes 0x0100 after clearing and 0x0180 after setting.
        final short mask = this.holeTable.getFlags(holeIndex, courseIndex);
        short value = mask;
        for (int i = 0; i < flagMasks.length; i++) {

            final CheckBoxItem item = (CheckBoxItem)courseView.getWidget(KEY_FLAGS + i);
            final boolean check = item.checked;
            value &= ~flagMasks[i];
            if (check) {
                value |= flagMasks[i];
            }
        }

        this.courseData.holes[holeIndex].setFlags(courseIndex, value);
        // Rebuilds the score card's view after the round changes, so later getFlags calls see the
        // new value.
        holeTable.update();
    }

    private void selectHole(HoleRules rules) {
        final int holeCount = holeTable.getGameCount();
        for (int i = 0; i < holeCount; i++) {
            // Matches by reference and stops at the first match; a rule that is not found leaves
            // the parent unchanged.
            if (rules == holeTable.holeRules(i)) {
                parentMenu.setPlayerSelected(i, true);
                break;
            }
        }
    }

    private static final int KEY_HOLES_ITEM = 2,
            KEY_OVERRIDE_ITEM = 4,
            KEY_HOLE_ITEM = 6,
            KEY_FLAGS = 10;
}
