package com.raldalin.demo1.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import org.junit.rules.ExternalResource;

/**
 * Stand-in for the outside HTTP servers (the more-games host, the full-ad SDK server, the payment
 * SDK's servers). Listens on 127.0.0.1:<free port> and becomes the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort), so hard-coded http://host.example/... URLs reach it unchanged, in
 * proxy form: the request line carries the full URL. It answers "host/path" from the data file
 * server/host/path on the classpath (stubs/host/server), or from a computed route, or 404.
 * https://host/... URLs reach it as the JVM's HTTPS proxy (https.proxyHost/https.proxyPort): the
 * tunnel that a CONNECT opens leads to its TLS side, whose certificate for the hosts in HTTPS_HOSTS
 * the JVM trusts while it runs, as a device trusts the real servers' certificates.
 * In tests it is a rule (@Rule public final StandInServer server = new StandInServer()): it runs for
 * each test.
 */
public final class StandInServer extends ExternalResource implements AutoCloseable {

    /** One request as the stand-in saw it. */
    public static final class Seen {
        public final String method, requestUri, hostHeader, body;
        Seen(String method, String requestUri, String hostHeader, String body) {
            this.method = method; this.requestUri = requestUri; this.hostHeader = hostHeader; this.body = body;
        }
        @Override public String toString() {
            return method + " uri=" + requestUri + " Host=" + hostHeader + " body=" + body;
        }
    }

    /** A computed answer: gets the request, returns the body (null: 404). */
    public interface Handler {
        String answer(Seen request);
    }

    private static final class Canned {
        final int status; final String type; final byte[] bytes;
        Canned(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
    }

    public final List<Seen> seen = new CopyOnWriteArrayList<>();
    private final Map<String, Canned> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Hosts that answer nothing (connection closed), as a server that is down. */
    public final java.util.Set<String> down = ConcurrentHashMap.newKeySet();
    /** Hosts whose connection drops halfway through an answer, as a network that fails mid-download. */
    public final java.util.Set<String> cut = ConcurrentHashMap.newKeySet();
    /** The hosts the app reaches over HTTPS. */
    private static final String HTTPS_HOSTS = "dns:market.sdk-server.example,dns:apps.moregame-host.example";
    private static KeyStore keys;
    private HttpServer server;
    private HttpsServer tls;
    private ServerSocket tunnel;
    private SSLSocketFactory oldFactory;
    private String oldHost, oldPort, oldNonProxy, oldHttpsHost, oldHttpsPort;

