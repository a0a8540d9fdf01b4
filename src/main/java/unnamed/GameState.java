package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A course's stored GPS positions, one CourseData2 a hole (null = none). */
public final class GameState {

    public long timestamp;  // its id, given when first stored
    public CourseData2[] holes = new CourseData2[18];

    public GameState() {
    }

    public GameState(DataInputStream in) throws IOException {
        timestamp = in.readLong();
        for (int i = 0; i < 18; i++) {
            if (in.readBoolean()) {
                holes[i] = new CourseData2(in);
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
