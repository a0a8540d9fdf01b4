package unnamed;

import com.intelligolf.midlet.IntelliGolf;

/** Starts the MIDlet in the headless emulator, in the test's class loader, record stores in memory. */
final class Phone {

    static void start() throws Exception {
        // The system class loader lets the MIDlet and the test share statics such as
        // IntelliGolf.display.
        org.microemu.app.Headless.main(new String[] { "--usesystemclassloader",
                "com.intelligolf.midlet.IntelliGolf" });
        // The loop waits up to 10 seconds for the game screen.
        for (int i = 0; i < 100 && !(IntelliGolf.display != null
                && IntelliGolf.display.getCurrent() instanceof GameScreen); i++) {
            Thread.sleep(100);
        }
    }
}
