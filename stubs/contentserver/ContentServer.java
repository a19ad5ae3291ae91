/*
 * Stand-in for the app's content server, which can't be had: on 127.0.0.1 at a free port it answers
 * GET and POST alike with the file at the request's path under a folder, and 404 where there is none.
 * The start command and the tests run it; stubs/contentserver/files holds the ad settings it serves.
 */
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {
    private final HttpServer server;

    public ContentServer(File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream request = exchange.getRequestBody()) {
                request.readAllBytes();
            }
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** baseUrl() in the encoding ChangeConstants.DATABASE1 keeps the server's address in: each character plus 4. */
    public byte[] encodedBaseUrl() {
        byte[] encoded = baseUrl().getBytes();
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] += 4;
        }
        return encoded;
    }

    public void stop() {
        server.stop(0);
    }
}
