/*
 * Runs a small HTTP server on a system-chosen port that serves MediaStore content under /content/.
 * The constructor starts a non-daemon listener thread. Before starting, that thread opens the
 * server socket and publishes the port, params and HttpService in static fields. It then accepts
 * connections and hands each one to a daemon WorkerThread. halt tells the listener to stop; it
 * leaves its accept loop within the 5-second accept timeout and closes its sockets. Because these
 * fields are static, a second instance replaces the values seen by getServerPort and by later
 * workers.
 */
package com.calnevia.upnp.http;

import com.calnevia.media.MediaStore;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PureServer main class
 */
public class HttpServer {

    private static final Logger logger = LoggerFactory.getLogger(ContentItemHandler.class);

    /**
     * Set in the listener's constructor before the thread starts, so it is ready once the
     * HttpServer constructor returns.
     */
    static int serverPort;

    static HttpService httpService;
    static HttpParams params;
    static ServerSocket serversocket;

    RequestListenerThread t = null;

    public HttpServer(final MediaStore store) throws IOException {

        // Start the request listener
        t = new RequestListenerThread(store);
        // Non-daemon, so the JVM stays alive until halt lets the listener finish.
        t.setDaemon(false);
        t.start();
    }

    public static int getServerPort() {
        return serverPort;
    }

    public void halt() {
        logger.info("halting http server");
        // Returns without joining the listener, so its sockets may still be closing when "stopped"
        // is logged.
        t.haltListener();
        logger.info("http server stopped");
    }

    static class WorkerThread extends Thread {

        private HttpService httpservice;
        private HttpServerConnection conn;

        public WorkerThread(final HttpService httpservice, final HttpServerConnection conn) {
            super();
            this.httpservice = httpservice;
            this.conn = conn;
        }

        public void run() {
            logger.debug("New connection thread");
            final HttpContext context = new BasicHttpContext(null);
            try {
                // Serves successive requests on one connection. With the 5000 ms socket timeout
                // from params, an idle connection ends in an IOException after about five seconds
                // without data.
                while (!Thread.interrupted() && conn.isOpen()) {
                    httpservice.handleRequest(conn, context);
                }
            } catch (final ConnectionClosedException ex) {
                logger.debug("Client closed connection: {}", ex.getMessage());
            } catch (final IOException ex) {
                logger.debug("I/O error: {}", ex.getMessage());
            } catch (final HttpException ex) {
                logger.debug("Unrecoverable HTTP protocol violation: {}", ex.getMessage());
            } finally {
                try {
                    // Reached on every exit path, so each worker's socket is shut down when its
                    // loop ends.
                    conn.shutdown();
                } catch (final IOException ignore) {
                }
            }
        }
    }

    static class RequestListenerThread extends Thread {

        /**
         * volatile so that the write made by haltListener from another thread is seen by the
         * accept loop.
         */
        volatile boolean run = true;
        final ServerSocket listenSocket;

        public RequestListenerThread(final MediaStore store) throws IOException {

            super("http-request-listener");

            // Port 0 makes the system pick a free port; getLocalPort then reports which one.
            serversocket = new ServerSocket(0);
            // The accept timeout lets the loop recheck run at least every five seconds.
            serversocket.setSoTimeout(5000);
            listenSocket = serversocket;
            serverPort = serversocket.getLocalPort();

            params = new BasicHttpParams();
            params
                    .setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
                    .setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024)
                    .setBooleanParameter(CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
                    .setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
                    .setParameter(CoreProtocolPNames.ORIGIN_SERVER, "HttpComponents/1.1");

            // Set up the HTTP protocol processor
            final HttpProcessor httpproc = new BasicHttpProcessor();

            // Set up request handlers
            final HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
            if (store != null) {
                // With a null store nothing is registered, so no path has a handler.
                registry.register("/content/*", new ContentItemHandler(store));
            }

            // Set up the HTTP service
            httpService = new HttpService(httpproc, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());
            httpService.setHandlerResolver(registry);
        }

        public void haltListener() {
            this.run = false;
            // A plain ServerSocket.accept does not react to interrupt; the loop sees run as false
            // after the next accept timeout.
            this.interrupt();
        }

        public void run() {

            logger.info("Http server listening on port " + listenSocket.getLocalPort());

            Socket socket = null;

            DefaultHttpServerConnection conn = null;

            while (run) {

                try {
                    socket = listenSocket.accept();
                    conn = new DefaultHttpServerConnection();
                    logger.info("Incoming connection from " + socket.getInetAddress());
                    conn.bind(socket, params);
                    // Start worker thread
                    final Thread t = new WorkerThread(httpService, conn);

                    // Daemon workers do not keep the JVM alive once the listener has stopped.
                    t.setDaemon(true);
                    t.start();

                } catch (final SocketTimeoutException e) {
                    // ignore
                } catch (final IOException e) {
                    logger.error("I/O error initialising connection thread: ", e);
                    // Any I/O error other than a timeout ends the listener for good; timeouts fall
                    // through and the loop continues.
                    run = false;
                }
            }
            // conn and socket hold only the last accepted connection, which is shut down here even
            // if its worker is still serving it. Earlier connections are left to their workers.
            if (conn != null) {

                try {
                    conn.shutdown();
                } catch (final IOException e) {
                    logger.error("Unable to shutdown http server connection: " + e.getMessage());
                }
            }

            if (socket != null) {

                try {
                    socket.close();
                } catch (final IOException e) {
                    logger.error("Unable to close server socket: " + e.getMessage());
                }
            }

            try {
                listenSocket.close();
            } catch (final IOException e) {
                logger.error("Unable to close listening socket: " + e.getMessage());
            }
        }
    }
}
