/*
 * Builds a form with one item per player, labelled with the player's name, showing strokes and
 * putts summed over holes 1 to 9, holes 10 to 18 and both. Back returns to the hole screen it came
 * from; Quit saves and ends the round and opens a GameScreen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

/** Each player's strokes and putts on the front nine, the back nine and in all. */
public final class SummaryScreen extends BaseForm implements CommandListener {
    private HoleScoreScreen screen;
    private Command backCommand = new Command(Strings.get(Strings.BACK), CommandTypes.backCommandType, 1);
    private Command quitCommand = new Command(Strings.get(Strings.QUIT), Command.SCREEN, 2);

    public SummaryScreen(HoleScoreScreen screen) {
        super(Strings.get(Strings.SUMMARY));
        this.screen = screen;
        Round round = AppContext.getRound();
        for (int i = 0; i < AppContext.getPlayerCount(); ++i) {
            HoleStats stats = round.holes[i];
            int[] sums = new int[4]; // strokes out, in; putts out, in
            for (int hole = 0; hole < 18; ++hole) {
                // Holes 0 to 8 go to index 0 or 2 and holes 9 to 17 to 1 or 3, so 40 strokes out
                // and 38 in give sums[0] = 40 and sums[1] = 38.
                int nine = hole < 9 ? 0 : 1;
                sums[nine] += stats.getStrokes(hole);
                sums[2 + nine] += stats.getPutts(hole);
            }
            StringBuffer text = new StringBuffer();
            appendLine(text, Strings.STAT_STROKES, sums[0], sums[1]);
            appendLine(text, Strings.STAT_PUTTS, sums[2], sums[3]);
            append(new StringItem(AppContext.getPlayer(i).name, text.toString()));
        }
        addCommand(backCommand);
        addCommand(quitCommand);
        setCommandListener(this);
    }

    private static void appendLine(StringBuffer text, int label, int out, int in) {
        // Each line starts with a line break, giving one line per statistic, for example "Strokes:
        // 40 + 38 = 78".
        text.append('\n').append(Strings.get(label)).append(": ");
        text.append(out).append(" + ").append(in).append(" = ").append(out + in);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == quitCommand) {
            // The round is saved while AppContext still holds it, and only after that are the
            // round and course cleared.
            RoundStore.current().save(AppContext.getRound());
            AppContext.setRound(null);
            AppContext.setCourse(null);
            AppContext.getDisplay().setCurrent(new GameScreen());
        }
        else AppContext.getDisplay().setCurrent(screen);
    }
}
