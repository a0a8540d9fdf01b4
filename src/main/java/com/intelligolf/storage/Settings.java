/*
 * Holds the user's settings and moves them to and from a data stream. write emits the GPS source,
 * the stroke-entry flag, the rule mode and then the four int and string slots, and the
 * DataInputStream constructor reads them back in that same order, so the two must change together.
 */
package com.intelligolf.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The user's settings; Database.save() stores them. */
public final class Settings {

    public String gpsUrl;        // the GPS source, null = none
    public boolean strokeEntry;
    public int ruleMode;
    // values kept by index: int 2 handicap system, int 3 course id of the round, string 3 entry
    private int[] ints = new int[4];
    private String[] strings = new String[] { "", "", "", "" };

    public Settings() {
    }

    /**
     * A stored empty GPS string comes back as null, matching write, which turns null into an empty
     * string.
     */
    public Settings(DataInputStream in) throws IOException {
        gpsUrl = in.readUTF();
        if (gpsUrl.length() == 0) {
            gpsUrl = null;
        }
        strokeEntry = in.readBoolean();
        ruleMode = in.readInt();
        // Slots are interleaved as int then string, one pair for each of the four indexes.
        for (int i = 0; i < ints.length; i++) {
            ints[i] = in.readInt();
            strings[i] = in.readUTF();
        }
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeUTF(gpsUrl != null ? gpsUrl : "");
        out.writeBoolean(strokeEntry);
        out.writeInt(ruleMode);
        for (int i = 0; i < ints.length; i++) {
            out.writeInt(ints[i]);
            // A null slot string is written as an empty one, so it reads back as "" and not null.
            out.writeUTF(strings[i] != null ? strings[i] : "");
        }
    }

    public int getInt(int i) {
        return ints[i];
    }

    public void setInt(int i, int v) {
        ints[i] = v;
    }

    public String getString(int i) {
        return strings[i];
    }

    public void setString(int i, String s) {
        strings[i] = s;
    }
}
