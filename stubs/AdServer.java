// Stand-in for the ad server (JDK only): answers request.php from its data folder by the request's
// type and zone, serves the files that its ads point at, and records and prints each view report.
// Run it as: java stubs/AdServer.java [port] [data folder]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer implements HttpHandler {

    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final File data;
    private final HttpServer server;

    public AdServer(int port, File data) throws IOException {
        this.data = data;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this);
        this.server.start();
    }

    public int port() {
        return this.server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        AdServer adServer = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Ad server at http://localhost:" + adServer.port() + "/ serving " + adServer.data);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body = null;
        String contentType = "application/json";
        if (name.equals("request.php")) {
            Map<String, String> form = readForm(exchange);
            String zone = form.getOrDefault("zone", "");
            File answer = new File(this.data, form.get("type") + (zone.isEmpty() ? "" : "_" + zone) + ".json");
            String json = answer.isFile() ? new String(Files.readAllBytes(answer.toPath()), StandardCharsets.UTF_8) : "{\"ad\": []}";
            body = json.replace("{host}", exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
        } else if (name.equals("view.php") || name.equals("video_view.php")) {
            Map<String, String> form = readForm(exchange);
            form.put("report", name);
            this.reports.add(form);
            System.out.println("Report " + form);
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else if (!name.isEmpty() && new File(this.data, name).isFile()) {
            body = Files.readAllBytes(new File(this.data, name).toPath());
            contentType = name.endsWith(".mp4") ? "video/mp4" : URLConnection.guessContentTypeFromName(name);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream output = exchange.getResponseBody();
        output.write(body);
        output.close();
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return form;
    }
}
