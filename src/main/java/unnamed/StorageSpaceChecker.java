/*
 * Checks whether a RecordStore has more free bytes than a fixed requirement. When it does not and
 * a screen is set, it builds an alert whose text depends on the required size and registers itself
 * as the alert's listener. Pressing OK then sends the display back to returnScreen.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

public final class StorageSpaceChecker implements CommandListener {

    public Displayable returnScreen;
    private int requiredBytes;

    /**
     * space is the byte count that checkSpace compares against; a null screen skips the alert.
     */
    public StorageSpaceChecker(Displayable screen, int space) {
        returnScreen = screen;
        requiredBytes = space;
    }

    public final boolean checkSpace(RecordStore store) {
        // If getSizeAvailable throws, the value stays 0 and the check fails.
        long availableSpace = 0L;
        try {
            availableSpace = store.getSizeAvailable();
        } catch (Exception e) {
            // If an exception occurs, availableSpace remains 0
        }

        // The comparison is strict, so with 2000 required and exactly 2000 available the method
        // returns false.
        if (availableSpace > requiredBytes) {
            return true;
        }

        if (returnScreen != null) {
            String message = "";
            int stringId = 0;

            // Only the sizes 1000, 2000, 4000 and 6000 pick a message, with 2000 and 4000 sharing
            // one; any other size leaves message as "".
            switch (requiredBytes) {
                case 1000:
                    stringId = Strings.STORAGE_LOW_SMALL;
                    message = Strings.get(stringId);
                    break;

                case 2000:
                case 4000:
                    stringId = Strings.STORAGE_LOW_MEDIUM;
                    message = Strings.get(stringId);
                    break;

                case 6000:
                    stringId = Strings.STORAGE_LOW_LARGE;
                    message = Strings.get(stringId);
                    break;
            }

            AlertDialog alert = new AlertDialog(IntelliGolf.display, message, 2);
            alert.setCommandListener(this);
        }
        return false;
    }

    public final void commandAction(Command command, Displayable screen) {
        // Matches by reference against the shared okCommand, so any other command is ignored.
        if (command == AlertDialog.okCommand) {
            if (returnScreen != null) {
                IntelliGolf.display.setCurrent(returnScreen);
            }
        }
    }
}
