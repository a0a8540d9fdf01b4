/*
 * Edits the round's note as text of up to 500 characters, starting from settings string 1. OK
 * stores the text back there and saves the database, while cancel leaves the settings as they
 * were. Either command returns to the hole score screen passed in.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/** A note for the round, kept in the settings (string 1). */
public final class NotesScreen extends TextBox implements CommandListener {
    private HoleScoreScreen screen;
    private Command okCommand = new Command(Strings.get(Strings.OK), CommandTypes.saveCommandType, 1);

    public NotesScreen(HoleScoreScreen screen) {
        super(Strings.get(Strings.NOTES), IntelliGolf.database.settings.getString(1), 500, TextField.ANY);
        this.screen = screen;
        addCommand(okCommand);
        addCommand(new Command(Strings.get(Strings.CANCEL), CommandTypes.backCommandType, 2));
        setCommandListener(this);
    }

    /**
     * Any command other than OK only goes back, so edits are dropped.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            IntelliGolf.database.settings.setString(1, getString());
            IntelliGolf.database.save();
        }
        AppContext.getDisplay().setCurrent(screen);
    }
}
