/*
 * Maps each screen text to an int id: get returns the text stored at that id, and format fills the
 * %1 and %2 markers of a text with its arguments. An id is simply a position in TEXTS, so the
 * constants and the array stay paired only by their order. The alias constants reuse an existing
 * id, and so they show that id's text.
 */
package unnamed;

/** The string table: every text the screens show, by id (ids start at 1; 0 is no text). */
public final class Strings {
    /**
     * Ids run from 1 to 144 without gaps and match the positions in TEXTS after its null entry at
     * 0. Inserting a text anywhere but the end would shift the text under every later id.
     */
    public static final int ACTIVATE = 1;
    public static final int ADJUSTED_TOTAL_LABEL = 2;
    public static final int BACK = 3;
    public static final int CANCEL = 4;
    public static final int CLEAR = 5;
    public static final int COURSE_LABEL = 6;
    public static final int CURRENT_LABEL = 7;
    public static final int CUSTOM_TARGET = 8;
    public static final int DISTANCE_MARKER = 9;
    public static final int DONE_STATUS = 10;
    public static final int EDIT_CARD = 11;
    public static final int EDIT_PENALTY = 12;
    public static final int EDIT_SCORE = 13;
    public static final int EDIT_STROKE = 14;
    public static final int ENTRY_LABEL = 15;
    public static final int ERROR_LABEL = 16;
    public static final int EXIT = 17;
    public static final int START_ROUND = 18;
    /**
     * The number in each of these names is not its id: each id is just its text's position, 19 to
     * 23, in the order listed.
     */
    public static final int FLAG_2_LABEL = 19;
    public static final int FLAG_4_LABEL = 20;
    public static final int FLAG_8_LABEL = 21;
    public static final int FLAG_128_LABEL = 22;
    public static final int FLAG_16_LABEL = 23;
    public static final int HANDICAP = 24;
    public static final int HANDICAP_LABEL = 25;
    public static final int HELP = 26;
    public static final int PLAYER_LABEL = 27;
    public static final int PLAYER_NAME_FORMAT = 28;
    public static final int HOLE_TITLE = 29;
    /**
     * Its text begins with a line break.
     */
    public static final int INCOMPLETE = 30;
    public static final int INFO_MODE = 31;
    public static final int LABEL_MODE = 32;
    public static final int NEXT_HOLE = 33;
    public static final int MODE_SOCKET = 34;
    public static final int MODE_HTTP = 35;
    /**
     * The two help texts have no markers, so get is enough for them.
     */
    public static final int HELP_KEYPAD = 36;
    public static final int HELP_TOUCH = 37;
    public static final int NAME_LABEL = 38;
    public static final int PREVIOUS_HOLE = 39;
    public static final int NOTES = 40;
    public static final int OK = 41;
    public static final int PAR = 42;
    public static final int PENDING = 43;
    public static final int PLAYERS = 44;
    public static final int PICK = 45;
    public static final int PARTNER_LABEL = 46;
    public static final int PROGRESS_TITLE = 47;
    public static final int QUIT = 48;
    public static final int RATING_LABEL = 49;
    public static final int RESET = 50;
    public static final int ROUND_LABEL = 51;
    public static final int RULE_VIOLATION = 52;
    public static final int TEE = 53;
    public static final int SATELLITE_LABEL = 54;
    public static final int SAVE_LABEL = 55;
    public static final int RANGE_FINDER = 56;
    public static final int SCORECARD_TITLE = 57;
    public static final int ENTER = 58;
    public static final int POINTS_LABEL = 59;
    public static final int SELECT = 60;
    public static final int SELECT_GAME = 61;
    public static final int SETTINGS = 62;
    public static final int HOLE_GAMES_TITLE = 63;
    public static final int SLOPE_LABEL = 64;
    public static final int STAT_DRIVE = 65;
    public static final int STAT_FAIRWAYS = 66;
    public static final int STAT_GIR_PUTTS = 67;
    public static final int STAT_GREENS = 68;
    public static final int STAT_LONGEST_DRIVE = 69;
    public static final int STAT_PUTTS = 70;
    public static final int STAT_ROUGH_SAVES = 71;
    public static final int STAT_SAND_SAVES = 72;
    public static final int STAT_STROKES = 73;
    public static final int STAT_UP_AND_DOWN = 74;
    public static final int STORAGE_LOW_SMALL = 75;
    public static final int STORAGE_LOW_MEDIUM = 76;
    public static final int STORAGE_LOW_LARGE = 77;
    public static final int STORE = 78;
    public static final int STORED_LABEL = 79;
    public static final int SUMMARY = 80;
    public static final int SYSTEM_LABEL = 81;
    public static final int TARGET_3 = 82;
    public static final int TARGET_4 = 83;
    public static final int TARGET_5 = 84;
    public static final int TEE_LABEL = 85;
    public static final int TIME_RANGE_TITLE = 86;
    /**
     * Its text has both %1 and %2, so it needs the three-argument format; format(id, n) would put
     * "null" in place of %2.
     */
    public static final int TITLE_FORMAT = 87;
    public static final int TITLE_MESSAGE = 88;
    public static final int TITLE_MODE = 89;
    public static final int TOTAL_LABEL = 90;
    public static final int WARN_UNSCORED = 91;
    /**
     * The camel-case names below are ids like the others, positions 92 to 114 of TEXTS.
     */
    public static final int accuracyLabel = 92;
    public static final int bluetoothLabel = 93;
    public static final int caption = 94;
    public static final int chipLabel = 95;
    public static final int holeListLabel = 96;
    public static final int layupLabel = 97;
    public static final int listItem1 = 98;
    public static final int listItem2 = 99;
    public static final int listItem3 = 100;
    public static final int listItem4 = 101;
    public static final int listItem5 = 102;
    public static final int listTitle = 103;
    public static final int markerLabel = 104;
    public static final int putLabel = 105;
    public static final int settingsLabel = 106;
    public static final int shot1Label = 107;
    public static final int shot2Label = 108;
    public static final int shot3Label = 109;
    public static final int statusBluetoothOff = 110;
    public static final int statusNoGps = 111;
    public static final int statusNoSignal = 112;
    public static final int statusNoProvider = 113;
    public static final int statusWaiting = 114;
    public static final int SYNC = 115;
    public static final int RESUME_ROUND = 116;
    public static final int PHONE_GPS = 117;
    public static final int SEARCHING = 118;
    public static final int NO_GPS_SERVICE = 119;
    public static final int SYNC_CONNECTING = 120;
    public static final int SYNC_SENDING = 121;
    public static final int SYNC_RECEIVING = 122;
    /**
     * These three texts end with a line break, so several of them joined together still show one
     * per line.
     */
    public static final int SYNC_COURSE_IN = 123;
    public static final int SYNC_ROUND_OUT = 124;
    public static final int SYNC_ROUNDS_REMOVED = 125;
    public static final int SYNC_NO_HOST = 126;
    /**
     * format(SYNC_TIMEOUT, 30) gives "No answer from the desktop within 30 s.".
     */
    public static final int SYNC_TIMEOUT = 127;
    public static final int SYNC_BAD_REPLY = 128;
    /**
     * Takes two values: format(SYNC_BYTES, "120", "3400") gives "Sent 120 bytes, received 3400
     * bytes.".
     */
    public static final int SYNC_BYTES = 129;
    public static final int DETAILS = 130;
    public static final int MODE_NOTICE = 131;
    public static final int NO = 132;
    public static final int ADD_PLAYER = 133;
    public static final int SCORE_TO_PAR = 134;
    public static final int METERS = 135;
    public static final int PICKUP_LABEL = 136;
    public static final int NET_DOUBLE_BOGEY = 137;
    public static final int NET_BOGEY = 138;
    public static final int HANDICAP_RULES = 139;
    public static final int WOLF_LABEL = 140;
    public static final int WOLF_ALONE = 141;
    public static final int WOLF_GHOST = 142;
    public static final int HOLE_RULES = 143;
    /**
     * The highest id: TEXTS has 145 entries, 0 to 144, and any id above this makes get and format
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int GAMES = 144;
    // a new id is the last id + 1; its text goes last in TEXTS

    public static final int CANCEL_LABEL = CANCEL;
    /**
     * An alias is the same int as its target, so it shows that target's text: REFRESH_SAT and
     * fixGpsLabel both show "Activate", like ACTIVATE.
     */
    public static final int OK_LABEL = OK;
    public static final int REFRESH_SAT = ACTIVATE;
    public static final int fixGpsLabel = ACTIVATE;
    public static final int cancelLabel = CANCEL;
    public static final int holeTitle = HOLE_TITLE;
    public static final int selectLabel = SELECT;

