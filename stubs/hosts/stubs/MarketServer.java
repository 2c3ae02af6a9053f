// Stand-in for the market server (market.shop.example) and the stats server (stats.shop.example):
// one HTTPS server on 127.0.0.1:443 that the library's own https URLs reach through the JVM's
// hosts file and truststore (see pom.xml). Its catalogue is stubs/data/catalogue.json.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MarketServer {
    private static boolean started;

    /**
     * Starts the server once per JVM, with no records and serving policy "0" until setAdPolicy; a
     * server that another sandbox started keeps serving.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.tls"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", MarketServer::handle);
            server.start();
            for (String record : new String[] {"adpolicy.txt", "logstat.php.txt", "logsale.php.txt"}) {
                StubFiles.record(record).delete();
            }
        } catch (BindException alreadyServing) {
            // started by another sandbox of this JVM
        }
        started = true;
    }

    /** The policy line that adpolicy.txt serves from now on. */
    public static void setAdPolicy(String policy) throws IOException {
        Files.write(StubFiles.record("adpolicy.txt").toPath(), policy.getBytes(StandardCharsets.UTF_8));
    }

    /** The forms posted to logstat.php or logsale.php, oldest first. */
    public static List<String> posted(String script) throws IOException {
        String all = StubFiles.read(StubFiles.record(script + ".txt"));
        return all.isEmpty() ? new ArrayList<String>() : new ArrayList<>(List.of(all.split("\n")));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.equals("/app_resources/get-category.php")) {
                reply(exchange, 200, category(form(body).get("cat")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/app_icons/") && StubFiles.data("icons/" + path.substring(11)).isFile()) {
                reply(exchange, 200, Files.readAllBytes(StubFiles.data("icons/" + path.substring(11)).toPath()));
            } else if (path.equals("/adpolicy.txt")) {
                String policy = StubFiles.read(StubFiles.record("adpolicy.txt"));
                reply(exchange, 200, (policy.isEmpty() ? "0" : policy).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/app_resources/native_banner_display.php")) {
                reply(exchange, 200, banner(form(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/logstat.php") || path.equals("/logsale.php")) {
                StubFiles.append(StubFiles.record(path.substring(1) + ".txt"), body);
                reply(exchange, 200, "logged".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The apps of a category, or with none the most recently updated, as one JSON line. */
    private static String category(String cat) throws Exception {
        JSONArray catalogue = new JSONArray(StubFiles.read(StubFiles.data("catalogue.json")));
        List<JSONObject> apps = new ArrayList<>();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject app = catalogue.getJSONObject(i);
            if (cat == null || cat.equals(app.getString("category"))) {
                apps.add(app);
            }
        }
        if (cat == null) {
            apps.sort((a, b) -> b.optString("updated").compareTo(a.optString("updated")));
        }
        return new JSONArray(apps).toString();
    }

    private static String banner(Map<String, String> query) {
        String text = "1".equals(query.get("dt")) ? "#000000" : "#ffffff";
        return "<html><body style=\"margin:0;background:#" + query.get("bc") + ";color:" + text + "\">"
                + "<p>Apps for platform " + query.get("p") + ", from app " + query.get("a")
                + ("1".equals(query.get("kg")) ? ", kids safe" : "") + "</p></body></html>";
    }

    static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    static void reply(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
