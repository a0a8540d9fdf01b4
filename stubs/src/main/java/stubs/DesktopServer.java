// A stand-in for the IntelliGolf desktop program, which the phone syncs with (LoadTask).
// It serves the course files kept in <folder>/courses (plain text, see below) and keeps each
// round it receives as a file in <folder>/rounds. Java SE; listens on the loopback only.
//
//   java -cp <stubs jar> stubs.DesktopServer <port> <folder>
//
// The wire format is LoadTask's: a request and an answer, each an int length and then
//   request: short 1, boolean courses wanted, short n, n times (course record, round record)
//   answer:  short 1, short rounds kept, short n, n course records
// where a record is an int length and the bytes Course/Round write on the phone. Both
// come as they are over a socket, or as the body of an HTTP POST and of its answer.
//
// A course file: "name: <name>", "units: yards|metres", one "tee: <name> <rating>/<slope>..."
// line a tee (a rating and slope for each of the players' teeIndex), then 18 "hole:" lines,
// each par, distance and handicap for every tee in order. '#' starts a comment.
package stubs;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

public final class DesktopServer implements Runnable {

    private static final short VERSION = 1;
    private final ServerSocket server;
    private final File courses, rounds;

    public DesktopServer(int port, File folder) throws IOException {
        courses = new File(folder, "courses");
        rounds = new File(folder, "rounds");
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        DesktopServer desktop = new DesktopServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("IntelliGolf desktop stand-in on 127.0.0.1:" + desktop.port()
                + ", courses in " + desktop.courses + ", rounds to " + desktop.rounds);
        desktop.run();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    /** Serves one phone after the other until closed. */
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(socket);
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.err.println("sync failed: " + e);
                }
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        in.mark(4);
        byte[] head = new byte[4];
        in.readFully(head);
        in.reset();
        boolean http = new String(head, StandardCharsets.ISO_8859_1).equals("POST");
        while (http && readLine(in).length() > 0) {
            // request line and headers: the body is framed by its own length
        }
        byte[] request = new byte[in.readInt()];
        in.readFully(request);
        byte[] answer = answer(new DataInputStream(new ByteArrayInputStream(request)));
        ByteArrayOutputStream framed = new ByteArrayOutputStream();
        new DataOutputStream(framed).writeInt(answer.length);
        framed.write(answer);
        OutputStream out = socket.getOutputStream();
        if (http) {
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                    + framed.size() + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        framed.writeTo(out);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new EOFException("headers cut short");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private byte[] answer(DataInputStream in) throws IOException {
        if (in.readShort() != VERSION) {
            throw new IOException("unknown request version");
        }
        boolean wantCourses = in.readBoolean();
        int n = in.readShort();
        for (int i = 0; i < n; i++) {
            byte[] course = record(in);
            keepRound(course, record(in));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(VERSION);
        out.writeShort(n);
        List<byte[]> records = new ArrayList<>();
        File[] files = wantCourses ? courses.listFiles((d, name) -> name.endsWith(".txt")) : null;
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                try {
                    records.add(encodeCourse(f));
                } catch (IOException | RuntimeException e) {
                    System.err.println("skipped " + f + ": " + e.getMessage());
                }
            }
        }
        out.writeShort(records.size());
        for (byte[] r : records) {
            out.writeInt(r.length);
            out.write(r);
        }
        System.out.println("kept " + n + " round(s), sent " + records.size() + " course(s)");
        return bytes.toByteArray();
    }

    private static byte[] record(DataInputStream in) throws IOException {
        byte[] r = new byte[in.readInt()];
        in.readFully(r);
        return r;
    }

