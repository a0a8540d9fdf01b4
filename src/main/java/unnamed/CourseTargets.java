package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A course's stored GPS positions, one HoleTargets a hole (null = none). */
public final class CourseTargets {

    public long timestamp;  // its id, given when first stored
    public HoleTargets[] holes = new HoleTargets[18];

    public CourseTargets() {
    }

    /**
     * Every hole is a presence flag followed by its HoleTargets only when the flag is true, as
     * write() puts them.
     */
    public CourseTargets(DataInputStream in) throws IOException {
        timestamp = in.readLong();
        for (int i = 0; i < 18; i++) {
            if (in.readBoolean()) {
                holes[i] = new HoleTargets(in);
            }
        }
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeLong(timestamp);
        for (int i = 0; i < 18; i++) {
            out.writeBoolean(holes[i] != null);
            if (holes[i] != null) {
                holes[i].write(out);
            }
        }
    }
}
