/*
 * Starts the MIDlet in the emulator and checks that it opens on GameScreen with storage loaded,
 * that exit clears the database, and that it leaves the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsOnTheGameScreenAndExits() throws Exception {
        Phone.start();
        GameScreen screen = (GameScreen) IntelliGolf.display.getCurrent();
        assertTrue(IntelliGolf.database.rounds != null);

        // exitCommand is private, so it is read through reflection.
        java.lang.reflect.Field exit = GameScreen.class.getDeclaredField("exitCommand");
        exit.setAccessible(true);
        screen.commandAction((Command) exit.get(screen), screen);
        assertNull(IntelliGolf.database);
        // the emulator is back at its launcher
        assertFalse(org.microemu.MIDletBridge.getCurrentMIDlet() == IntelliGolf.midlet);
    }
}
