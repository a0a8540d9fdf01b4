/*
 * Opens the app's record stores: three Store subclasses, plus a "settings" store. Record 1 of that
 * store holds the Settings followed by the ServerConfig. The constructor reads that record if it
 * exists, and save writes it back in the same order. close saves first and then closes every
 * store.
 */
package com.intelligolf.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.RoundStore;
import unnamed.ServerConfig;

/** The phone's storage: settings, courses, rounds and GPS records in record stores. */
public final class Database {

    public Settings settings = new Settings();
    public ServerConfig serverConfig = new ServerConfig();
    public CourseStore courseSets;
    public RoundStore rounds;
    public TargetStore targets;
    private RecordStore store; // one record: the settings, then the server config

    public Database() {
        // Any failure here is swallowed, so a missing or unreadable settings record leaves the
        // default Settings and ServerConfig from the field initialisers.
        try {
            courseSets = new CourseStore();
            rounds = new RoundStore();
            targets = new TargetStore();
            store = RecordStore.openRecordStore("settings", true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                // The order must match save: settings first, then server config, from the same
                // stream.
                settings = new Settings(in);
                serverConfig = new ServerConfig(in);
            }
        } catch (Exception e) {
        }
    }

    /** Writes the settings and the server config. */
    public void save() {
        try {
            // The bytes are built before the space check, so an exception from either write method
            // also ends save silently.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            settings.write(out);
            serverConfig.write(out);
            byte[] data = bytes.toByteArray();
            // When hasSpace says no, nothing is written and the caller is not told.
            if (!Store.hasSpace(store, 1000)) {
                return;
            }
            // The first save adds the record, which becomes id 1; later saves overwrite that
            // record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
        }
    }

    /** Saves the settings (the connection mode among them) and closes the stores. */
    public void close() {
        // save writes into store, so it has to run before store is closed.
        save();
        courseSets.close();
        rounds.close();
        targets.close();
        try {
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }
}
