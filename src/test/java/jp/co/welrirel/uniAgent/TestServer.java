/*
 * post boots the server on its first call and reuses it afterwards, since port then stays
 * non-zero; being synchronized, it cannot boot the server twice. await polls a condition and is
 * used here to wait until Tomcat accepts connections.
 */
package jp.co.welrirel.uniAgent;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.function.BooleanSupplier;

// Runs UniAgentServer once on a free port for all the tests, and posts JSON to it
public final class TestServer {

    /**
     * Zero until start has picked a port.
     */
    private static int port;

    public static synchronized int post(String path, String json) throws Exception {
        if (port == 0) {
            start();
        }
        var request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
                .POST(HttpRequest.BodyPublishers.ofString(json)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts once more, so a
        // condition that never holds fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void start() throws Exception {
        // Port 0 makes the OS choose a free port; the socket closes at once so Tomcat can bind it.
        try (var socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // UniAgentServer reads this through Integer.getInteger, so it must be set before main
        // runs.
        System.setProperty("port", String.valueOf(port));
        var server = new Thread(() -> {
            try {
                UniAgentServer.main(new String[0]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Daemon, so the server thread, blocked in await, does not keep the JVM alive after the
        // tests.
        server.setDaemon(true);
        server.start();
        await(() -> {
            try (var socket = new Socket("localhost", port)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }
}
