/*
 * Shows one localised message, looked up by its Strings id, under the message title with a single
 * Back command; pressing Back makes the AppContext display show the screen passed to the
 * constructor again.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class MessageForm extends Form implements CommandListener
  {

  private Command backCommand;
  private Displayable returnTo;

  public MessageForm (Displayable returnTo, int text)
    {
    super(null);
    this.returnTo = returnTo;
    setTitle(Strings.get(Strings.TITLE_MESSAGE));
    append(new StringItem(null, Strings.get(text)));
    backCommand = new Command(Strings.get(Strings.BACK), Command.BACK, 1);
    addCommand(backCommand);
    setCommandListener(this);
    }

  public final void commandAction(Command c, Displayable d)
    {
    if (c == backCommand)
      {
      AppContext.getDisplay().setCurrent(returnTo);
      }
    }

  } // MessageForm
