/*
 * A notice form with a single OK command. commandAction ignores which command arrived and shows
 * the Displayable given at construction again through the midlet's shared display.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/** Tells that a changed connection mode is used from the next sync; OK goes back. */
public final class ReturnNoticeForm extends Form implements CommandListener {

    private Displayable returnTo;

    public ReturnNoticeForm(Displayable returnTo) {
        super(Strings.get(Strings.TITLE_MODE));
        this.returnTo = returnTo;
        append(Strings.get(Strings.MODE_NOTICE));
        addCommand(new Command(Strings.get(Strings.OK), Command.OK, 1));
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        IntelliGolf.display.setCurrent(returnTo);
    }
}
