package com.intelligolf.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

import unnamed.Course2;

/** The courses on the phone. */
public final class CourseSets extends Store {

    public CourseSets() throws RecordStoreException {
        super("courses", 6000);
    }

    public void save(Course2 c) {
        if (c.id == 0) {
            c.id = nextId();
        }
        put(c.id, c);
    }

    public Vector loadAll() {
        return find(null);
    }

    public Course2 get(int id) {
        return (Course2) byId(id);
    }

    public void delete(Course2 c) {
        remove(c.id);
    }

    protected Object read(DataInputStream in) throws IOException {
        return new Course2(in);
    }

    protected void write(Object o, DataOutputStream out) throws IOException {
        ((Course2) o).write(out);
    }
}
