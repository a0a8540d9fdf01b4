package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One shot entry of a hole on a player's card. */
public final class HoleScore {

    public short terrain;  // lie bits; 0xF000: 0x1000 fairway, 0x2000 green, 0x3000 sand save
    public short distance;
    public short tilt;

    void read(DataInputStream in) throws IOException {
        terrain = in.readShort();
        distance = in.readShort();
        tilt = in.readShort();
    }

    void write(DataOutputStream out) throws IOException {
        out.writeShort(terrain);
        out.writeShort(distance);
        out.writeShort(tilt);
    }
}
