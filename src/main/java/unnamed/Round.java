package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A round: its course, players, their cards and games. */
public final class Round {

    public int id;
    public int courseId;
    public long startTime, endTime;
    public long info;                 // the round's date
    public Player[] players = new Player[5];  // null = no player; stored so the round resumes
    public HoleStats[] holes = new HoleStats[5];     // one card a player
    public byte lastHole;             // the starting hole
    public byte playerCount;          // number of games
    public HoleRules[] rules = new HoleRules[0];  // the games, playerCount of them
    public byte options;              // 1 = metric

    /**
     * Every slot starts with a blank card, so holes never holds null.
     */
    public Round() {
        for (int i = 0; i < 5; i++) {
            holes[i] = new HoleStats();
        }
    }

    public Round(DataInputStream in) throws IOException {
        this();
        // The id is written as a long and read back narrowed to int.
        id = (int) in.readLong();
        courseId = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        info = in.readLong();
        lastHole = in.readByte();
        options = in.readByte();
        // the players with their cards; a missing player keeps a blank card
        for (int i = 0; i < 5; i++) {
            if (in.readBoolean()) {
                players[i] = new Player(in);
                holes[i] = new HoleStats(in);
            }
        }
        playerCount = in.readByte();
        rules = new HoleRules[playerCount];
        for (int i = 0; i < playerCount; i++) {
            rules[i] = new HoleRules(in);
        }
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeLong(id);
        out.writeInt(courseId);
        out.writeLong(startTime);
        out.writeLong(endTime);
        out.writeLong(info);
        out.writeByte(lastHole);
        out.writeByte(options);
        for (int i = 0; i < 5; i++) {
            out.writeBoolean(players[i] != null);
            if (players[i] != null) {
                players[i].write(out);
                holes[i].write(out);
            }
        }
        out.writeByte(playerCount);
        for (int i = 0; i < playerCount; i++) {
            rules[i].write(out);
        }
    }

    /**
     * Tests any option bit. SettingsScreen passes 1 for meters and 2 for handicap rules.
     */
    public boolean usesMetric(byte bit) {
        return (options & bit) != 0;
    }
}
