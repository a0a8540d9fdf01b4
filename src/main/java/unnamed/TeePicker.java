/*
 * Shows one popup per player that lists every tee of the course for the given hole, with the tee
 * stored for that player preselected. On OK it writes each player's choice back to the round and
 * has the hole screen rebuild from it. A choice index and its tee index are the same number.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/** Picks each player's tee; the choices show the hole's par and length from each tee. */
public final class TeePicker extends BaseForm implements CommandListener {
    private HoleScoreScreen screen;
    private ChoiceGroup[] choices;
    private Command okCommand = new Command(Strings.get(Strings.OK), CommandTypes.saveCommandType, 1);
    private Command backCommand = new Command(Strings.get(Strings.CANCEL), CommandTypes.backCommandType, 2);

    public TeePicker(HoleScoreScreen screen, int hole) {
        // hole is counted from 0, so hole 0 gives the title "Hole 1".
        super(Strings.format(Strings.HOLE_TITLE, hole + 1));
        this.screen = screen;
        Course course = AppContext.getCourse();
        Round round = AppContext.getRound();
        choices = new ChoiceGroup[AppContext.getPlayerCount()];
        for (int i = 0; i < choices.length; ++i) {
            choices[i] = new ChoiceGroup(AppContext.getPlayer(i).name, ChoiceGroup.POPUP);
            for (int tee = 0; tee < course.tees.length; ++tee) {
                choices[i].append(course.holeName(tee) + "  " + Strings.get(Strings.PAR) + " "
                        + course.par(tee, hole) + "  " + course.distance(tee, hole), null);
            }
            int selected = round.holes[i].selectedHole;
            // A stored index outside the course's tees is ignored, and the popup keeps its default
            // first entry.
            if (selected >= 0 && selected < course.tees.length) choices[i].setSelectedIndex(selected, true);
            append(choices[i]);
        }
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            Round round = AppContext.getRound();
            for (int i = 0; i < choices.length; ++i) {
                // The choice's position is stored as the player's tee index, in the same field the
                // constructor read.
                round.holes[i].selectedHole = (byte) choices[i].getSelectedIndex();
            }
            screen.reloadRound(); // rebuilds the card on the new tees and saves the round
        }
        // OK and Cancel both return to the hole screen; on Cancel nothing is written back.
        AppContext.getDisplay().setCurrent(screen);
    }
}
