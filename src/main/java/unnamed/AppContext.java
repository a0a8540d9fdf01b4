/*
 * Keeps app-wide state in static fields: the database, the display, the current course and round,
 * up to five Player entries with a separate count of how many are in use, and a selected index.
 * Every member is static, so all callers share one copy, and each setter stores its argument as
 * given.
 */
package unnamed;

import com.intelligolf.storage.Database;

import javax.microedition.lcdui.Display;

public final class AppContext {
    private static Database database;
    private static Display display;
    private static Course courseSet;
    private static Round courseStore;
    /**
     * Fixed at five slots: setPlayer or getPlayer with an index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException, and the count set by setPlayerCount is not checked against
     * this size.
     */
    private static Player[] holes = new Player[5];
    /**
     * Stays -1 until setSelectedIndex is called.
     */
    private static int selectedIndex = -1;
    private static int holeCount;

    public static void setPlayerCount(int count) {
        holeCount = count;
    }

    public static int getPlayerCount() {
        return holeCount;
    }

    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public static int getSelectedIndex() {
        return AppContext.selectedIndex;
    }

    public static void setPlayer(int index, Player hole) {
        // Entries of type 0 get default names from their position.
        if (hole != null && hole.type == 0) {
            // Numbering is one-based, so index 0 gets the short name "1" and a name formatted with
            // 1.
            hole.shortName = Integer.toString(index + 1);
            hole.name = Strings.format(Strings.PLAYER_NAME_FORMAT, (index + 1));
        }

        // A null argument is stored as well, which empties the slot.
        holes[index] = hole;
    }

    public static Player getPlayer(int index) {
        return holes[index];
    }

    public static void setDatabase(Database db) {
        database = db;
    }

    public static Database getDatabase() {
        return database;
    }

    public static void setDisplay(Display display) {
        AppContext.display = display;
    }

    public static Display getDisplay() {
        return display;
    }

    public static void setCourse(Course courseSet) {
        AppContext.courseSet = courseSet;
    }

    public static Course getCourse() {
        return courseSet;
    }

    public static void setRound(Round courseStore) {
        AppContext.courseStore = courseStore;
    }

    public static Round getRound() {
        return courseStore;
    }

    public static int getHoleValue(int index) {
        // Needs setCourse first: with no course this throws NullPointerException, and index must
        // lie inside entries.
        return courseSet.entries[index].value;
    }
}
