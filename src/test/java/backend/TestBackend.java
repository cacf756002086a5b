package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the stand-in backend (stubs/java/backend) once per JVM, in-process on a free loopback
 * port, and points the app at it through the system property api.base.url. The server's log goes
 * to target/backend-<pid>.log and to stdout; tests read the login codes there, as a user would.
 * Robolectric loads this class once more in its sandbox, so the started server is known by the
 * system properties, which every copy of the class shares.
 */
public final class TestBackend {
    /**
     * Also serves as the started flag: it is set only after the server is up.
     */
    private static final String LOG_PROPERTY = "backend.log";

    private TestBackend() {
    }

    /** Starts the server if this JVM has none yet; returns its base URL. */
    public static String start() {
        // Locking the shared Properties object keeps the sandbox copy and the plain copy of this
        // class from both starting a server.
        synchronized (System.getProperties()) {
            if (System.getProperty(LOG_PROPERTY) == null) {
                // The process id in the name keeps separate JVMs from writing to the same log.
                File log = new File("target", "backend-" + ProcessHandle.current().pid() + ".log");
                try {
                    // Drops a log left by an earlier run with the same pid, so lastCode can't
                    // return an old code.
                    Files.deleteIfExists(log.toPath());
                    // Port 0 lets the server choose a free port.
                    BackendServer server = new BackendServer(0, line -> write(log, line));
                    System.setProperty("api.base.url", server.getBaseUrl());
                } catch (Exception e) {
                    throw new IllegalStateException("The backend did not start", e);
                }
                // Setting this after the try means a failed start leaves the flag unset, so the
                // next call tries again.
                System.setProperty(LOG_PROPERTY, log.getPath());
            }
            return System.getProperty("api.base.url");
        }
    }

    /**
     * Points the app at a loopback server that answers every request with this body, for answers
     * the backend replacement never gives; close() points the app back at the backend.
     */
    public static AutoCloseable answering(String body) throws IOException {
        String backend = start();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every path, so any request gets the same 200 body.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // From here on the app's requests go to this server until the returned close() runs.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return () -> {
            System.setProperty("api.base.url", backend);
            server.stop(0);
        };
    }

    private static void write(File log, String line) {
        System.out.println(line);
        try {
            // Opens and appends per line, so log() always sees every line written so far.
            Files.write(log.toPath(), Collections.singletonList(line), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's log lines so far. */
    public static List<String> log() {
        start();
        try {
            File log = new File(System.getProperty(LOG_PROPERTY));
            // If no line has been written yet, the file is absent and the result is an empty list.
            return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last login code the server sent to this number (areaCode e.g. "86"), or null. */
    public static String lastCode(String areaCode, String mobile) {
        // Lines look like "SMS code for +86 <mobile>: <code>"; the whole log is scanned and the
        // last match wins, so a resent code replaces the earlier one.
        String prefix = "SMS code for +" + areaCode + " " + mobile + ": ";
        String code = null;
        for (String line : log()) {
            if (line.startsWith(prefix)) {
                code = line.substring(prefix.length());
            }
        }
        return code;
    }
}
