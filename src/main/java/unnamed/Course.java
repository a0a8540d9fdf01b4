/*
 * Holds a course: its id, name, tees, 18 hole entries, a link to its stored GPS positions and
 * option bits. The stream constructor reads the fields in exactly the order write writes them, so
 * the two must change together.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A golf course with its tees. */
public final class Course {

    /** A hole of the course as the card lists it: value is its par. */
    public static final class Entry {
        public int value;
    }

    public int id;
    public String name;
    public Tee[] tees = new Tee[0];
    public long recordId;    // id of the CourseTargets with the holes' GPS positions, 0 = none
    public byte options;     // 1 = distances in metres
    public Entry[] entries = new Entry[18];

    /**
     * Fills all 18 entries, so the stream constructor, which calls this(), can set each value
     * directly.
     */
    public Course() {
        for (int i = 0; i < 18; i++) {
            entries[i] = new Entry();
        }
    }

    public Course(DataInputStream in) throws IOException {
        this();
        // The id is stored as a long and cast back to an int.
        id = (int) in.readLong();
        name = in.readUTF();
        recordId = in.readLong();
        options = in.readByte();
        tees = new Tee[in.readByte()];
        for (int i = 0; i < tees.length; i++) {
            tees[i] = new Tee(in);
        }
        for (int i = 0; i < 18; i++) {
            entries[i].value = in.readByte();
        }
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeLong(id);
        // A null name is written as an empty string, so it reads back as "" rather than null.
        out.writeUTF(name != null ? name : "");
        out.writeLong(recordId);
        out.writeByte(options);
        out.writeByte(tees.length);
        for (int i = 0; i < tees.length; i++) {
            tees[i].write(out);
        }
        for (int i = 0; i < 18; i++) {
            out.writeByte(entries[i].value);
        }
    }

    /**
     * True when any bit of option is set in options; for example, options 1 with option 1 gives
     * true.
     */
    public boolean usesMetric(byte option) {
        return (options & option) != 0;
    }

    /**
     * par, distance and handicap index the tee first, then the hole, so both must lie within the
     * arrays.
     */
    public int par(int tee, int hole) {
        return tees[tee].par[hole];
    }

    public int distance(int tee, int hole) {
        return tees[tee].distance[hole];
    }

    public int handicap(int tee, int hole) {
        return tees[tee].handicap[hole];
    }

    /** The tee's name. */
    public String holeName(int tee) {
        return tees[tee].name;
    }
}