    /** A course file as the phone's Course record (new to the phone: id 0, no GPS record). */
    static byte[] encodeCourse(File file) throws IOException {
        String name = null;
        boolean metric = false;
        List<String[]> tees = new ArrayList<>();
        List<int[]> holes = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.replaceAll("#.*", "").trim();
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
            if (key.equals("name")) {
                name = value;
            } else if (key.equals("units")) {
                metric = value.startsWith("met");
            } else if (key.equals("tee")) {
                tees.add(value.split("\\s+"));
            } else if (key.equals("hole")) {
                holes.add(Arrays.stream(value.split("\\s+")).mapToInt(Integer::parseInt).toArray());
            }
        }
        if (name == null || tees.isEmpty() || holes.size() != 18) {
            throw new IOException("needs a name, a tee and 18 holes");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(0);            // id
        out.writeUTF(name);
        out.writeLong(0);            // GPS record
        out.writeByte(metric ? 1 : 0);
        out.writeByte(tees.size());
        for (int t = 0; t < tees.size(); t++) {
            String[] tee = tees.get(t);
            out.writeUTF(tee[0]);
            for (int[] hole : holes) {
                if (hole.length != 3 * tees.size()) {
                    throw new IOException("a hole needs par, distance and handicap for each tee");
                }
                out.writeByte(hole[3 * t]);
                out.writeShort(hole[3 * t + 1]);
                out.writeByte(hole[3 * t + 2]);
            }
            out.writeByte(tee.length - 1);
            for (int i = 1; i < tee.length; i++) {
                String[] rs = tee[i].split("/");
                out.writeShort((int) Math.round(Double.parseDouble(rs[0]) * 10)); // tenths
                out.writeShort(Integer.parseInt(rs[1]));
            }
        }
        for (int[] hole : holes) {
            out.writeByte(hole[0]);  // the card's par: the first tee's
        }
        return bytes.toByteArray();
    }

    /** Writes the round as a readable card, its record kept in hex below. */
    private void keepRound(byte[] course, byte[] round) throws IOException {
        String courseName = "?";
        List<String> teeNames = new ArrayList<>();
        if (course.length > 0) {
            DataInputStream c = new DataInputStream(new ByteArrayInputStream(course));
            c.readLong();
            courseName = c.readUTF();
            c.readLong();
            c.readByte();
            for (int t = c.readByte(); t > 0; t--) {
                teeNames.add(c.readUTF());
                c.skipBytes(18 * 4);
                c.skipBytes(4 * c.readByte());
            }
        }
        DataInputStream r = new DataInputStream(new ByteArrayInputStream(round));
        long id = r.readLong();
        r.readInt();                 // the phone's course id
        long start = r.readLong(), end = r.readLong(), date = r.readLong();
        r.readByte();
        r.readByte();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuilder card = new StringBuilder("# IntelliGolf round from the phone\n");
        card.append("course: ").append(courseName).append('\n');
        card.append("date: ").append(time.format(new Date(date))).append('\n');
        card.append("time: ").append(time.format(new Date(start))).append(" - ")
                .append(end != 0 ? time.format(new Date(end)) : "(playing)").append('\n');
        for (int p = 0; p < 5; p++) {
            if (!r.readBoolean()) {
                continue;
            }
            String name = r.readUTF();
            r.readUTF();
            r.skipBytes(3);
            r.readLong();            // the card: checksum, handicap, tee, mode
            int handicap = r.readByte(), tee = r.readByte();
            r.readByte();
            StringBuilder strokes = new StringBuilder(), putts = new StringBuilder();
            int strokeSum = 0, puttSum = 0;
            for (int h = 0; h < 18; h++) {
                int s = r.readByte(), pt = r.readByte();
                r.skipBytes(1 + 2 + 2 + 10 * 6); // penalties, yards, flags, ten shot entries
                strokes.append(' ').append(s);
                putts.append(' ').append(pt);
                strokeSum += s;
                puttSum += pt;
            }
            card.append("player: ").append(name.isEmpty() ? "Player " + (p + 1) : name)
                    .append(", tee ").append(tee >= 0 && tee < teeNames.size() ? teeNames.get(tee) : "?")
                    .append(", handicap ").append(handicap).append('\n');
            card.append("strokes:").append(strokes).append(" = ").append(strokeSum).append('\n');
            card.append("putts:").append(putts).append(" = ").append(puttSum).append('\n');
        }
        card.append("record: ");
        for (byte b : round) {
            card.append(String.format("%02x", b & 0xff));
        }
        card.append('\n');
        rounds.mkdirs();
        File file = new File(rounds, new SimpleDateFormat("yyyyMMdd-HHmm").format(new Date(date))
                + "-" + id + ".txt");
        Files.write(file.toPath(), card.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("round " + id + " on " + courseName + " kept in " + file);
    }
}
