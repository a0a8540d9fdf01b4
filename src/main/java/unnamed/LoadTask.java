package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

/**
 * Syncs with the desktop program: the stored rounds go to the desktop, its courses come
 * onto the phone. One request and one answer, each an int length and then:
 *   request: short VERSION, boolean courses wanted, short n, n times (course, round)
 *   answer:  short VERSION, short rounds kept, short n, n courses
 * where a course or round is an int length and the record Course/Round write
 * for the record stores (a course of length 0: the round's course is gone).
 */
public final class LoadTask extends Thread {

    /**
     * The answer's first short must equal this, or the reply is rejected as bad.
     */
    public static final short VERSION = 1;
    public static final int PORT = 4713; // the desktop's port when the address names none

    public boolean running; // cleared to stop the sync
    public boolean busy;    // true until the sync has ended
    public String address;  // the desktop, host:port
    public Vector details = new Vector(); // what came in and went out
    public int sent, received; // bytes

    private ProgressForm form;
    private boolean getCourses, sendRounds, removeSent, hasAltReturn;
    private Connection connection;
    private DataInputStream netIn;
    private DataOutputStream netOut;
    private long lastActivity;
    private boolean timedOut;

    /**
     * getCourses: the desktop's courses are stored on the phone (a course of the same name
     * is replaced); sendRounds: the stored rounds go to the desktop; removeSent: finished
     * rounds the desktop has kept are removed from the phone; hasAltReturn: the user goes
     * back to the round being played, so the form stays when done.
     */
    public LoadTask(ProgressForm form, boolean getCourses, boolean sendRounds, boolean removeSent,
            boolean hasAltReturn) {
        this.form = form;
        this.getCourses = getCourses;
        this.sendRounds = sendRounds;
        this.removeSent = removeSent;
        this.hasAltReturn = hasAltReturn;
        running = true;
        busy = true;
    }

    public final void abort() {
        running = false;
        close();
    }

