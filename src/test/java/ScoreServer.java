/*
 * Serves exactly one HTTP exchange on a loopback port and sets the JVM-wide proxy properties to
 * it, so any HTTP request made afterwards is routed here. The thread starts in the constructor.
 * run records the request line, skips the headers and then sends a full Content-Length with only
 * half the body. After the pause it sends the rest, letting a test observe halfSent and act
 * mid-download.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The score server, on this machine: the JVM's HTTP proxy setting sends the forms' requests here.
 * It answers one request with the body and its length, the second half after a pause.
 */
final class ScoreServer extends Thread {
    private final ServerSocket socket;
    private final byte[] body;
    private final long pause;
    volatile String request;
    volatile boolean halfSent;

    ScoreServer(String body, long pause) throws Exception {
        this.body = body.getBytes("ISO-8859-1");
        this.pause = pause;
        // Port 0 picks a free port and backlog 1 fits the single connection.
        socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyHost", socket.getInetAddress().getHostAddress());
        System.setProperty("http.proxyPort", "" + socket.getLocalPort());
        // A daemon thread never keeps the JVM alive if no request arrives.
        setDaemon(true);
        start();
    }

    public void run() {
        try (ServerSocket server = socket; Socket s = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            request = in.readLine();
            // A connection closed before the blank line makes readLine return null, and the
            // resulting exception ends up as the AssertionError below.
            while (!in.readLine().isEmpty()) { }
            OutputStream out = s.getOutputStream();
            // The split rounds down: a 5-byte body goes out as 2 bytes, then 3.
            int half = body.length / 2;
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(body, 0, half);
            out.flush();
            halfSent = true;
            Thread.sleep(pause);
            out.write(body, half, body.length - half);
            out.flush();
        } catch (Exception e) {
            // This is thrown on the server thread, not on the test thread that waits.
            throw new AssertionError(e);
        }
    }
}
