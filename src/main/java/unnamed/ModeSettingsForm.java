/*
 * Lets the user pick one of two connection modes from an exclusive choice group and stores the
 * picked index in the IntelliGolf database's server configuration when OK is pressed. Afterwards
 * it shows either a ReturnNoticeForm wrapping the previous screen or the previous screen itself,
 * depending on IntelliGolf.phone.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/** Form for choosing the mode setting. */
public final class ModeSettingsForm extends Form implements CommandListener
  {

  public Command okCommand = null;
  private Displayable returnTo;

  private StringItem infoItem;
  public ChoiceGroup modeChoice;

  public ModeSettingsForm (Displayable returnTo)
    {
    super("");
    super.setTitle(Strings.get(Strings.TITLE_MODE));
    this.returnTo = returnTo;

    okCommand = new Command(Strings.get(Strings.OK), Command.OK, 1);
    addCommand(okCommand);

    infoItem = new StringItem("", Strings.get(Strings.INFO_MODE));
    modeChoice = new ChoiceGroup(Strings.get(Strings.LABEL_MODE), Choice.EXCLUSIVE);

    modeChoice.append(Strings.get(Strings.MODE_SOCKET), null);
    modeChoice.append(Strings.get(Strings.MODE_HTTP), null);

    append(infoItem);
    append(modeChoice);

    setCommandListener(this);
    } // ()

  public final void commandAction (Command c, Displayable d)
    {
    if (c == okCommand)
      {
      // The stored value is the position in the choice group, so by append order socket is 0 and
      // HTTP is 1; reordering the appends changes what a saved value means.
      IntelliGolf.database.serverConfig.mode = (short)modeChoice.getSelectedIndex();

      Display display = IntelliGolf.display;
      Displayable toDisplay;
      if (IntelliGolf.phone <= 1)
        toDisplay = new ReturnNoticeForm(returnTo);
      else
        toDisplay = returnTo;

      display.setCurrent(toDisplay);
      }
    } // commandAction()
  } // ModeSettingsForm
