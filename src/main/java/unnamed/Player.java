package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A player of the round. */
public final class Player {

    public String name;       // full name
    public String shortName;
    public byte type;         // 0 = named by position
    public byte teeIndex;     // which of a tee's ratings applies
    public byte status;       // 1 = has a handicap

    public Player() {
    }

    /**
     * Reads in the order write emits the fields; change both together.
     */
    public Player(DataInputStream in) throws IOException {
        name = in.readUTF();
        shortName = in.readUTF();
        type = in.readByte();
        teeIndex = in.readByte();
        status = in.readByte();
    }

    public void write(DataOutputStream out) throws IOException {
        // writeUTF rejects null, so missing names are written empty and never read back as null.
        out.writeUTF(name != null ? name : "");
        out.writeUTF(shortName != null ? shortName : "");
        out.writeByte(type);
        out.writeByte(teeIndex);
        out.writeByte(status);
    }
}
