/*
 * Edits one hole's wolf-game entry. The constructor fills two popup lists from the players the
 * game applies to and preselects the pair packed into the hole's short value. commandAction packs
 * the chosen pair back into that value. The wolf's player index is kept in the low byte and the
 * partner in the high byte. On OK the card is updated and the hole screen refreshed; both commands
 * return to that screen.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The wolf (low byte) and his partner (high byte) of a wolf game (kinds 22 and 23) on a hole;
 * partner 15: the wolf plays alone, 14: with the ghost (Wolf 3some).
 */
public final class WolfEditor extends BaseForm implements CommandListener {
    private HoleScoreScreen screen;
    private ScoreCard card;
    private HoleRules rules;
    private int hole;
    private ChoiceGroup wolfChoice;
    private ChoiceGroup partnerChoice;
    /**
     * Both arrays map a list index to a player index. The players sit at the same indexes in both,
     * and partners adds the alone and ghost entries after them.
     */
    private int[] wolves = new int[5];    // player of each wolf entry
    private int[] partners = new int[7];  // player, 15 or 14 of each partner entry
    private Command okCommand = new Command(Strings.get(Strings.OK), CommandTypes.saveCommandType, 1);
    private Command backCommand = new Command(Strings.get(Strings.CANCEL), CommandTypes.backCommandType, 2);

    public WolfEditor(HoleScoreScreen screen, ScoreCard card, HoleRules rules, int hole) {
        super(Strings.format(Strings.HOLE_TITLE, hole + 1));
        this.screen = screen;
        this.card = card;
        this.rules = rules;
        this.hole = hole;
        // Read once for preselection. For example, 0x0F02 selects player 2 as wolf, playing alone.
        short value = rules.values()[hole];
        wolfChoice = new ChoiceGroup(Strings.get(Strings.WOLF_LABEL), Choice.POPUP);
        partnerChoice = new ChoiceGroup(Strings.get(Strings.PARTNER_LABEL), Choice.POPUP);
        int n = 0;
        for (int i = 0; i < AppContext.getPlayerCount(); i++) {
            if (rules.appliesTo(i)) {
                String name = AppContext.getPlayer(i).name;
                wolves[n] = partners[n] = i;
                wolfChoice.append(name, null);
                partnerChoice.append(name, null);
                n++;
            }
        }
        // The alone entry is always added; the ghost entry is added only for kind 23.
        partners[n++] = 15;
        partnerChoice.append(Strings.get(Strings.WOLF_ALONE), null);
        if (rules.getType() == 23) {
            partners[n++] = 14;
            partnerChoice.append(Strings.get(Strings.WOLF_GHOST), null);
        }
        for (int i = 0; i < n; i++) {
            // The size check keeps the extra alone and ghost indexes away from wolves, whose
            // unused slots hold 0 and would match wolf 0. If no entry matches, the list keeps its
            // default selection.
            if (i < wolfChoice.size() && wolves[i] == (value & 0xFF)) wolfChoice.setSelectedIndex(i, true);
            if (partners[i] == value >> 8) partnerChoice.setSelectedIndex(i, true);
        }
        append(wolfChoice);
        append(partnerChoice);
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        // With no listed players nothing is written, since there is no selection to read.
        if (c == okCommand && wolfChoice.size() > 0) {
            int wolf = wolves[wolfChoice.getSelectedIndex()];
            int partner = partners[partnerChoice.getSelectedIndex()];
            if (partner == wolf) partner = 15; // his own name: he plays alone
            // For example, partner 3 and wolf 2 pack to 0x0302.
            rules.values()[hole] = (short) (partner << 8 | wolf);
            card.update();
            screen.refreshDisplay();
        }
        IntelliGolf.display.setCurrent(screen);
    }
}
