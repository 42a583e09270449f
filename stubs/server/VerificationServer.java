// Stand-in for the ad platform's key verification server, which can't be had here. It is a key
// check that stays in force: it takes SdkVerifier's form post and always refuses the key.
// Start it with: java stubs/server/VerificationServer.java [port]   (port 8765 by default)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class VerificationServer {

    public static final String PATH = "/apiserv/api/intermodal/sdkVerification";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("verification stand-in on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    /**
     * Listens on 127.0.0.1 at the port (0 for any free one).
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Discards the posted form, so the key is never read and every request gets the
                // same refusal, where the platform's server checks it.
                exchange.getRequestBody().readAllBytes();
                byte[] body = "{\"return_code\":403,\"message\":\"appKey refused\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