    /**
     * Entry n is the text of id n. Entry 0 is null, so get(0) returns null and format(0, ...)
     * throws NullPointerException at text.indexOf.
     */
    private static final String[] TEXTS = {
        null,
        "Activate",
        "Adjusted:",
        "Back",
        "Cancel",
        "Clear",
        "Course:",
        "Current:",
        "Target %1",
        "%1 marker",
        "Done",
        "Player",
        "Penalties",
        "Lie & shots",
        "Game flags",
        "Handicap index:",
        "Error",
        "Exit",
        "Start round",
        "Nicklaus",
        "Greenie",
        "Barkie",
        "Arnie",
        "Polie",
        "Hcp",
        "Handicap:",
        "Help",
        "Player:",
        "Player %1",
        "Hole %1",
        "\nGo to the next hole anyway?",
        "How the phone reaches the desktop program when synchronizing.",
        "Mode",
        "Next hole",
        "Socket",
        "HTTP",
        "Enter each player's strokes, then putts, with the keypad. Up and down move between players, left and right between columns. Press fire on a name for the player's menu. # opens the range finder.",
        "Tap a stroke or putt field, then tap the digits below. Tap a name for the player's menu, the header for the tee. A 0 scores a picked-up hole.",
        "Name:",
        "Previous hole",
        "Notes",
        "OK",
        "Par",
        "Pending",
        "Players",
        "Pick",
        "Partner:",
        "Synchronizing",
        "Quit round",
        "Rating:",
        "Activate",
        "Round:",
        "Only one player can get the Nicklaus.",
        "Tee",
        "pending!",
        "Save",
        "Range finder",
        "Scorecard",
        "Enter",
        "Points:",
        "Select",
        "Select game",
        "Settings",
        "Hole %1 games",
        "Slope:",
        "Drive",
        "Fairways",
        "GIR putts",
        "Greens",
        "Longest drive",
        "Putts",
        "Rough saves",
        "Sand saves",
        "Strokes",
        "Up & down",
        "Storage is full: the settings were not saved.",
        "Storage is full: the round was not saved.",
        "Storage is full: the course was not saved.",
        "Store",
        "Stored:",
        "Summary",
        "System:",
        "Green front",
        "Pin",
        "Green back",
        "Tee:",
        "Round time",
        "Hole %1 - %2",
        "Help",
        "Connection",
        "Total:",
        "The previous hole has no score.",
        "Accuracy",
        "GPS source",
        "Shot:",
        "Mark pin",
        "Record",
        "Mark green back",
        "Tee shot",
        "Fairway shot",
        "Approach",
        "Recovery",
        "Bunker shot",
        "Shot",
        "Mark",
        "Mark green front",
        "Targets",
        "Mark 100",
        "Mark 150",
        "Mark 200",
        "Bluetooth is off",
        "No GPS source",
        "No GPS signal",
        "No location provider",
        "Waiting for GPS...",
        "Synchronize",
        "Resume: %1",
        "Phone GPS",
        "Searching...",
        "No GPS service found",
        "Connecting to %1...",
        "Sending %1 rounds",
        "Receiving courses",
        "Course in: %1\n",
        "Round out: %1\n",
        "Rounds removed from the phone: %1\n",
        "No desktop address is set.",
        "No answer from the desktop within %1 s.",
        "The desktop program sent an answer the phone does not understand.",
        "Sent %1 bytes, received %2 bytes.",
        "Details",
        "The new mode is used from the next synchronization.",
        "No",
        "Add player",
        "Score to par",
        "Distances in meters",
        "Picked-up hole:",
        "Net double bogey",
        "Net bogey",
        "Net scores",
        "Wolf:",
        "Alone",
        "Ghost (bogey)",
        "Lie & shots",
        "Games",
    };

