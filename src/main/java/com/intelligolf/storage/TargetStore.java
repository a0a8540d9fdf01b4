package com.intelligolf.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

import unnamed.CourseTargets;

/** The courses' stored GPS positions, one CourseTargets a course. */
public final class TargetStore extends Store {

    public TargetStore() throws RecordStoreException {
        // 2000 bytes are asked of the space check before every write.
        super("gpsrecords", 2000);
    }

    public CourseTargets get(long id) {
        return (CourseTargets) byId(id);
    }

    /** A new state gets the time as its id. */
    public void save(CourseTargets s) {
        // A timestamp of 0 marks a new state. The id is set once, so later saves replace the same
        // record.
        if (s.timestamp == 0) {
            s.timestamp = System.currentTimeMillis();
        }
        put(s.timestamp, s);
    }

    protected Object read(DataInputStream in) throws IOException {
        return new CourseTargets(in);
    }

    protected void write(Object o, DataOutputStream out) throws IOException {
        ((CourseTargets) o).write(out);
    }
}
