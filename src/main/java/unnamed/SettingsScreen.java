/*
 * Edits app settings and round options in one form. The first checkbox group maps to
 * Settings.strokeEntry and to two bits of Round.options, the popup maps to Settings.ruleMode, and
 * the games group maps to the round's HoleRules list. OK and the time command both store every
 * change and reload the hole screen; the time command then opens TimeRangeForm. Cancel returns
 * without saving.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;
import com.intelligolf.storage.Settings;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/** The settings the round reads: score to par, net scores, picked-up holes, units; the round's time. */
public final class SettingsScreen extends BaseForm implements CommandListener {
    private HoleScoreScreen screen;
    private ChoiceGroup options = new ChoiceGroup(null, ChoiceGroup.MULTIPLE);
    private ChoiceGroup games = new ChoiceGroup(Strings.get(Strings.GAMES), ChoiceGroup.MULTIPLE);
    /**
     * Checkbox i of the games group stands for kind KINDS[i], so this order fixes both the list
     * shown and the order of the rebuilt rules.
     */
    private static final int[] KINDS = { 10, 11, 12, 13, 14, 15, 20, 22, 23, 24 }; // the games, see ScoreCard.gameFor
    private ChoiceGroup pickup = new ChoiceGroup(Strings.get(Strings.PICKUP_LABEL), ChoiceGroup.EXCLUSIVE);
    private Command okCommand = new Command(Strings.get(Strings.OK), CommandTypes.saveCommandType, 1);
    private Command backCommand = new Command(Strings.get(Strings.CANCEL), CommandTypes.backCommandType, 2);
    private Command timeCommand = new Command(Strings.get(Strings.TIME_RANGE_TITLE), Command.SCREEN, 3);

    public SettingsScreen(HoleScoreScreen screen) {
        super(Strings.get(Strings.SETTINGS));
        this.screen = screen;
        Settings settings = IntelliGolf.database.settings;
        Round round = AppContext.getRound();
        options.append(Strings.get(Strings.SCORE_TO_PAR), null);
        options.append(Strings.get(Strings.HANDICAP_RULES), null);
        options.append(Strings.get(Strings.METERS), null);
        // Index 1 maps to options bit 2 and index 2 to bit 1, the reverse of the append order.
        // commandAction uses the same mapping.
        options.setSelectedFlags(new boolean[] { settings.strokeEntry, round.usesMetric((byte) 2), round.usesMetric((byte) 1) });
        pickup.append(Strings.get(Strings.NET_DOUBLE_BOGEY), null);
        pickup.append(Strings.get(Strings.NET_BOGEY), null);
        pickup.setSelectedIndex(settings.ruleMode == 0 ? 0 : 1, true);
        // A one-game Round lets ScoreCard name each kind without touching the real round. The
        // course stays null because getGameName only reads the rules.
        Round probe = new Round();
        probe.playerCount = 1;
        probe.rules = new HoleRules[1];
        for (int i = 0; i < KINDS.length; i++) {
            probe.rules[0] = new HoleRules(KINDS[i], 1);
            games.append(new ScoreCard(probe, null).getGameName(0), null);
            games.setSelectedIndex(i, find(round, KINDS[i]) != null);
        }
        append(options);
        append(pickup);
        append(games);
        addCommand(okCommand);
        addCommand(backCommand);
        addCommand(timeCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c != backCommand) {
            Settings settings = IntelliGolf.database.settings;
            Round round = AppContext.getRound();
            boolean[] flags = new boolean[3];
            options.getSelectedFlags(flags);
            settings.strokeEntry = flags[0];
            settings.ruleMode = pickup.getSelectedIndex();
            IntelliGolf.database.save();
            // Only the low two bits are replaced and the other option bits stay; with handicap
            // rules and meters both checked, those bits become 3.
            round.options = (byte) ((round.options & ~3) | (flags[1] ? 2 : 0) | (flags[2] ? 1 : 0));
            // the games checked: those already played keep their entries, new ones take every player
            HoleRules[] rules = new HoleRules[KINDS.length];
            int count = 0;
            for (int i = 0; i < KINDS.length; i++) {
                if (games.isSelected(i)) {
                    HoleRules r = find(round, KINDS[i]);
                    // A new game's second argument has one bit per current player: with three
                    // players, (1 << 3) - 1 = 7.
                    rules[count++] = r != null ? r : new HoleRules(KINDS[i], (1 << AppContext.getPlayerCount()) - 1);
                }
            }
            // Unchecked games are dropped with their entries, and the kept ones follow KINDS
            // order.
            round.rules = new HoleRules[count];
            System.arraycopy(rules, 0, round.rules, 0, count);
            round.playerCount = (byte) count;
            screen.reloadRound(); // shows the changes and saves the round
        }
        // the time form goes back to the round and updates its elapsed time
        AppContext.getDisplay().setCurrent(c == timeCommand ? (Displayable) new TimeRangeForm(screen) : screen);
    }

    /**
     * Returns the first rule of that kind among the round's playerCount games, or null.
     */
    private static HoleRules find(Round round, int kind) {
        for (int i = 0; i < round.playerCount; i++) {
            if (round.rules[i].getType() == kind) return round.rules[i];
        }
        return null;
    }
}
