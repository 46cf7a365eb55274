// Stand-in for the maker's backend, which can't be had here: one small HTTP server that answers the
// app's endpoints from the data files beside it (stubs/server/data), working each reply out from the
// request. "{base}" in a data file stands for this server's own address. The tests and the start
// command run it on a free port of this machine; the app reaches it only through its settings.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    private final HttpServer server;
    private final String base;

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server at " + server.base());
    }

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/api/landapp/android/index.php", exchange -> {
            JSONArray config = json(text("config.json")).optJSONArray(query(exchange).get("name"));
            reply(exchange, config == null ? 404 : 200, config == null ? "no such config" : config.toString());
        });
        server.createContext("/api/landapp/android/apps.json", exchange -> reply(exchange, 200, text("apps.json")));
        server.createContext("/api/landapp/android/states.json", exchange -> reply(exchange, 200, text("states.json")));
        server.createContext("/pages/", this::subMenuPage);
        server.createContext("/uploads/pdfs/", exchange -> {
            byte[] pdf = bytes(exchange.getRequestURI().getPath().substring("/uploads/pdfs/".length()));
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            send(exchange, pdf == null ? 404 : 200, pdf == null ? new byte[0] : pdf);
        });
        server.createContext("/mh/", new MaharashtraRecords(this));
        server.createContext("/gujarat", new GujaratRecords(this));
        server.createContext("/images/", exchange -> {
            byte[] image = bytes(exchange.getRequestURI().getPath().substring("/images/".length()));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * The page behind a sub-menu entry of the state list.
     */
    private void subMenuPage(HttpExchange exchange) throws IOException {
        String url = base + exchange.getRequestURI().getPath();
        try {
            JSONArray states = new JSONArray(text("states.json"));
            for (int i = 0; i < states.length(); i++) {
                JSONArray entries = states.getJSONObject(i).getJSONArray("sub_menu");
                for (int k = 0; k < entries.length(); k++) {
                    if (entries.getJSONObject(k).getString("sub_menu_url").equals(url)) {
                        reply(exchange, 200, "<html><body><h1>" + entries.getJSONObject(k).getString("name") + "</h1><p>"
                                + states.getJSONObject(i).getString("name") + " land records</p></body></html>");
                        return;
                    }
                }
            }
            reply(exchange, 404, "no such page");
        } catch (JSONException e) {
            reply(exchange, 400, e.getMessage());
        }
    }

    public String base() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A data file as text, with "{base}" replaced by this server's address.
     */
    String text(String name) {
        return new String(bytes(name), StandardCharsets.UTF_8).replace("{base}", base);
    }

    static byte[] bytes(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        return fields(exchange.getRequestURI().getRawQuery());
    }

    /**
     * name=value pairs of a query or a form body; a bare name counts as an empty value.
     */
    static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
