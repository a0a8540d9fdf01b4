/*
 * Form showing what a LoadTask did during a sync. It shows the address line when there is one,
 * then each detail string in order, then the bytes sent and received. Back returns to the
 * ProgressForm that opened it.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/** What a sync did: the desktop it reached, the courses and rounds moved, the bytes. */
public final class DetailScreen extends Form implements CommandListener {

    private ProgressForm progressForm;

    public DetailScreen(ProgressForm progressForm, LoadTask task) {
        super(Strings.get(Strings.DETAILS));
        this.progressForm = progressForm;
        // A null address leaves out that line.
        if (task.address != null) {
            append(task.address + "\n");
        }
        for (int i = 0; i < task.details.size(); i++) {
            append((String) task.details.elementAt(i));
        }
        append(Strings.format(Strings.SYNC_BYTES, Integer.toString(task.sent),
                Integer.toString(task.received)));
        addCommand(new Command(Strings.get(Strings.BACK), CommandTypes.backCommandType, 1));
        setCommandListener(this);
    }

    /**
     * Back is the only command added, so any command returns to the progress form.
     */
    public final void commandAction(Command c, Displayable d) {
        IntelliGolf.display.setCurrent(progressForm);
    }
}