    @Override
    protected void before() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        oldNonProxy = System.getProperty("http.nonProxyHosts");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", ""); // also proxy localhost/127.*, whose JDK default is direct
        SSLContext context;
        try {
            context = SSLContext.getInstance("TLS");
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys(), "stand-in".toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys());
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(context));
        tls.createContext("/", this::handle);
        tls.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept);
        oldHttpsHost = System.getProperty("https.proxyHost");
        oldHttpsPort = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        SdkServerRoutes.register(this);
        PaymentServerRoutes.register(this);
    }

    @Override
    protected void after() {
        close();
    }

    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.before();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    /** A key and certificate for HTTPS_HOSTS, made by the JDK's keytool once per run. */
    private static synchronized KeyStore keys() throws IOException, java.security.GeneralSecurityException {
        if (keys == null) {
            File file = File.createTempFile("stand-in", ".p12");
            file.delete(); // keytool makes the store itself, and refuses an empty file
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stand-in", "-keyalg", "EC", "-dname", "CN=stand-in", "-ext", "SAN=" + HTTPS_HOSTS,
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "stand-in")
                    .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (keytool.waitFor() != 0) throw new IOException("keytool: " + output);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) { store.load(in, "stand-in".toCharArray()); }
            keys = store;
        }
        return keys;
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "stand-in tunnel"); // not "Thread-n", which tests wait for
        thread.setDaemon(true);
        thread.start();
    }

    /** Takes each CONNECT and joins it to the TLS side, both ways, until either side closes. */
    private void accept() {
        while (true) {
            Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException closed) {
                return;
            }
            daemon(() -> {
                try (Socket c = client; Socket side = new Socket("127.0.0.1", tls.getAddress().getPort())) {
                    InputStream in = c.getInputStream();
                    // Reads up to the blank line that ends the head. The host named in the CONNECT
                    // is never looked at, so every tunnel reaches the TLS side, unlike a real
                    // proxy.
                    for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) != -1; ) last = last << 8 | b; // the CONNECT's head
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    daemon(() -> pipe(in, side));
                    pipe(side.getInputStream(), c);
                } catch (IOException ignored) {
                    // either side closed
                }
            });
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // either side closed
        }
    }

    /** Serve bytes for "host/path", e.g. "ad.sdk-server.example/wall/data". */
    public StandInServer route(String hostAndPath, int status, String type, byte[] bytes) {
        routes.put(hostAndPath, new Canned(status, type, bytes));
        return this;
    }

    public StandInServer route(String hostAndPath, String type, String text) {
        return route(hostAndPath, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Answer "host/path" by computing it from the request. */
    public StandInServer route(String hostAndPath, Handler handler) {
        handlers.put(hostAndPath, handler);
        return this;
    }

    /** The requests seen for "host/path". */
    public List<Seen> seen(String hostAndPath) {
        List<Seen> out = new java.util.ArrayList<>();
        for (Seen s : seen) if (s.requestUri.contains(hostAndPath)) out.add(s);
        return out;
    }

    /** The fields of a form body a=1&b=2, decoded. */
    static Map<String, String> form(String body) {
        Map<String, String> form = new java.util.HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** A data file of the stand-in, stubs/host/server/host/path, as text. */
    static String text(String hostAndPath) {
        try {
            return new String(file(hostAndPath).bytes, StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("no data file " + hostAndPath, e);
        }
    }

    private static Canned file(String hostAndPath) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/" + hostAndPath)) {
            if (in == null || hostAndPath.endsWith("/")) return null;
            String name = hostAndPath.toLowerCase();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                    : name.endsWith(".xml") ? "text/xml" : "text/plain";
            return new Canned(200, type, in.readAllBytes());
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        boolean dropped = false;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String body;
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                body = buf.toString(StandardCharsets.UTF_8);
            }
            String uri = ex instanceof HttpsExchange ? "https://" + host + ex.getRequestURI() : String.valueOf(ex.getRequestURI());
            Seen request = new Seen(ex.getRequestMethod(), uri, host, body);
            seen.add(request);
            // Absolute URI in proxy form; fall back to Host header + path for origin form.
            String h = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost() : host;
            if (h != null && h.contains(":")) h = h.substring(0, h.indexOf(':'));
            String key = h + ex.getRequestURI().getPath();
            // The connection is accepted and then closed with no answer, unlike a server that is
            // down, which refuses it.
            if (down.contains(h)) return;
            Canned c = routes.get(key);
            Handler handler = handlers.get(key);
            if (c == null && handler != null) {
                String answer = handler.answer(request);
                // Computed answers are always text/plain, even when the body is JSON.
                if (answer != null) c = new Canned(200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
            }
            if (c == null) c = file(key);
            if (c == null) c = new Canned(404, "text/plain", ("no stand-in for " + key).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", c.type);
            if (cut.contains(h)) { // half the body in a chunk, then the server closes the connection
                dropped = true;
                ex.sendResponseHeaders(c.status, 0);
                ex.getResponseBody().write(c.bytes, 0, c.bytes.length / 2);
                ex.getResponseBody().flush();
                throw new IOException("connection dropped");
            }
            ex.sendResponseHeaders(c.status, c.bytes.length == 0 ? -1 : c.bytes.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(c.bytes); }
        } finally {
            if (!dropped) ex.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // closed already
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
        restore("https.proxyHost", oldHttpsHost);
        restore("https.proxyPort", oldHttpsPort);
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
        restore("http.nonProxyHosts", oldNonProxy);
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }
}
