/*
 * Holds 18 holes' worth of score data and saves or restores it in one fixed binary layout. The
 * data is four primitive arrays, the flags array and ten parallel HoleScore arrays, all indexed by
 * hole. Both constructors size every array to 18 and fill each HoleScore slot with its own
 * instance. The stream constructor and write must walk the fields in exactly the same order: a
 * header of one long and three bytes, then for each hole its primitives and its ten HoleScore
 * records in scoreLists order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HoleStats {

    public long checksum = 0L;
    private byte[] strokes;
    private byte[] putts;
    private byte[] penalties;
    private short[] yards;
    /**
     * Allocated where it is declared rather than in the no-arg constructor, but it is still 18
     * entries long, so it lines up with the other per-hole arrays.
     */
    private short[] flags = new short[18]; // per-hole game flags
    public byte lastHole = 0;
    /**
     * Starts at -1, which is outside the 0..17 hole range, while lastHole starts at 0; the stream
     * constructor overwrites both.
     */
    public byte selectedHole = -1;
    public byte mode = 0;
    public HoleScore[] scores;
    public HoleScore[] bestScores;
    public HoleScore[] tees;
    public HoleScore[] drives;
    public HoleScore[] greens;
    public HoleScore[] chips;
    public HoleScore[] bunkers;
    public HoleScore[] hazards;
    public HoleScore[] sandSaves;
    public HoleScore[] pars;

    /**
     * Every HoleScore slot gets a fresh object, so no list holds null and the stream constructor
     * can call read on each slot in place.
     */
    public HoleStats() {
        this.strokes = new byte[18];
        this.putts = new byte[18];
        this.penalties = new byte[18];
        this.yards = new short[18];
        this.scores = new HoleScore[18];
        this.bestScores = new HoleScore[18];
        this.tees = new HoleScore[18];
        this.drives = new HoleScore[18];
        this.greens = new HoleScore[18];
        this.chips = new HoleScore[18];
        this.bunkers = new HoleScore[18];
        this.hazards = new HoleScore[18];
        this.sandSaves = new HoleScore[18];
        this.pars = new HoleScore[18];

        for (int i = 0; i < 18; i++) {
            this.strokes[i] = (byte) 0;
            this.putts[i] = (byte) 0;
            this.penalties[i] = (byte) 0;
            this.yards[i] = (short) 0;
            this.scores[i] = new HoleScore();
            this.bestScores[i] = new HoleScore();
            this.tees[i] = new HoleScore();
            this.drives[i] = new HoleScore();
            this.greens[i] = new HoleScore();
            this.chips[i] = new HoleScore();
            this.bunkers[i] = new HoleScore();
            this.hazards[i] = new HoleScore();
            this.sandSaves[i] = new HoleScore();
            this.pars[i] = new HoleScore();
        }
    }

    /**
     * The per-hole accessors do no range check; a hole outside 0..17 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setStrokes(int hole, byte value) {
        strokes[hole] = value;
    }

    public final byte getStrokes(int hole) {
        return strokes[hole];
    }

    public final void setPutts(int hole, byte value) {
        putts[hole] = value;
    }

    public final byte getPutts(int hole) {
        return putts[hole];
    }

    public final void setPenalties(int hole, byte value) {
        penalties[hole] = value;
    }

    public final byte getPenalties(int hole) {
        return penalties[hole];
    }

    public final void setYards(int hole, short value) {
        yards[hole] = value;
    }

    public final short getYards(int hole) {
        return yards[hole];
    }

    public final short getFlags(int hole) {
        return flags[hole];
    }

    public final void setFlags(int hole, short value) {
        flags[hole] = value;
    }

    /**
     * This array order fixes the on-stream order of the ten lists for both reading and writing, so
     * reordering it changes the stored format.
     */
    private HoleScore[][] scoreLists() {
        return new HoleScore[][] { scores, bestScores, tees, drives, greens, chips, bunkers, hazards, sandSaves, pars };
    }

    /**
     * this() must run first so that each HoleScore read below already exists. The fixed part takes
     * 8 + 3 + 18 × (3 + 2 + 2) = 137 bytes, with the HoleScore records interleaved. The checksum
     * is only loaded here and is not checked.
     */
    public HoleStats(DataInputStream in) throws IOException {
        this();
        checksum = in.readLong();
        lastHole = in.readByte();
        selectedHole = in.readByte();
        mode = in.readByte();
        HoleScore[][] lists = scoreLists();
        for (int i = 0; i < 18; i++) {
            strokes[i] = in.readByte();
            putts[i] = in.readByte();
            penalties[i] = in.readByte();
            yards[i] = in.readShort();
            flags[i] = in.readShort();
            // Within hole i, each of the ten lists reads its i-th entry, so the stream is grouped
            // by hole rather than by list.
            for (int j = 0; j < lists.length; j++) {
                lists[j][i].read(in);
            }
        }
    }

    /**
     * Mirrors the stream constructor field by field, so a change to either one must be made in the
     * other.
     */
    public final void write(DataOutputStream out) throws IOException {
        out.writeLong(checksum);
        out.writeByte(lastHole);
        out.writeByte(selectedHole);
        out.writeByte(mode);
        HoleScore[][] lists = scoreLists();
        for (int i = 0; i < 18; i++) {
            out.writeByte(strokes[i]);
            out.writeByte(putts[i]);
            out.writeByte(penalties[i]);
            out.writeShort(yards[i]);
            out.writeShort(flags[i]);
            for (int j = 0; j < lists.length; j++) {
                lists[j][i].write(out);
            }
        }
    }

    public static boolean isAvailable() {
        return true;
    }
}
