/*
 * Checks that MansionRESTUtil.executeGetRequestForURL reaches a local HTTP server, returns the
 * response body and sends the app's User-Agent. Before each test a JDK HttpServer starts on a free
 * loopback port. Its handler records the User-Agent of each request and answers with the request
 * path. The test then compares what the call returned and what the handler saw.
 */
package android.net.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galravex.nemo.services.mansion.MansionRESTUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidHttpClientTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String userAgent;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which base reads back below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
                // The body echoes the path, so a GET of /status is answered with "hello /status".
                byte[] body = ("hello " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getThroughTheAppSendsItsUserAgentAndReadsTheBody() {
        assertEquals("hello /status", MansionRESTUtil.executeGetRequestForURL(base + "/status", "test"));
        // The handler stores the header before it sends the response, so it is in place once the
        // call has returned.
        assertEquals("NemoAndroidHttpClient", userAgent);
    }
}
