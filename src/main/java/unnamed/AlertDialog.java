package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

/**
 * A message that shows itself until one of its commands is chosen; the caller's
 * CommandListener handles them. Type bits: 1 OK/cancel, 2 OK, 4 cancel.
 */
public final class AlertDialog extends Alert {

    // one command: HoleScoreScreen answers OK and yes alike (the dialog's kind tells them apart)
    public static final Command yesCommand = new Command(Strings.get(Strings.OK), Command.OK, 1);
    public static final Command okCommand = yesCommand;
    public static final Command noCommand = new Command(Strings.get(Strings.NO), Command.BACK, 2);
    public static final Command cancelCommand = new Command(Strings.get(Strings.CANCEL), Command.CANCEL, 3);

    public int kind;    // set by the caller to tell its dialogs apart

    public AlertDialog(Display display, String message, int type) {
        this(display, null, message, type);
    }

    public AlertDialog(Display display, String title, String message, int type) {
        super(title, message, null, (type & 1) != 0 ? AlertType.CONFIRMATION : AlertType.INFO);
        setTimeout(FOREVER);
        addCommand(okCommand);
        if ((type & 5) != 0) {
            addCommand(cancelCommand); // HoleScoreScreen takes noCommand as yes; cancel stays
        }
        kind = type;
        display.setCurrent(this);
    }
}
