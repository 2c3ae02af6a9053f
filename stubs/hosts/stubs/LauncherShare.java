// Stand-in for a launcher share on the LAN: HTTP on port 2734 of this JVM's own network namespace,
// so that the library's scan of its /24 finds it at 198.51.100.1. Its settings are
// stubs/data/share.json; the scanners' image is stubs/data/scan.png; printed data is appended to
// target/stubs/printed.txt.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class LauncherShare {
    private static boolean started;

    /** Starts the share once per JVM, with nothing printed yet; a share that another sandbox started keeps serving. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(2734), 0);
            server.createContext("/", LauncherShare::handle);
            server.start();
            StubFiles.record("printed.txt").delete();
        } catch (BindException alreadyServing) {
            // started by another sandbox of this JVM
        }
        started = true;
    }

    /** What printraw has received, one body a line. */
    public static String printed() throws IOException {
        return StubFiles.read(StubFiles.record("printed.txt"));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            JSONObject settings = new JSONObject(StubFiles.read(StubFiles.data("share.json")));
            String answer;
            if (path.equals("/capabilities")) {
                answer = settings.toString();
            } else if (path.equals("/printraw")) {
                StubFiles.append(StubFiles.record("printed.txt"), body);
                answer = "printed";
            } else if (path.equals("/scanimage")) {
                answer = "fail";
                String wanted = new JSONObject(body).getString("scanner");
                JSONArray scanners = settings.getJSONArray("scanners");
                for (int i = 0; i < scanners.length(); i++) {
                    if (scanners.getJSONObject(i).getString("id").equals(wanted)) {
                        answer = Base64.getEncoder().encodeToString(Files.readAllBytes(StubFiles.data("scan.png").toPath()));
                    }
                }
            } else {
                answer = settings.getString("server") + "\nlauncher share";
            }
            MarketServer.reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            MarketServer.reply(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
