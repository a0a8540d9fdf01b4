package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A golf course with its tees. */
public final class Course2 {

    /** A hole of the course as the card lists it: value is its par. */
    public static final class Entry {
        public int value;
    }

    public int id;
    public String name;
    public HoleData[] holes = new HoleData[0];  // the tees
    public long recordId;    // id of the GameState with the holes' GPS positions, 0 = none
    public byte options;     // 1 = distances in metres
    public Entry[] entries = new Entry[18];

    public Course2() {
        for (int i = 0; i < 18; i++) {
            entries[i] = new Entry();
        }
    }

    public Course2(DataInputStream in) throws IOException {
        this();
        id = (int) in.readLong();
        name = in.readUTF();
        recordId = in.readLong();
        options = in.readByte();
        holes = new HoleData[in.readByte()];
        for (int i = 0; i < holes.length; i++) {
            holes[i] = new HoleData(in);
        }
        for (int i = 0; i < 18; i++) {
            entries[i].value = in.readByte();
        }
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeLong(id);
        out.writeUTF(name != null ? name : "");
        out.writeLong(recordId);
        out.writeByte(options);
        out.writeByte(holes.length);
        for (int i = 0; i < holes.length; i++) {
            holes[i].write(out);
        }
        for (int i = 0; i < 18; i++) {
            out.writeByte(entries[i].value);
        }
    }

    public boolean usesMetric(byte option) {
        return (options & option) != 0;
    }

    public int par(int tee, int hole) {
        return holes[tee].par[hole];
    }

    public int distance(int tee, int hole) {
        return holes[tee].distance[hole];
    }

    public int handicap(int tee, int hole) {
        return holes[tee].handicap[hole];
    }

    /** The tee's name. */
    public String holeName(int tee) {
        return holes[tee].name;
    }
}
