/*
 * Holds one tee's par, distance and stroke index for 18 holes plus its rating and slope pairs, and
 * reads itself from or writes itself to a data stream in the same field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A tee of a course: its name, ratings and par/distance/handicap per hole. */
public final class Tee {

    public String name;
    public byte[] par = new byte[18];
    public short[] distance = new short[18];  // yards, or metres when the course uses metric
    public byte[] handicap = new byte[18];    // stroke index
    public short[] rating = new short[2];     // course rating in tenths (723 = 72.3) by Player.teeIndex
    public short[] slope = new short[2];      // slope rating by Player.teeIndex

    public Tee() {
    }

    public Tee(DataInputStream in) throws IOException {
        name = in.readUTF();
        for (int i = 0; i < 18; i++) {
            par[i] = in.readByte();
            distance[i] = in.readShort();
            handicap[i] = in.readByte();
        }
        // The pair count comes from the stream, so the arrays take that length instead of the
        // default 2.
        int n = in.readByte();
        rating = new short[n];
        slope = new short[n];
        for (int i = 0; i < n; i++) {
            rating[i] = in.readShort();
            slope[i] = in.readShort();
        }
    }

    public void write(DataOutputStream out) throws IOException {
        // A null name is written as an empty string and reads back as "".
        out.writeUTF(name != null ? name : "");
        for (int i = 0; i < 18; i++) {
            out.writeByte(par[i]);
            out.writeShort(distance[i]);
            out.writeByte(handicap[i]);
        }
        // The count goes out as a single byte, and slope is read at every index of rating, so
        // slope must be at least as long as rating.
        out.writeByte(rating.length);
        for (int i = 0; i < rating.length; i++) {
            out.writeShort(rating[i]);
            out.writeShort(slope[i]);
        }
    }

    public int getPar(int hole) {
        return par[hole];
    }

    public int getRating(int i) {
        return rating[i];
    }

    public int getSlope(int i) {
        return slope[i];
    }
}
