// Stand-in for the app's own backend: an HTTP server on loopback answering the app's API calls from the data it is given.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each path answers the JSON set for it; "/topapp/list" is given the whole list of apps and answers the page the
 * request's "pageno" asks (from 1, pageSize apps a page). A path with no data answers 404. Paths asked are kept in
 * order. Run: {@code BackendServer PORT DIR [PAGE_SIZE]}, DIR holding one file a path ("topic_update.json" is
 * "/topic/update").
 */
public class BackendServer {

    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final Map<String, String> data = new ConcurrentHashMap<>();

    private final HttpServer server;

    private final int pageSize;

    public BackendServer(int port, int pageSize) throws IOException {
        this.pageSize = pageSize;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
    }

    /** Starts the server and returns its base URL. */
    public String start() {
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void set(String path, String json) {
        data.put(path, json);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String reply = data.get(path);
        if (reply != null && path.equals("/topapp/list")) {
            JsonArray apps = new Gson().fromJson(reply, JsonArray.class);
            int from = (body.get("pageno").getAsInt() - 1) * pageSize;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + pageSize, apps.size()); i++) page.add(apps.get(i));
            reply = page.toString();
        }
        byte[] bytes = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]), args.length > 2 ? Integer.parseInt(args[2]) : 20);
        for (File file : new File(args[1]).listFiles((dir, name) -> name.endsWith(".json"))) {
            String name = file.getName();
            server.set("/" + name.substring(0, name.length() - 5).replace('_', '/'),
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        System.out.println("serving on " + server.start());
    }
}
