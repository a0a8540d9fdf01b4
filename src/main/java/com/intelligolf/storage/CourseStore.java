/*
 * Keeps Course objects in the Store base under the name "courses". save gives a course whose id is
 * 0 a new id from nextId before handing it to put, and get and delete then go by that same id.
 * read and write turn record bytes into a Course and back through Course's stream constructor and
 * write method.
 */
package com.intelligolf.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

import unnamed.Course;

/** The courses on the phone. */
public final class CourseStore extends Store {

    public CourseStore() throws RecordStoreException {
        super("courses", 6000);
    }

    /**
     * A course stored once keeps its id, so saving it again replaces its record rather than adding
     * a second one.
     */
    public void save(Course c) {
        if (c.id == 0) {
            c.id = nextId();
        }
        put(c.id, c);
    }

    public Vector loadAll() {
        return find(null);
    }

    public Course get(int id) {
        return (Course) byId(id);
    }

    public void delete(Course c) {
        remove(c.id);
    }

    protected Object read(DataInputStream in) throws IOException {
        return new Course(in);
    }

    protected void write(Object o, DataOutputStream out) throws IOException {
        ((Course) o).write(out);
    }
}