    /**
     * Indexes the array with no range check, so a negative id throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String get(int id) {
        return TEXTS[id];
    }

    /**
     * Writes n in decimal for %1 and passes null for %2; for example, format(HOLE_TITLE, 5) gives
     * "Hole 5".
     */
    public static String format(int id, int n) {
        return format(id, Integer.toString(n), null);
    }

    /** Puts a in place of %1 and b in place of %2. */
    public static String format(int id, String a, String b) {
        String text = TEXTS[id];
        StringBuffer buf = new StringBuffer();
        // i is the position of the next '%' in what is left of text.
        int i;
        // Each pass copies the text before the next '%', then the replacement for '%' and the
        // character after it, and goes on after those two characters. A '%' that is the last
        // character stops the loop and stays in the output as it is.
        while ((i = text.indexOf('%')) >= 0 && i + 1 < text.length()) {
            buf.append(text.substring(0, i));
            char c = text.charAt(i + 1);
            // %1 becomes a and %2 becomes b, and StringBuffer.append writes a null argument as
            // "null". Any other character after '%' keeps both characters unchanged, as in "50%x".
            buf.append(c == '1' ? a : c == '2' ? b : text.substring(i, i + 2));
            // Scanning goes on in the rest of the template, not in buf, so a '%' inside a or b is
            // never itself replaced. For TITLE_FORMAT with a = "3" and b = "Par 4", the passes
            // give "Hole 3", then " - Par 4", for "Hole 3 - Par 4".
            text = text.substring(i + 2);
        }
        // Adds whatever follows the last marker, so a text with no '%' comes back unchanged.
        return buf.append(text).toString();
    }
}
