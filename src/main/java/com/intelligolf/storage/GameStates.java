package com.intelligolf.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

import unnamed.GameState;

/** The courses' stored GPS positions, one GameState a course. */
public final class GameStates extends Store {

    public GameStates() throws RecordStoreException {
        super("gpsrecords", 2000);
    }

    public GameState get(long id) {
        return (GameState) byId(id);
    }

    /** A new state gets the time as its id. */
    public void save(GameState s) {
        if (s.timestamp == 0) {
            s.timestamp = System.currentTimeMillis();
        }
        put(s.timestamp, s);
    }

    protected Object read(DataInputStream in) throws IOException {
        return new GameState(in);
    }

    protected void write(Object o, DataOutputStream out) throws IOException {
        ((GameState) o).write(out);
    }
}
