package unnamed;

import javax.microedition.lcdui.Command;

/** The command types used for the back, save and select commands. */
public final class CommandTypes {
    /**
     * These are not final, so screens built after a change take the new types.
     */
    public static int backCommandType = Command.BACK;
    public static int saveCommandType = Command.OK;
    public static int selectCommandType = Command.OK;
}
