/*
 * Server stand-in: answers the web services the app calls (the placeholder hosts *.example and
 * the approval office at 203.0.113.10), which can't be had here. One in-process server:
 * HTTPS on 127.0.0.1:443 with a certificate made at start-up by the JDK's keytool (its SAN lists
 * every name in the hosts file), and a plain-HTTP proxy on 127.0.0.1:8089 that answers the
 * absolute-URI requests itself. The routes are in Api, the seed data in stubs/server/seed.json.
 * The JVM that runs the app points at it with the settings in pom.xml (property stub.settings).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    static final String PASS = "changeit";
    /** JVM-wide mark: Robolectric may load this class once per sandbox, the ports only once. */
    private static final String RUNNING = "stubserver.running";

    private StubServer() {
    }

    /** Starts the server once per JVM; later calls return at once. */
    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        try {
            File dir = stateDir();
            File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).getAbsoluteFile();
            Api api = new Api(new File(hosts.getParentFile(), "server"), new File(dir, "uploads"));
            SSLContext ssl = tls(hosts, dir);
            InetAddress loopback = InetAddress.getByName(System.getProperty("http.proxyHost", "127.0.0.1"));
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback,
                    Integer.getInteger("http.proxyPort", 8089)), 50);
            HttpServer[] servers = {https, http};
            for (HttpServer s : servers) {
                s.createContext("/", ex -> handle(api, ex));
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
            }
            // the servers' own threads inherit this daemon state, so they never keep a JVM alive
            Thread starter = new Thread(() -> Arrays.stream(servers).forEach(HttpServer::start));
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(RUNNING, "true");
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    /** Runs the server alone, until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stub-server] https://127.0.0.1:443 and http proxy 127.0.0.1:"
                + Integer.getInteger("http.proxyPort", 8089) + "; trust store "
                + new File(stateDir(), "truststore.jks"));
        Thread.currentThread().join();
    }

    /** The last text "sent" by SMS to a mobile (a captcha or a new password), or null. */
    public static String lastSms(String mobile) {
        String last = null;
        try {
            for (String line : Files.readAllLines(new File(stateDir(), "sms.log").toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length == 2 && f[0].equals(mobile)) {
                    last = f[1];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return last;
    }

    /** target/stub-server, or wherever the trust-store setting points. */
    static File stateDir() {
        return new File(System.getProperty("javax.net.ssl.trustStore", "target/stub-server/truststore.jks"))
                .getAbsoluteFile().getParentFile();
    }

    private static SSLContext tls(File hosts, File dir) throws Exception {
        File keys = new File(dir, "server.p12");
        File trust = new File(dir, "truststore.jks");
        if (!keys.exists() || !trust.exists() || keys.lastModified() < hosts.lastModified()) {
            dir.mkdirs();
            keys.delete();
            trust.delete();
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String name : hostNames(hosts)) {
                san.append(",dns:").append(name);
            }
            File cer = new File(dir, "server.cer");
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub-server", "-ext", san.toString(), "-keystore", keys.getPath(),
                    "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
            keytool("-exportcert", "-alias", "stub", "-rfc", "-file", cer.getPath(), "-keystore", keys.getPath(),
                    "-storepass", PASS);
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cer.getPath(), "-keystore",
                    trust.getPath(), "-storepass", PASS);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static Set<String> hostNames(File hosts) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hosts.toPath())) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            names.addAll(Arrays.asList(f).subList(Math.min(1, f.length), f.length));
        }
        return names;
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + ": " + out);
        }
    }

    private static void handle(Api api, HttpExchange ex) throws IOException {
        Res res;
        try {
            res = api.answer(new Req(ex));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            res = Api.fail(500, "服务器错误: " + e).res;
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: its parameters come from the query, then a form, multipart or JSON body. */
    static final class Req {
        final String method, scheme, host, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final String body;
        JsonObject json;

        Req(HttpExchange ex) throws IOException {
            URI uri = ex.getRequestURI();
            method = ex.getRequestMethod();
            scheme = ex instanceof HttpsExchange ? "https" : "http";
            String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "localhost" : h.replaceAll(":\\d+$", "");
            path = uri.getPath();
            String query = uri.getRawQuery();
            if (query != null && query.matches("[\\x00-\\xff]*[\\x80-\\xff][\\x00-\\xff]*")) {
                // raw UTF-8 bytes in the request line (the JDK's client sends them unescaped)
                query = new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            form(query);
            byte[] raw = readAll(ex.getRequestBody());
            body = new String(raw, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(raw, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.trim().startsWith("{")) {
                json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                form(body);
            }
        }

        private void form(String query) {
            if (query == null) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.putIfAbsent(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                return s;
            }
        }

        private void multipart(byte[] raw, String boundary) {
            byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(raw, mark, 0);
            while (at >= 0) {
                int start = at + mark.length + 2;
                int next = indexOf(raw, mark, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                    byte[] data = Arrays.copyOfRange(raw, headEnd + 4, next - 2);
                    String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                    if (head.contains("filename=\"")) {
                        files.put(name, data);
                        fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                    } else {
                        params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }

        private static int indexOf(byte[] in, byte[] what, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= in.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (in[i + j] != what[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name, int otherwise) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** scheme://host of this request, so every url handed out comes back here. */
        String abs(String path) {
            return path != null && path.startsWith("/") ? scheme + "://" + host + path : path;
        }
    }

    /** One answer. JSON routes answer HTTP 200 and tell errors by status_code in the body. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, String text) {
            this(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }
}
