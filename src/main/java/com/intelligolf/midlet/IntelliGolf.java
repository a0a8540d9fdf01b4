package com.intelligolf.midlet;

import com.intelligolf.storage.Database;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppContext;
import unnamed.GpsSources;
import unnamed.GameScreen;

/** The IntelliGolf MIDlet: opens the storage and shows the main screen. */
public final class IntelliGolf extends MIDlet {

    public static Display display;
    public static Database database;
    public static IntelliGolf midlet;

    // maker and phone family, read from the platform property (0 = unknown)
    public static int mfg;
    public static int phone;

    private static final String[] MAKERS = { "Nokia", "SonyEricsson", "Motorola", "BlackBerry", "Samsung" };

    public IntelliGolf() {
        midlet = this;
        String platform = System.getProperty("microedition.platform");
        if (platform != null) {
            // mfg is the 1-based index into MAKERS; a platform string that matches no maker leaves
            // mfg and phone at 0.
            for (int i = 0; i < MAKERS.length; i++) {
                if (platform.startsWith(MAKERS[i])) {
                    mfg = i + 1;
                    // Symbian phones form family 1, the maker's other phones family 2
                    phone = platform.indexOf("S60") >= 0 || platform.indexOf("Symbian") >= 0 ? 1 : 2;
                }
            }
        }
    }

    protected void startApp() {
        // startApp runs again after every pause, so the storage and the main screen are made only
        // on the first call.
        if (database == null) {
            display = Display.getDisplay(this);
            database = new Database();
            AppContext.setDisplay(display);
            AppContext.setDatabase(database);
            display.setCurrent(new GameScreen());
        }
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // database is null after the first call, so a repeated call does nothing.
        if (database != null) {
            // Must come before the database is closed and cleared, because current() may read the
            // stored source from it.
            GpsSources.current().reset(); // ends the GPS threads
            database.close();
            database = null;
        }
    }
}
