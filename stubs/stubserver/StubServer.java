// Stand-in for the app's servers (ads config, in-house ads, suit, background and frame catalogues,
// click reports): a small HTTPS server on 127.0.0.1:443 that answers for each host name from the
// data folder (stubs/data/<host>/<path>, or system property "stubserver.data"). GET serves the
// file, 404 when absent; POST to a path that has a file records the form fields, read back through
// clicks(). The names reach it through -Djdk.net.hosts.file=stubs/hosts. Its certificate is made
// by the JDK's keytool at start, for every host folder, and this JVM trusts it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {
    private static final char[] PASSWORD = "stubserver".toCharArray();
    // The running server and its clicks are kept in the system properties, so that each of
    // Robolectric's sandboxes, which loads this class anew, finds the one server of the JVM.
    private static final String SERVER = "stubserver.server";
    private static final String CLICKS = "stubserver.clicks";

    private StubServer() {
    }

    /** Starts the server once per JVM (later calls find it running) and trusts its certificate. */
    public static void start() throws IOException, GeneralSecurityException {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(SERVER) != null) {
                return;
            }
            Path root = Paths.get(System.getProperty("stubserver.data", "stubs/data")).toAbsolutePath().normalize();
            List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<>());
            SSLContext context = makeContext(root);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            server.createContext("/", exchange -> answer(exchange, root, clicks));
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "stubserver");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            SSLContext.setDefault(context);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            System.getProperties().put(CLICKS, clicks);
            System.getProperties().put(SERVER, server);
        }
    }

    public static void stop() {
        synchronized (System.getProperties()) {
            HttpsServer server = (HttpsServer) System.getProperties().remove(SERVER);
            if (server != null) {
                server.stop(0);
            }
        }
    }

    /**
     * The form fields of every POST the running (or last) server received, oldest first; the list
     * is live, so clear() empties it.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> clicks() {
        return (List<Map<String, String>>) System.getProperties().get(CLICKS);
    }

    private static void answer(HttpExchange exchange, Path root, List<Map<String, String>> clicks) throws IOException {
        try (exchange) {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Path file = root.resolve(host + exchange.getRequestURI().getPath()).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                clicks.add(formFields(exchange.getRequestBody()));
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type",
                    file.toString().endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
    }

    private static Map<String, String> formFields(InputStream in) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                String[] nameValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    /**
     * keytool makes a self-signed key pair named for every host folder, localhost and 127.0.0.1; the
     * context serves it and trusts it beside the JDK's own authorities.
     */
    private static SSLContext makeContext(Path root) throws IOException, GeneralSecurityException {
        String names;
        try (Stream<Path> hosts = Files.list(root)) {
            names = hosts.filter(Files::isDirectory).map(host -> "dns:" + host.getFileName() + ",")
                    .collect(Collectors.joining());
        }
        Path dir = Files.createTempDirectory("stubserver");
        Path keyFile = dir.resolve("server.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stubserver", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "365",
                "-dname", "CN=stubserver", "-ext", "SAN=" + names + "dns:localhost,ip:127.0.0.1",
                "-keystore", keyFile.toString(), "-storetype", "PKCS12",
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyFile)) {
            keys.load(in, PASSWORD);
        }
        Files.delete(keyFile);
        Files.delete(dir);

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        Path cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
        if (Files.exists(cacerts)) {
            try (InputStream in = Files.newInputStream(cacerts)) {
                trusted.load(in, null);
            }
        } else {
            trusted.load(null, null);
        }
        trusted.setCertificateEntry("stubserver", keys.getCertificate("stubserver"));

        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }
}
