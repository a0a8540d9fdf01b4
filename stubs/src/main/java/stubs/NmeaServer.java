// Stand-in for a Bluetooth GPS receiver: streams a file's NMEA sentences over a socket.
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * java -cp stubs.jar stubs.NmeaServer PORT FILE
 * Every client gets the file's fixes, one a second, looping: a fix is a GGA
 * sentence with the sentences after it up to the next GGA. Lines not
 * starting with '$' are skipped.
 */
public class NmeaServer {

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: NmeaServer <port> <nmea file>");
            System.exit(2);
        }
        List<String> fixes = new ArrayList<>();
        StringBuilder fix = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.US_ASCII)) {
            if (!line.startsWith("$")) {
                continue;
            }
            if (line.startsWith("$GPGGA") && fix.length() > 0) {
                fixes.add(fix.toString());
                fix.setLength(0);
            }
            fix.append(line).append("\r\n");
        }
        if (fix.length() > 0) {
            fixes.add(fix.toString());
        }
        if (fixes.isEmpty()) {
            System.err.println(args[1] + ": no NMEA sentences");
            System.exit(1);
        }
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
            System.out.println("NmeaServer: " + fixes.size() + " fixes on port " + server.getLocalPort());
            while (true) {
                Socket client = server.accept();
                new Thread(() -> stream(client, fixes)).start();
            }
        }
    }

    private static void stream(Socket client, List<String> fixes) {
        System.out.println("NmeaServer: client " + client.getRemoteSocketAddress());
        try (Socket s = client; OutputStream out = s.getOutputStream()) {
            for (int i = 0; ; i = (i + 1) % fixes.size()) {
                out.write(fixes.get(i).getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("NmeaServer: client gone (" + e.getMessage() + ")");
        }
    }
}
