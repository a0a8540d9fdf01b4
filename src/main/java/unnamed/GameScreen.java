/*
 * The main list. When a stored round exists, entry 0 resumes it, and the courses from loadAll
 * follow. Either choice fills AppContext with the course, round and players before showing a
 * HoleScoreScreen. The other commands open the sync ProgressForm or the ModeSettingsForm, or exit
 * the app. Because reload runs in the constructor, IntelliGolf.database must be set before this
 * screen is built.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/** The main screen: the round in progress and the stored courses. */
public final class GameScreen extends List implements CommandListener {

    private Command syncCommand, modeCommand, exitCommand;
    private Vector courses;
    private Round round; // the round in progress, or null

    public GameScreen() {
        super("IntelliGolf", List.IMPLICIT);
        syncCommand = new Command(Strings.get(Strings.SYNC), Command.SCREEN, 2);
        modeCommand = new Command(Strings.get(Strings.TITLE_MODE), Command.SCREEN, 3);
        exitCommand = new Command(Strings.get(Strings.EXIT), Command.EXIT, 4);
        addCommand(syncCommand);
        addCommand(modeCommand);
        addCommand(exitCommand);
        setCommandListener(this);
        reload();
    }

    /** Lists the round in progress first, then the courses. */
    public final void reload() {
        // Clearing the list first lets reload run again without adding entries twice.
        deleteAll();
        round = IntelliGolf.database.rounds.load();
        courses = IntelliGolf.database.courseSets.loadAll();
        if (round != null) {
            Course course = IntelliGolf.database.courseSets.get(round.courseId);
            // A round whose course has been deleted is listed as "?".
            append(Strings.format(Strings.RESUME_ROUND, course != null ? course.name : "?", null), null);
        }
        for (int i = 0; i < courses.size(); i++) {
            append(((Course) courses.elementAt(i)).name, null);
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == List.SELECT_COMMAND) {
            int index = getSelectedIndex();
            if (round != null && index == 0) {
                resumeRound();
            } else if (index >= 0) {
                // With a round listed, every course moves down one entry; for example, entry 3 is
                // course 2.
                startRound((Course) courses.elementAt(round != null ? index - 1 : index));
            }
        } else if (c == syncCommand) {
            IntelliGolf.display.setCurrent(new ProgressForm(this, null, true, true, false));
        } else if (c == modeCommand) {
            IntelliGolf.display.setCurrent(new ModeSettingsForm(this));
        } else if (c == exitCommand) {
            // notifyDestroyed does not call destroyApp, so it is called first to stop GPS and save
            // and close the stores.
            IntelliGolf.midlet.destroyApp(true);
            IntelliGolf.midlet.notifyDestroyed();
        }
    }

    /** Opens the stored round on its last scored hole. */
    private void resumeRound() {
        Course course = IntelliGolf.database.courseSets.get(round.courseId);
        // If the round's course is gone, the selection does nothing.
        if (course == null) {
            return;
        }
        AppContext.setCourse(course);
        AppContext.setRound(round);
        int count = 0;
        // Players are taken from slot 0 up to the first empty slot, at most 5, and that number
        // becomes the player count.
        while (count < 5 && round.players[count] != null) {
            AppContext.setPlayer(count, round.players[count]);
            count++;
        }
        AppContext.setPlayerCount(count);
        // it shows itself with setCurrentItem, which some phones (and the emulator) ignore
        IntelliGolf.display.setCurrent(new HoleScoreScreen(false));
    }

    /** Starts a round on the course with one player, named by position. */
    private void startRound(Course course) {
        Round newRound = new Round();
        newRound.courseId = course.id;
        // The start time and info get the same time value.
        newRound.startTime = newRound.info = System.currentTimeMillis();
        for (int i = 0; i < 5; i++) {
            newRound.holes[i].selectedHole = 0;
        }
        Player player = new Player();
        // The new player has no name set; type is 0.
        player.type = 0;
        newRound.players[0] = player;
        AppContext.setPlayer(0, player);
        AppContext.setPlayerCount(1);
        AppContext.setCourse(course);
        AppContext.setRound(newRound);
        IntelliGolf.display.setCurrent(new HoleScoreScreen(true));
    }
}
