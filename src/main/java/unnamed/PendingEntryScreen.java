/*
 * Takes the one entry a game still needs on a hole and stores it in that game's per-hole value.
 * For a points game it shows one numeric field per player the game applies to. Otherwise the low
 * byte of the value names the wolf, and the screen offers the other players plus "-". OK writes
 * the entry into the hole's slot of rules.values() and saves the round. Both OK and cancel pop the
 * pending game from the hole screen and show it again.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * The entry a game waits for on the hole (see ScoreCard.collectPending): the wolf's
 * partner of a wolf game, or each player's points of a points game (kind 24).
 */
public final class PendingEntryScreen extends BaseForm implements CommandListener {
    private HoleScoreScreen screen;
    private HoleRules rules;
    private int hole;
    private ChoiceGroup partner;
    /**
     * Maps each choice index to a player slot, with the closing "-" choice mapped to 15.
     */
    private int[] partners = new int[6];
    private TextField[] points = new TextField[5];
    private Command okCommand = new Command(Strings.get(Strings.OK), CommandTypes.saveCommandType, 1);

    public PendingEntryScreen(HoleScoreScreen screen, int hole, Integer pendingGame) {
        super(Strings.format(Strings.TITLE_FORMAT, String.valueOf(hole + 1), new ScoreCard().getGameName(pendingGame.intValue())));
        this.screen = screen;
        this.hole = hole;
        rules = new ScoreCard().holeRules(pendingGame.intValue());
        int value = rules.values()[hole];
        int count = AppContext.getPlayerCount();
        if (rules.getType() == 24) {
            for (int i = 0; i < count; ++i) {
                if (rules.appliesTo(i)) {
                    // The value holds three bits per player: with value 40 and i = 1, (40 >> 3) &
                    // 7 gives 5. A 0 shows as an empty field.
                    int p = (value >> (i * 3)) & 7;
                    points[i] = new TextField(AppContext.getPlayer(i).name, p == 0 ? "" : String.valueOf(p), 1, TextField.NUMERIC);
                    append(points[i]);
                }
            }
        }
        else {
            // the wolf picks one of the others, or "-": he plays alone
            int wolf = value & 0xFF;
            String label = Strings.get(Strings.PARTNER_LABEL);
            if (wolf < count) label = AppContext.getPlayer(wolf).name + " - " + label;
            partner = new ChoiceGroup(label, ChoiceGroup.EXCLUSIVE);
            for (int i = 0; i < count; ++i) {
                if (rules.appliesTo(i) && i != wolf) {
                    partners[partner.size()] = i;
                    partner.append(AppContext.getPlayer(i).name, null);
                }
            }
            partners[partner.size()] = 15;
            partner.append("-", null);
            append(partner);
        }
        addCommand(okCommand);
        addCommand(new Command(Strings.get(Strings.CANCEL), CommandTypes.backCommandType, 2));
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            short[] values = rules.values();
            if (partner != null) {
                // The partner goes into the high byte and the wolf's low byte is kept: wolf 2 with
                // "-" chosen gives (15 << 8) | 2 = 3842.
                values[hole] = (short) ((partners[partner.getSelectedIndex()] << 8) | (values[hole] & 0xFF));
            }
            else {
                int value = 0;
                for (int i = 0; i < points.length; ++i) {
                    int p = 0;
                    // Players without a field and empty entries give 0 bits. If every player
                    // enters 0 the value stays 0, which ScoreCard.collectPending still lists as
                    // waiting.
                    if (points[i] != null) {
                        try { p = Integer.parseInt(points[i].getString()); }
                        catch (Exception ex) {}
                    }
                    value |= (Math.min(p, 7) & 7) << (i * 3); // three bits: 8 and 9 count as 7
                }
                values[hole] = (short) value;
            }
            RoundStore.current().save(AppContext.getRound());
        }
        // on to the next game waiting on the hole, if any
        screen.popPendingHole();
        screen.refreshDisplay();
        AppContext.getDisplay().setCurrent(screen);
    }
}
