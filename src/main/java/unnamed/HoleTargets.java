/*
 * Holds one hole's stored GPS positions and moves them through a data stream in a fixed order: the
 * six named shots, then each custom target followed by its label. The stream constructor and write
 * must keep this same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One hole's stored GPS positions. */
public final class HoleTargets {

    public Shot shot1, shot2, shot3;  // the 100, 150 and 200 m markers
    public Shot put;                  // green front
    public Shot chip;                 // the pin
    public Shot layup;                // green back
    public Shot[] extras = new Shot[3];         // custom targets
    public String[] clubs = new String[3];      // their labels

    public HoleTargets() {
    }

    public HoleTargets(DataInputStream in) throws IOException {
        shot1 = Shot.read(in);
        shot2 = Shot.read(in);
        shot3 = Shot.read(in);
        put = Shot.read(in);
        chip = Shot.read(in);
        layup = Shot.read(in);
        // Each custom target is read just before its label, matching the order write uses.
        for (int i = 0; i < 3; i++) {
            extras[i] = Shot.read(in);
            clubs[i] = in.readUTF();
        }
    }

    public void write(DataOutputStream out) throws IOException {
        Shot.write(shot1, out);
        Shot.write(shot2, out);
        Shot.write(shot3, out);
        Shot.write(put, out);
        Shot.write(chip, out);
        Shot.write(layup, out);
        for (int i = 0; i < 3; i++) {
            Shot.write(extras[i], out);
            // writeUTF cannot take null, so a missing label goes out as an empty string and reads
            // back as one.
            out.writeUTF(clubs[i] != null ? clubs[i] : "");
        }
    }
}
