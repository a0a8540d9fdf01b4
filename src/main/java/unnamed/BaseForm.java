package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/** The base of the app's forms: the command types of a screen's two main commands. */
public class BaseForm extends Form {

    /**
     * By default the primary command takes the select type of CommandTypes and the secondary one
     * is a plain screen command.
     */
    public int primaryCommandType = CommandTypes.selectCommandType;
    public int secondaryCommandType = Command.SCREEN;

    public BaseForm(String title) {
        super(title);
    }
}
