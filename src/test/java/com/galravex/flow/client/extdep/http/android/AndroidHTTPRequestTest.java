/*
 * Starts a JDK HttpServer on a free loopback port before each test, with four handlers: one echoes
 * the method, a header and the body; one answers 404; one redirects with 302; one holds its
 * request on a latch until teardown. Recorded subclasses AndroidHTTPRequest so that every result
 * callback writes into fields the test reads afterwards. Recorded also lets a test set a read
 * timeout on each connection the request opens. The tests cover a normal POST, error and redirect
 * responses passed on as they are, a timeout followed by its retry, and connection failures.
 */
package com.galravex.flow.client.extdep.http.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galravex.flow.client.core.NetworkException;
import com.galravex.flow.client.extdep.http.Flow_HTTP;
import com.galravex.flow.client.extdep.http.HTTPError;
import com.galravex.flow.client.extdep.http.HTTPMethod;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * AndroidHTTPRequest against an HTTP server on loopback. The results the request hands to the native core are
 * recorded by overriding the protected callbacks, so no native code runs.
 */
public class AndroidHTTPRequestTest {

    static class Recorded extends AndroidHTTPRequest {
        /**
         * Holds the status as an int; the callback passes it as a short, which is widened here.
         */
        int code;
        final Map<String, String> headers = new HashMap<String, String>();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        /**
         * A list rather than a single value, so a test can see that completion was reported
         * exactly once.
         */
        final List<HTTPError> completions = new ArrayList<HTTPError>();
        /**
         * Starts at 0, which HttpURLConnection treats as no read timeout; only the timeout test
         * changes it.
         */
        int readTimeout;

        Recorded(HTTPMethod method, String url) {
            super(method, url);
        }

        @Override
        protected HttpURLConnection makeUrlConnection() throws IOException {
            // Keeps the connection the superclass opens, so only the read timeout differs from a
            // normal request.
            HttpURLConnection connection = super.makeUrlConnection();
            connection.setReadTimeout(readTimeout);
            return connection;
        }

        @Override
        protected void setResultCode(short code) {
            this.code = code;
        }

        @Override
        protected void addResultHeader(String key, String value) {
            headers.put(key, value);
        }

        @Override
        protected void appendResultBody(byte[] data, int length) {
            body.write(data, 0, length);
        }

        @Override
        protected void setResultCompleted(HTTPError code) {
            completions.add(code);
        }

        @Override
        protected void log(Level logLevel, String message, Exception e) {
        }
    }

    private HttpServer server;
    private String base;
    /**
     * Synchronized because handlers add to it on the server's pool threads while the test thread
     * reads it.
     */
    private final List<String> connectionHeaders = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Holds /slow handlers until teardown counts it down, so requests there outlast any read
     * timeout.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and base is built from the actual port once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool lets several /slow handlers wait at once without holding up the other
        // contexts.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = readAll(exchange.getRequestBody());
                exchange.getResponseHeaders().add("X-Echo",
                        exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token"));
                respond(exchange, 201, body);
            }
        });
        server.createContext("/missing", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange, 404, "no such thing".getBytes("UTF-8"));
            }
        });
        server.createContext("/moved", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // base is read when the request arrives, and by then startServer has already set
                // it.
                exchange.getResponseHeaders().add("Location", base + "/echo");
                respond(exchange, 302, new byte[0]);
            }
        });
        server.createContext("/slow", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Records the Connection header of each attempt so the test can see what the retry
                // sent.
                connectionHeaders.add(exchange.getRequestHeaders().getFirst("Connection"));
                try {
                    release.await();
                } catch (InterruptedException ignore) {
                }
                // Closes without sending response headers, so the client never gets a status.
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Releases any waiting handler threads before the server stops.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void postSendsHeadersAndBodyAndReportsTheResponse() throws Exception {
        Recorded request = new Recorded(HTTPMethod.POST, base + "/echo");
        request.addHeader("X-Token", "t1");
        request.setBody("{\"a\":1}".getBytes("UTF-8"));

        request.send();

        assertEquals(201, request.code);
        // The key is "X-echo" because the JDK server's Headers class normalises names that way,
        // and HashMap lookups are case-sensitive.
        assertEquals("POST t1", request.headers.get("X-echo"));
        assertEquals("{\"a\":1}", request.body.toString("UTF-8"));
        assertEquals(Arrays.asList(HTTPError.NONE), request.completions);
    }

    @Test
    public void errorBodiesAndRedirectsReachTheCallbacksUnchanged() throws Exception {
        Recorded missing = new Recorded(HTTPMethod.GET, base + "/missing");
        missing.send();
        assertEquals(404, missing.code);
        // The 404 body still reaches appendResultBody, and completion reports NONE: an error
        // status is not a transport failure.
        assertEquals("no such thing", missing.body.toString("UTF-8"));
        assertEquals(Arrays.asList(HTTPError.NONE), missing.completions);

        Recorded moved = new Recorded(HTTPMethod.GET, base + "/moved");
        moved.send();
        // The 302 is reported rather than followed, so its Location header reaches the callbacks.
        assertEquals(302, moved.code);
        assertEquals(base + "/echo", moved.headers.get("Location"));
        assertEquals(Arrays.asList(HTTPError.NONE), moved.completions);
    }

    @Test
    public void timeoutIsRetriedOnceWithConnectionCloseThenFails() {
        Recorded request = new Recorded(HTTPMethod.GET, base + "/slow");
        // 200 ms; /slow does not answer before teardown, so every read runs into this timeout.
        request.readTimeout = 200;

        try {
            request.send();
            fail();
        } catch (NetworkException expected) {
        }

        // Two attempts reach the server but only one completion, TIMEOUT, is reported, and the
        // second attempt carries Connection: Close.
        assertEquals(Arrays.asList(HTTPError.TIMEOUT), request.completions);
        assertEquals(2, connectionHeaders.size());
        assertEquals("Close", connectionHeaders.get(1));
    }

    @Test
    public void unreachableServerAndBadUrlFailAsNetworkException() throws IOException {
        // Binding port 0 and closing the socket at once leaves a loopback port with nothing
        // listening on it, so the connect is refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int closedPort = socket.getLocalPort();
        socket.close();

        Recorded request = new Recorded(HTTPMethod.GET, "http://127.0.0.1:" + closedPort + "/");
        try {
            request.send();
            fail();
        } catch (NetworkException expected) {
        }
        // A refused connection is reported as UNSPECIFIED, not TIMEOUT.
        assertEquals(Arrays.asList(HTTPError.UNSPECIFIED), request.completions);

        // Flow_HTTP builds its request through the factory set here, and an unusable url must fail
        // in the constructor itself.
        Flow_HTTP.setRequestFactory(new AndroidHTTPRequestFactory());
        try {
            new Flow_HTTP(HTTPMethod.GET, "no url", 0, 0, 0, 0, 0);
            fail();
        } catch (NetworkException expected) {
        }
    }

    /**
     * Reads until the end of the stream, 1024 bytes at a time.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void respond(HttpExchange exchange, int code, byte[] body) throws IOException {
        // An empty body is announced as -1, which tells HttpServer that no body follows; 0 would
        // instead start a chunked body.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
