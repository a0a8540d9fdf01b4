package com.intelligolf.storage;

import com.intelligolf.midlet.IntelliGolf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.RecordIdFilter;
import unnamed.StorageSpaceChecker;

/** A record store whose records each start with their long id. */
public abstract class Store {

    protected RecordStore store;
    private int space; // the size StorageSpaceChecker is asked for before a write

    /**
     * space is the byte count asked of the space check before every put, whatever the record's own
     * size.
     */
    protected Store(String name, int space) throws RecordStoreException {
        store = RecordStore.openRecordStore(name, true);
        this.space = space;
    }

    /** Reads a whole record, id included. */
    protected abstract Object read(DataInputStream in) throws IOException;

    /** Writes a whole record, starting with its id. */
    protected abstract void write(Object o, DataOutputStream out) throws IOException;

    /** Asks StorageSpaceChecker whether size bytes fit in rs; it warns when they don't. */
    static boolean hasSpace(RecordStore rs, int size) {
        // The warning is shown over the current screen, and over none while there is no display
        // yet.
        Displayable screen = IntelliGolf.display != null ? IntelliGolf.display.getCurrent() : null;
        return new StorageSpaceChecker(screen, size).checkSpace(rs);
    }

    /** The records that filter matches (all when null). */
    protected final Vector find(RecordFilter filter) {
        // Any store error returns what was read so far, an empty Vector at worst.
        Vector result = new Vector();
        try {
            RecordEnumeration e = store.enumerateRecords(filter, null, false);
            while (e.hasNextElement()) {
                try {
                    result.addElement(read(new DataInputStream(new ByteArrayInputStream(e.nextRecord()))));
                } catch (Exception unreadable) {
                    // skipped; the other records are still read
                }
            }
            // An enumeration holds its resources until it is destroyed.
            e.destroy();
        } catch (Exception e) {
        }
        return result;
    }

    /** The record with this id, or null. */
    protected final Object byId(long id) {
        // When several records match, only the first one the enumeration returns is used.
        Vector v = find(new RecordIdFilter(id));
        return v.isEmpty() ? null : v.elementAt(0);
    }

    /** The record store's id of the record with this id, 0 when there is none. */
    private int recordOf(long id) throws RecordStoreException {
        RecordEnumeration e = store.enumerateRecords(new RecordIdFilter(id), null, false);
        // RMS record ids start at 1, so 0 can stand for no record.
        int recordId = e.hasNextElement() ? e.nextRecordId() : 0;
        e.destroy();
        return recordId;
    }

    /** An id for a new record. */
    protected final int nextId() {
        try {
            // The record store never reuses the record ids of deleted records, so ids taken here
            // do not repeat.
            return store.getNextRecordID();
        } catch (RecordStoreException e) {
            return 0; // not open: the write fails too
        }
    }

    /** Adds o or replaces its stored record; skipped when space is short. */
    protected final void put(long id, Object o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            write(o, new DataOutputStream(bytes));
            // The record is built before the store is touched, so a failing write leaves the
            // stored record as it was.
            byte[] data = bytes.toByteArray();
            if (!hasSpace(store, space)) {
                return;
            }
            // The existing record is found by the id inside its data, not by its record store id.
            int recordId = recordOf(id);
            if (recordId != 0) {
                store.setRecord(recordId, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
        }
    }

    protected final void remove(long id) {
        try {
            int recordId = recordOf(id);
            // An id with no stored record is ignored.
            if (recordId != 0) {
                store.deleteRecord(recordId);
            }
        } catch (RecordStoreException e) {
        }
    }

    public final void close() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }
}
