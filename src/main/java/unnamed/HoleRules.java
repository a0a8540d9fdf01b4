package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A game of the round: its kind (see ScoreCard.gameFor), the players it applies to and a
 * value per hole. Wolf games (22, 23) keep the hole's wolf in the low byte and his partner in
 * the high byte (15 = no partner: the wolf plays alone, 14 = the ghost of Wolf 3some,
 * NOT_PICKED = not picked yet, scored as alone); kind 24 keeps 3 bits a player.
 */
public final class HoleRules {
    public static final int NOT_PICKED = 16;
    private int type;
    private int players;                     // bit i: player i plays the game
    private short[] values = new short[18];
    /**
     * 6 slots: the option bits and then one handicap for each of the 5 players.
     */
    private short[] slots = new short[6];    // 0: option bits, 1 + i: player i's handicap in the game

    /** players: one bit a player. */
    public HoleRules(int type, int players) {
        this.type = type;
        this.players = players;
        if (type == 22 || type == 23) {
            // the wolf goes round the players hole by hole
            int[] order = new int[5];
            int n = 0;
            for (int i = 0; i < 5; i++) {
                if (appliesTo(i)) order[n++] = i;
            }
            // With no players, n is 0 and every value stays 0.
            for (int h = 0; h < 18 && n > 0; h++) {
                // For example, players 0, 2 and 3 give wolves 0, 2, 3, 0, 2, … on the holes, each
                // value being 0x1000 | wolf.
                values[h] = (short) (NOT_PICKED << 8 | order[h % n]);
            }
        }
    }

    public HoleRules(DataInputStream in) throws IOException {
        // type and players take one signed byte each; write() keeps the same order.
        type = in.readByte();
        players = in.readByte();
        for (int i = 0; i < 18; i++) values[i] = in.readShort();
        for (int i = 0; i < slots.length; i++) slots[i] = in.readShort();
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeByte(type);
        out.writeByte(players);
        for (int i = 0; i < 18; i++) out.writeShort(values[i]);
        for (int i = 0; i < slots.length; i++) out.writeShort(slots[i]);
    }

    public int getType() {
        return type;
    }

    public short[] values() {
        return values;
    }

    public short[] getSlots() {
        return slots;
    }

    public boolean appliesTo(int player) {
        return (players >> player & 1) != 0;
    }

    /** Option 1: the game has its own handicaps (valueFor); 2: ties are not carried over. */
    public boolean usesFlag(int flag) {
        return (slots[0] & flag) != 0;
    }

    public int valueFor(int player) {
        // This holds a handicap only when option 1 is set.
        return slots[1 + player];
    }

    public boolean canBonus() {
        // Option 2 turns off the carrying over of ties.
        return !usesFlag(2);
    }

    // team games: the game's first two players against the others
    public boolean inFirstGroup(int player) {
        // With players 1, 3 and 4, for example, players 1 and 3 form the first group and player 4
        // the second.
        return appliesTo(player) && rank(player) < 2;
    }

    public boolean inSecondGroup(int player) {
        return appliesTo(player) && rank(player) >= 2;
    }

    private int rank(int player) {
        int r = 0;
        for (int i = 0; i < player; i++) {
            if (appliesTo(i)) r++;
        }
        return r;
    }
}
