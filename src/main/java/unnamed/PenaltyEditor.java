/*
 * Edits one player's penalty strokes on one hole. The constructor reads the count from the
 * player's HoleStats into a two-digit numeric field. OK writes it back, saves the whole round
 * through RoundStore and has the hole screen redraw its scores. Either command returns to that
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/** Penalty strokes of a player on a hole. */
public final class PenaltyEditor extends BaseForm implements CommandListener {
    private HoleScoreScreen screen;
    private HoleStats stats;
    private int hole;
    private TextField field;
    private Command okCommand = new Command(Strings.get(Strings.OK), CommandTypes.saveCommandType, 1);
    private Command backCommand = new Command(Strings.get(Strings.CANCEL), CommandTypes.backCommandType, 2);

    public PenaltyEditor(HoleScoreScreen screen, int hole, int game, int player) {
        super(Strings.format(Strings.TITLE_FORMAT, String.valueOf(hole + 1), new ScoreCard().getGameName(game)));
        this.screen = screen;
        this.hole = hole;
        // Round.holes holds one HoleStats per player slot, and the penalty is read and written on
        // it by hole index.
        stats = AppContext.getRound().holes[player];
        int penalties = stats.getPenalties(hole);
        field = new TextField(AppContext.getPlayer(player).name + " - " + Strings.get(Strings.EDIT_PENALTY),
                penalties == 0 ? "" : String.valueOf(penalties), 2, TextField.NUMERIC);
        append(field);
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            byte penalties = 0;
            // An empty or unparsable entry leaves penalties at 0, so clearing the field removes
            // the penalty.
            try { penalties = Byte.parseByte(field.getString()); }
            catch (Exception ex) {}
            stats.setPenalties(hole, penalties);
            RoundStore.current().save(AppContext.getRound());
            screen.refreshScores();
        }
        AppContext.getDisplay().setCurrent(screen);
    }
}