    public final void run() {
        ServerConfig config = IntelliGolf.database.serverConfig;
        Timer watchdog = null;
        String error = null;
        try {
            address = desktopAddress(config.host);
            form.setHint(address);
            // With a timeout of 0 or less there is no watchdog, and the connection is opened
            // without asking for timeout exceptions.
            if (config.timeout > 0) {
                // drops the connection when nothing moved for timeout seconds
                final long limit = config.timeout * 1000L;
                lastActivity = System.currentTimeMillis();
                watchdog = new Timer();
                watchdog.schedule(new TimerTask() {
                    public void run() {
                        // Checked once a second, so the drop comes between timeout and timeout + 1
                        // seconds after the last activity() call; with timeout 30, limit is 30000
                        // ms.
                        if (System.currentTimeMillis() - lastActivity > limit) {
                            timedOut = true;
                            close();
                        }
                    }
                }, 1000L, 1000L);
            }
            sync(config);
        } catch (Throwable e) { // IOException, SecurityException when the user refuses, or
                                // OutOfMemoryError for a reply too long to hold
            if (timedOut) {
                error = Strings.format(Strings.SYNC_TIMEOUT, config.timeout);
            } else {
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
        }
        if (watchdog != null) {
            watchdog.cancel();
        }
        close();
        busy = false;
        // abort() clears running, and then nothing is shown on the form.
        if (!running) {
            return; // aborted: the form is gone
        }
        if (error != null) {
            form.setStatus(Strings.get(Strings.ERROR_LABEL));
            form.setError(address != null ? address + ": " + error : error);
        } else {
            form.showDone();
            if (hasAltReturn) {
                form.showDetails();
            } else {
                form.finish();
            }
        }
    }

    /** The setting, else the system property or the MIDlet's property; the port defaults to PORT. */
    private static String desktopAddress(String host) throws IOException {
        if (host == null || host.length() == 0) {
            host = System.getProperty("intelligolf.desktop");
        }
        if (host == null || host.length() == 0) {
            host = IntelliGolf.midlet.getAppProperty("IntelliGolf-Desktop");
        }
        if (host == null || host.length() == 0) {
            throw new IOException(Strings.get(Strings.SYNC_NO_HOST));
        }
        // The port is added only when the host has no colon: "desk" becomes "desk:4713".
        return host.indexOf(':') < 0 ? host + ":" + PORT : host;
    }

    private void sync(ServerConfig config) throws IOException {
        // the request
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(VERSION);
        out.writeBoolean(getCourses);
        // With sendRounds off, n is 0 and only the header goes out.
        Vector rounds = sendRounds ? IntelliGolf.database.rounds.loadAll() : new Vector();
        out.writeShort(rounds.size());
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        DataOutputStream recordOut = new DataOutputStream(record);
        for (int i = 0; i < rounds.size(); i++) {
            Round round = (Round) rounds.elementAt(i);
            Course course = IntelliGolf.database.courseSets.get(round.courseId);
            // The buffer is reused for every record and must be reset first; a round whose course
            // is gone gets a record of length 0.
            record.reset();
            if (course != null) {
                course.write(recordOut);
            }
            writeRecord(out, record);
            record.reset();
            round.write(recordOut);
            writeRecord(out, record);
        }

        form.setStatus(Strings.format(Strings.SYNC_CONNECTING, address, null));
        // Mode 1 posts to /sync over HTTP; any other mode opens a raw socket.
        String url = config.mode == 1 ? "http://" + address + "/sync" : "socket://" + address;
        connection = Connector.open(url, Connector.READ_WRITE, config.timeout > 0);
        if (connection instanceof HttpConnection) {
            ((HttpConnection) connection).setRequestMethod(HttpConnection.POST);
        }
        activity(5);

        form.setStatus(Strings.format(Strings.SYNC_SENDING, rounds.size()));
        int chunk = config.bufferSize > 0 ? config.bufferSize : 512;
        byte[] data = bytes.toByteArray();
        DataOutputStream net = netOut = ((StreamConnection) connection).openDataOutputStream();
        net.writeInt(data.length);
        // Counts the 4-byte length prefix.
        sent = 4;
        for (int off = 0; off < data.length; off += chunk) {
            int n = Math.min(chunk, data.length - off);
            net.write(data, off, n);
            sent += n;
            // Sending moves progress from 5 to 50. The request is always at least 5 bytes (short,
            // boolean, short), so data.length is never 0. With 1000 bytes and chunk 512: 5 + 45 *
            // 512 / 1000 = 28, then 50.
            activity(5 + 45 * (off + n) / data.length);
        }
        // The whole request must go out before the answer is read.
        net.flush();

        form.setStatus(Strings.get(Strings.SYNC_RECEIVING));
        DataInputStream in = netIn = ((StreamConnection) connection).openDataInputStream();
        if (connection instanceof HttpConnection
                && ((HttpConnection) connection).getResponseCode() != HttpConnection.HTTP_OK) {
            throw new IOException(((HttpConnection) connection).getResponseMessage());
        }
        int length = in.readInt();
        // The shortest answer is three shorts, 6 bytes. This also rejects a negative length and
        // keeps the progress division below from dividing by zero.
        if (length < 6) {
            throw new IOException(Strings.get(Strings.SYNC_BAD_REPLY));
        }
        received = 4;
        data = new byte[length];
        for (int off = 0; off < length; ) {
            // read may return fewer bytes than asked, so the loop runs until length bytes are in;
            // -1 means the stream ended early.
            int n = in.read(data, off, Math.min(chunk, length - off));
            if (n < 0) {
                throw new IOException(Strings.get(Strings.SYNC_BAD_REPLY));
            }
            off += n;
            received += n;
            activity(50 + 40 * off / length);
        }
        // The network is released before parsing; the answer is then read from memory.
        close();

        // the answer
        in = new DataInputStream(new ByteArrayInputStream(data));
        if (in.readShort() != VERSION) {
            throw new IOException(Strings.get(Strings.SYNC_BAD_REPLY));
        }
        // The rounds count as kept only when the desktop reports exactly as many as were sent; any
        // other number leaves every round on the phone.
        boolean kept = in.readShort() == rounds.size();
        if (kept) {
            removeRounds(rounds);
        }
        int count = in.readShort();
        Vector stored = IntelliGolf.database.courseSets.loadAll();
        // An abort stops between courses; courses already saved stay saved.
        for (int i = 0; i < count && running; i++) {
            byte[] bytesOfCourse = new byte[in.readInt()];
            in.readFully(bytesOfCourse);
            Course course = new Course(new DataInputStream(new ByteArrayInputStream(bytesOfCourse)));
            // a course of the same name is replaced, keeping its id and GPS record
            course.id = 0;
            course.recordId = 0;
            for (int j = 0; j < stored.size(); j++) {
                Course old = (Course) stored.elementAt(j);
                if (old.name.equals(course.name)) {
                    course.id = old.id;
                    course.recordId = old.recordId;
                }
            }
            IntelliGolf.database.courseSets.save(course);
            detail(Strings.format(Strings.SYNC_COURSE_IN, course.name, null));
            // Progress goes from 90 to 100; count is at least 1 inside the loop.
            form.setProgress(90 + 10 * (i + 1) / count);
        }
    }

    /** Notes the rounds the desktop kept; with removeSent the finished ones leave the phone. */
    private void removeRounds(Vector rounds) {
        Round open = AppContext.getRound();
        int removed = 0;
        for (int i = 0; i < rounds.size(); i++) {
            Round round = (Round) rounds.elementAt(i);
            Course course = IntelliGolf.database.courseSets.get(round.courseId);
            detail(Strings.format(Strings.SYNC_ROUND_OUT,
                    (course != null ? course.name : "?") + " " + Format.toText(round.info), null));
            // A round is removed only with removeSent, only when finished (endTime set), and never
            // when it is the round currently open.
            if (removeSent && round.endTime != 0 && (open == null || open.id != round.id)) {
                IntelliGolf.database.rounds.delete(round);
                removed++;
            }
        }
        if (removed > 0) {
            detail(Strings.format(Strings.SYNC_ROUNDS_REMOVED, removed));
        }
    }

    private static void writeRecord(DataOutputStream out, ByteArrayOutputStream record)
            throws IOException {
        out.writeInt(record.size());
        // The record's bytes follow their int length, as the request format says.
        record.writeTo(out);
    }

    private void detail(String text) {
        details.addElement(text);
        form.appendDetail(text);
    }

    /**
     * Every call postpones the watchdog's timeout.
     */
    private void activity(int progress) {
        lastActivity = System.currentTimeMillis();
        form.setProgress(progress);
    }

    /** Closes the streams and the connection; a read or write waiting on them fails. */
    private void close() {
        // This may run from the watchdog, abort() and run(); clearing the field first keeps a
        // later call from closing the connection again. Errors on close are ignored.
        Connection c = connection;
        connection = null;
        try {
            if (netIn != null) {
                netIn.close();
            }
            if (netOut != null) {
                netOut.close();
            }
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
        }
    }
}
