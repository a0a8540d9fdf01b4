/*
 * Edits a points game's hole value directly, with one single-digit numeric field per player the
 * game applies to. Each field is filled from that player's three bits (player i at bits 3i to
 * 3i+2). OK packs the fields back into one short, stores it in the hole's slot, saves through
 * card.update and redraws the screen. Cancel only returns.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/** The points of a kind-24 game on a hole: 0 to 7 for each of its players, 3 bits a player. */
public final class PointsEntryForm extends BaseForm implements CommandListener {
    private HoleScoreScreen screen;
    private ScoreCard card;
    private HoleRules rules;
    private int hole;
    private TextField[] fields = new TextField[5];
    private Command okCommand = new Command(Strings.get(Strings.OK), CommandTypes.saveCommandType, 1);
    private Command backCommand = new Command(Strings.get(Strings.CANCEL), CommandTypes.backCommandType, 2);

    public PointsEntryForm(HoleScoreScreen screen, ScoreCard card, HoleRules rules, int hole) {
        super(Strings.format(Strings.HOLE_TITLE, hole + 1));
        this.screen = screen;
        this.card = card;
        this.rules = rules;
        this.hole = hole;
        append(Strings.get(Strings.POINTS_LABEL));
        int value = rules.values()[hole];
        for (int i = 0; i < AppContext.getPlayerCount(); i++) {
            if (rules.appliesTo(i)) {
                fields[i] = new TextField(AppContext.getPlayer(i).name,
                        String.valueOf(value >> (i * 3) & 7), 1, TextField.NUMERIC);
                append(fields[i]);
            }
        }
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            int value = 0;
            for (int i = 0; i < 5; i++) {
                // Players without a field keep 0 bits, so the stored value is rebuilt from the
                // fields alone. An empty entry counts as 0.
                if (fields[i] != null) {
                    int points = 0;
                    try { points = Integer.parseInt(fields[i].getString()); }
                    catch (Exception ex) {}
                    value |= (Math.min(points, 7) & 7) << (i * 3); // three bits: 8 and 9 count as 7
                }
            }
            rules.values()[hole] = (short) value;
            card.update();
            screen.refreshDisplay();
        }
        IntelliGolf.display.setCurrent(screen);
    }
}
