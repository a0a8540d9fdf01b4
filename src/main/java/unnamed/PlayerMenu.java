/*
 * A player's form showing a StatsPanel of his round, with commands that switch to the scorecard or
 * back to the hole screen. Both commands go through switchSection.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * A player's menu: the statistics of his round (StatsPanel) and his scorecard.
 * The sections run left to right: 0 the round, 1 the statistics, 2 the scorecard.
 */
public final class PlayerMenu extends BaseForm implements CommandListener {
    private HoleScoreScreen screen;
    private int player;
    private Command backCommand = new Command(Strings.get(Strings.BACK), CommandTypes.backCommandType, 1);
    private Command scorecardCommand = new Command(Strings.get(Strings.SCORECARD_TITLE), Command.SCREEN, 2);

    public PlayerMenu(HoleScoreScreen screen, int player) {
        super(AppContext.getPlayer(player).name);
        this.screen = screen;
        this.player = player;
        append(new StatsPanel(this, getWidth(), getHeight(), player));
        addCommand(backCommand);
        addCommand(scorecardCommand);
        setCommandListener(this);
    }

    /**
     * Section 1 is this form itself, so only 0 and 2 change the display. Each switch to 2 builds a
     * new ScorecardForm.
     */
    public final void switchSection(byte section) {
        if (section == 0) AppContext.getDisplay().setCurrent(screen);
        else if (section == 2) AppContext.getDisplay().setCurrent(new ScorecardForm(screen, player));
    }

    public final void commandAction(Command c, Displayable d) {
        // Every command other than the scorecard, back included, returns to the round.
        switchSection(c == scorecardCommand ? (byte) 2 : (byte) 0);
    }
}
