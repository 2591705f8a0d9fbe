// Stand-in for the sticker API server that StickerApi calls: run it with
//   java stubs/StickerServer.java <folder> [port]
// GET /stickers (any query) lists the image files of <folder> as stickers, read afresh at each
// request, and GET /files/<name> serves one of them. JDK only; listens on 127.0.0.1, port 8090
// unless given.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Serves a folder's images over HTTP through two contexts. listStickers builds the JSON list from
 * imageNames, which keeps only the extensions contentType knows and sorts them by name; each url
 * uses the static port and the percent-encoded file name. serveFile answers those urls and gives
 * 404 for empty names, names with slashes or backslashes, and other extensions. main sets the
 * static folder and port before starting the server, since both handlers read them. send answers
 * HEAD with headers only.
 */
public class StickerServer {
    static File folder;
    static int port;

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/StickerServer.java <folder> [port]");
            System.exit(2);
        }
        folder = new File(args[0]);
        port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/stickers", StickerServer::listStickers);
        server.createContext("/files/", StickerServer::serveFile);
        server.start();
        System.out.println("Sticker server listening on http://127.0.0.1:" + port + "/ serving " + folder.getAbsolutePath());
    }

    static void listStickers(HttpExchange exchange) throws IOException {
        if (!"/stickers".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder json = new StringBuilder("{\"items\":[");
        List<String> names = imageNames();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"url\":");
            appendJsonString(json, "http://127.0.0.1:" + port + "/files/" + encodeSegment(names.get(i)));
            json.append('}');
        }
        json.append("]}");
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void serveFile(HttpExchange exchange) throws IOException {
        // getPath() is already percent-decoded
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(folder, name);
        String type = contentType(name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || type == null || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    static List<String> imageNames() {
        List<String> names = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && contentType(file.getName()) != null) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Content type by extension; null for anything that is not one of the served image kinds.
     */
    static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".webp")) return "image/webp";
        return null;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    /**
     * Percent-encodes a file name as one URL path segment (UTF-8, unreserved characters kept).
     */
    static String encodeSegment(String name) {
        StringBuilder out = new StringBuilder();
        for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '.' || c == '_' || c == '~') {
                out.append(c);
            } else {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    static void appendJsonString(StringBuilder out, String value) {
        out.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
