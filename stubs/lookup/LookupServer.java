// Stand-in for the post-lookup API and its media host (a remote service): a small HTTP server on
// 127.0.0.1 that answers from stubs/lookup/posts.json. GET /tweet-result?id=N gives post N with
// "{base}" replaced by the server's address, or 404; GET or HEAD /media/NAME gives the media's
// bytes (the name's bytes repeated to the size the data file gives), or 404.
package lookup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LookupServer {
    private final HttpServer server;
    private final JSONObject data;

    public LookupServer(String dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tweet-result", this::post);
        server.createContext("/media/", this::media);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void post(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String id = query == null ? "" : query.replaceAll("(^|.*&)id=([^&]*).*", "$2");
        JSONObject post = data.optJSONObject("posts").optJSONObject(id);
        if (post == null) {
            reply(exchange, 404, new byte[0], "text/plain");
            return;
        }
        String body = post.toString().replace("{base}", baseUrl());
        reply(exchange, 200, body.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        int size = data.optJSONObject("media").optInt(name, -1);
        if (size < 0) {
            reply(exchange, 404, new byte[0], "text/plain");
            return;
        }
        reply(exchange, 200, bytesOf(name, size), name.endsWith(".jpg") ? "image/jpeg" : "video/mp4");
    }

    /** The media's content: the name's bytes repeated to size bytes. */
    public static byte[] bytesOf(String name, int size) {
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = seed[i % seed.length];
        }
        return bytes;
    }

    private static void reply(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }
}
