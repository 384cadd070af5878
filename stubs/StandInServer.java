/*
 * Stand-in server for the two servers the app names and that can't be had here: the image store
 * (http://images.example/calender2011/imagestorage/NAME) and the user-count server
 * (/ApplicationUserCount/setUserDetails). It is not the real service. The app reaches it through
 * the JVM's HTTP proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so each request
 * arrives with its full URL and is answered by its path.
 *
 * Run from the project's root: java stubs/StandInServer.java [PORT]  (0 takes a free port)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StandInServer {

    /** The image store's files, served by name: blank placeholder pictures. */
    static final Path IMAGES = Paths.get("stubs", "imagestorage");

    /** For each platformId and applicationId, the distinct uniqueId values reported. */
    static final Map<String, Set<String>> USERS = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/calender2011/imagestorage/", StandInServer::image);
        server.createContext("/ApplicationUserCount/setUserDetails", StandInServer::userCount);
        server.start();
        System.out.println("stand-in server listening on port " + server.getAddress().getPort());
    }

    /** Answers with the file of that name in the image store's folder, or 404. */
    static void image(HttpExchange exchange) throws IOException {
        Path file = IMAGES.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /** Records the reported uniqueId and answers with the number of distinct ones so far. */
    static synchronized void userCount(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
        }
        Set<String> ids = USERS.computeIfAbsent(
                query.get("platformId") + "/" + query.get("applicationId"), key -> new HashSet<>());
        ids.add(query.get("uniqueId"));
        System.out.println("user count: uniqueId=" + query.get("uniqueId") + " platformId="
                + query.get("platformId") + " applicationId=" + query.get("applicationId")
                + " count=" + ids.size());
        send(exchange, 200, String.valueOf(ids.size()).getBytes(StandardCharsets.US_ASCII));
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
