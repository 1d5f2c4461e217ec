/*
 * Stand-in for the app's backend (https://service.example/), which is not available.
 * Not part of the app: a small loopback HTTP server for tests and local runs.
 */
package app.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend. Serves, on 127.0.0.1 only:
 * <ul>
 *   <li>GET /servers - application/json, from /backend/servers.json on the classpath;</li>
 *   <li>GET /subscriptions - application/json, from /backend/subscriptions.json;</li>
 *   <li>GET /static/flags/&lt;code&gt;.png - image/png, the same placeholder /backend/flag.png for
 *       every code;</li>
 *   <li>404 for anything else; 500 for everything while {@link #setFailing(boolean)} is on.</li>
 * </ul>
 * Every request is counted by its path, whatever the answer.
 *
 * <p>From a shell, after {@code mvn compile}:
 * {@code java -cp target/classes app.backend.BackendStandIn 8080}
 */
public final class BackendStandIn {

    private static final String SERVERS_FILE = "/backend/servers.json";
    private static final String SUBSCRIPTIONS_FILE = "/backend/subscriptions.json";
    private static final String FLAG_FILE = "/backend/flag.png";
    private static final String FLAG_PATH = "/static/flags/[A-Za-z0-9_-]+\\.png";

    private final HttpServer server;
    private final byte[] flagPng;
    private final Map<String, AtomicInteger> requestCounts = new ConcurrentHashMap<>();
    private volatile String serversJson;
    private volatile String subscriptionsJson;
    private volatile boolean failing;

    private BackendStandIn(int port) throws IOException {
        // Data files first, so a missing one fails before the port is bound.
        this.flagPng = readResource(FLAG_FILE);
        this.serversJson = readText(SERVERS_FILE);
        this.subscriptionsJson = readText(SUBSCRIPTIONS_FILE);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        this.server = HttpServer.create(address, 0);
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1 at the given port; port 0 picks any free port. */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn standIn = new BackendStandIn(port);
        standIn.server.start();
        return standIn;
    }

    /** The port actually bound. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/", usable as the Retrofit base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Body of later GET /servers answers; null goes back to the data file. */
    public void setServersJson(String json) {
        serversJson = (json != null) ? json : readText(SERVERS_FILE);
    }

    /** Body of later GET /subscriptions answers; null goes back to the data file. */
    public void setSubscriptionsJson(String json) {
        subscriptionsJson = (json != null) ? json : readText(SUBSCRIPTIONS_FILE);
    }

    /** While true, every request gets HTTP 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** How many requests have come for this path (e.g. "/servers"), failed ones included. */
    public int requestCount(String path) {
        AtomicInteger count = requestCounts.get(path);
        return (count != null) ? count.get() : 0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requestCounts.computeIfAbsent(path, key -> new AtomicInteger()).incrementAndGet();
            boolean get = "GET".equals(exchange.getRequestMethod());
            if (failing) {
                send(exchange, 500, "text/plain; charset=utf-8", utf8("stand-in failing\n"));
            } else if (get && path.equals("/servers")) {
                send(exchange, 200, "application/json; charset=utf-8", utf8(serversJson));
            } else if (get && path.equals("/subscriptions")) {
                send(exchange, 200, "application/json; charset=utf-8", utf8(subscriptionsJson));
            } else if (get && path.matches(FLAG_PATH)) {
                send(exchange, 200, "image/png", flagPng);
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", utf8("not found\n"));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String readText(String name) {
        return new String(readResource(name), StandardCharsets.UTF_8);
    }

    private static byte[] readResource(String name) {
        try (InputStream in = BackendStandIn.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("Missing classpath resource " + name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read classpath resource " + name, e);
        }
    }

    /** Runs the stand-in on the port in args[0] (default 8080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
        BackendStandIn standIn = start(port);
        System.out.println("Backend stand-in at " + standIn.baseUrl());
    }
}
