// Stand-in for the players API that SyncService reads the players list from.
// Serves GET /players with the JSON array read at start from the catalogue file, in the app's
// own form: [{"videoItem": {"type": ..., "imageurl": ..., ...}}, ...] (the shape of the Gson
// adapters in $AutoValue_DortetorPlayer and $AutoValue_VideoItem). Listens on 127.0.0.1 only.
// Run: java stubs/players-api/PlayersApiServer.java <catalogue.json> [port]   (default port 8765)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PlayersApiServer {

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java PlayersApiServer.java <catalogue.json> [port]");
            System.exit(2);
        }
        final byte[] catalogue = Files.readAllBytes(Paths.get(args[0]));
        String json = new String(catalogue, "UTF-8").trim();
        if (!json.startsWith("[") || !json.endsWith("]")) {
            throw new IllegalArgumentException(args[0] + " does not hold a JSON array of players");
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = catalogue;
            int status = 200;
            if (!path.equals("/players")) {
                status = 404;
                body = "{\"error\":\"not found\"}".getBytes("UTF-8");
            } else if (!exchange.getRequestMethod().equals("GET")) {
                status = 405;
                body = "{\"error\":\"method not allowed\"}".getBytes("UTF-8");
            }
            System.out.println(exchange.getRequestMethod() + " " + path + " " + status);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("players API stand-in on http://127.0.0.1:" + port + "/players");
    }
}
