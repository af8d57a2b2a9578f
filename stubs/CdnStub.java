// Stand-in for the SDK's CDN and tracking host (not the real service): a small HTTP server on this
// machine that serves a folder of files at the paths the SDK asks for (a path, or the path plus
// ".json"; 404 when absent) and keeps every request it receives, printing the posted ones.
// Run: java stubs/CdnStub.java [folder, default stubs/cdn] [port, default 8080]
// The tests start it in-process (the build compiles this folder with the test classes).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CdnStub {
    /** One request as it arrived. */
    public record Received(String method, String path, String body) {}

    private final HttpServer server;
    private final Path root;
    private final List<Received> received = new CopyOnWriteArrayList<>();

    public CdnStub(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL that privomex.host takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Received> received() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(new Received(method, path, body));
        if (method.equals("POST")) System.out.println("received POST " + path + " " + body);
        Path file = root.resolve(path.substring(1)).normalize();
        if (!Files.isRegularFile(file)) file = Paths.get(file + ".json");
        byte[] bytes = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        if (bytes == null && !method.equals("GET")) bytes = "{}".getBytes(StandardCharsets.UTF_8);
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            String name = file.getFileName().toString();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        CdnStub stub = new CdnStub(Paths.get(args.length > 0 ? args[0] : "stubs/cdn"), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("CDN stub serving " + stub.root + " at " + stub.url());
    }
}
