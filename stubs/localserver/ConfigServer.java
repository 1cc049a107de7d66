// Stand-in for the ad config server behind ValuesConst.BASE_URL (CallservDataApi): answers the form POSTs from the
// records in stubs/localserver/apps.json (keyed by package name) and counts installs. Plain JDK, 127.0.0.1 only.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServer {
    private static final Path DIR = Paths.get("stubs", "localserver");
    /** Links in apps.json name this address; they are answered with the server's own. */
    private static final String DATA_URL = "http://127.0.0.1:8089/";

    private final HttpServer server;
    private final String data;
    private final Map<String, Integer> installs = new ConcurrentHashMap<>();

    private ConfigServer(HttpServer server, String data) {
        this.server = server;
        this.data = data;
    }

    /** Port 0 picks a free port. */
    public static ConfigServer start(int port) throws IOException {
        String data = new String(Files.readAllBytes(DIR.resolve("apps.json")), StandardCharsets.UTF_8);
        ConfigServer config = new ConfigServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), data);
        config.server.createContext("/", config::handle);
        config.server.start();
        return config;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int installCount(String packageName) {
        return installs.getOrDefault(packageName, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = formField(body, "packageName");
        String app = member(data, packageName);
        byte[] out;
        int code = 200;
        if (path.endsWith("/LiveResponseAds")) {
            out = text("{\"data\":[" + (app == null ? "" : member(app, "record")) + "]}");
        } else if (path.endsWith("/GridAppData")) {
            out = text("{\"data\":" + (app == null ? "[]" : member(app, "apps")) + "}");
        } else if (path.endsWith("/AppSaveCounter")) {
            out = text("{\"installCount\":" + installs.merge(packageName, 1, Integer::sum) + "}");
        } else if (path.equals("/icon.png")) {
            out = Files.readAllBytes(DIR.resolve("icon.png"));
        } else {
            code = 404;
            out = text("{}");
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private byte[] text(String json) {
        return json.replace(DATA_URL, url()).getBytes(StandardCharsets.UTF_8);
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** The text of member key of the JSON object text obj (its own members, not nested ones), or null.
     *  Strings in apps.json hold no escaped quotes. */
    static String member(String obj, String key) {
        int depth = 0;
        int start = -1;
        for (int i = 0; i < obj.length(); i++) {
            char c = obj.charAt(i);
            if (c == '"') {
                int end = obj.indexOf('"', i + 1);
                if (start < 0 && depth == 1 && obj.substring(i + 1, end).equals(key)
                        && obj.substring(end + 1).trim().startsWith(":")) {
                    start = obj.indexOf(':', end) + 1;
                }
                i = end;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
            if (start >= 0 && (depth == 1 && c == ',' || depth == 0)) {
                return obj.substring(start, i).trim();
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        ConfigServer config = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Config server at " + config.url());
    }
}
