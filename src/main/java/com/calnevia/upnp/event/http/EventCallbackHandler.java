/*
 * Runs a small HTTP listener that receives UPnP event notifications and passes them on to the
 * SubscriptionManager. start binds a server socket on a free port and launches an accept thread.
 * Each accepted connection gets its own EventProcessor thread, which reads headers and body,
 * replies with a status and closes the connection. It then parses the XML body into an event and
 * calls notifyEvent with the SID. The run flag, server socket and local address are shared between
 * the singleton and its threads, and getEventCallbackUrl returns a URL only after start has bound
 * the socket.
 */
package com.calnevia.upnp.event.http;

import com.calnevia.upnp.event.LastChangedEvent;
import com.calnevia.upnp.event.StateVariableChangedEvent;
import com.calnevia.upnp.event.SubscriptionManager;
import com.calnevia.upnp.event.UPnPEvent;
import com.calnevia.upnp.event.xml.UPnPEventHandler;
import com.calnevia.utils.StringUtils;
import com.calnevia.utils.xml.XMLParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventCallbackHandler {

    private static final Logger logger = LoggerFactory.getLogger(EventCallbackHandler.class);

    public static final String HANDLER_PATH = "/event";

    static EventCallbackHandler instance;

    /**
     * Volatile so the accept thread sees the write made by shutdown; the loop checks it between
     * accepts.
     */
    volatile boolean run = false;
    ServerSocket serverSocket;
    Thread evtPoster;
    InetAddress localInetAddress;

    private EventCallbackHandler() {
    }

    /**
     * Lazily creates the single handler; start must be called on it before getEventCallbackUrl
     * returns anything but null.
     */
    public static EventCallbackHandler getInstance() {
        if (instance == null) {
            instance = new EventCallbackHandler();
        }
        return instance;
    }

    public void start(InetAddress localInetAddress) {
        try {
            logger.info("Starting event callback handler");

            this.localInetAddress = localInetAddress;
            // Port 0 lets the system pick a free port, which getEventCallbackUrl reads back. The 5
            // second accept timeout makes the accept loop wake regularly to check the run flag.
            serverSocket = new ServerSocket(0);
            serverSocket.setSoTimeout(5000);
            run = true;
            evtPoster = new EventPoster();
            evtPoster.start();

            logger.info("Event callback handler started");

        } catch (IOException ix) {
            // Clearing the socket makes getEventCallbackUrl return null when binding failed.
            serverSocket = null;
            logger.error("Unable to create socket for events - ", ix);
        }
    }

    /**
     * Stopping takes effect when accept next returns or times out, at most about 5 seconds later;
     * the accept thread then closes the server socket itself.
     */
    public void shutdown() {
        run = false;
        if (evtPoster != null) {
            evtPoster.interrupt();
        }
    }

    public String getEventCallbackUrl() {

        return (serverSocket != null && localInetAddress != null) ?
                "http://" + localInetAddress.getHostAddress() + ":" + serverSocket.getLocalPort() + "/event" : null;
    }

    class EventPoster extends Thread {
        @Override
        public void run() {

            try {
                while (run) {
                    try {
                        // Each connection is handed to its own thread, so a slow sender does not
                        // block further accepts.
                        Socket s = serverSocket.accept();

                        new EventProcessor(s).start();

                    } catch (SocketTimeoutException e) {
                        // Ignore timeout
                    } catch (IOException ix) {
                        logger.error("Unable to handle event post - ", ix);
                    }
                }
            } finally {
                // Closing here, on the accept thread, releases the port once the loop has ended.
                try {
                    serverSocket.close();
                } catch (IOException e) {
                    logger.error("Error while closing event processor - ", e);
                }
            }
        }
    }

    void sendHttpResponse(OutputStream os, int statusCode) {
        PrintWriter pw = new PrintWriter(os);

        String statusDescription = getDescriptionForHttpStatusCode(statusCode);
        // Status 412, for example, gives "HTTP/1.1 412 Precondition failed" with an empty body.
        pw.print(String.format("%s %d %s\r\n", "HTTP/1.1", statusCode, statusDescription));
        pw.print("Content-Length: 0\r\n");
        pw.print("\r\n");
        pw.flush();
    }

    String getDescriptionForHttpStatusCode(int statusCode) {
        String s;
        switch (statusCode) {
            case 200:
                s = "OK";
                break;
            case 412:
                s = "Precondition failed";
                break;
            // Every other code, including the 400 that EventProcessor sends, is described as "Bad
            // request".
            default:
                s = "Bad request";
        }
        return s;
    }

    class EventProcessor extends Thread {

        final Socket sock;

        public EventProcessor(Socket s) {
            this.sock = s;
        }

        /**
         * Copies exactly length bytes in chunks of at most 4096. A length of 0 copies nothing, and
         * an early end of stream throws EOFException with the count of missing bytes.
         */
        private void readBody(InputStream inputStream, OutputStream out, int length) throws IOException {
            byte[] buffer = new byte[4096];
            int remaining = length;
            while (remaining > 0) {
                int n = inputStream.read(buffer, 0, Math.min(buffer.length, remaining));
                if (n == -1) {
                    throw new EOFException("EOF before end of body, " + remaining + " bytes missing");
                }
                out.write(buffer, 0, n);
                remaining -= n;
            }
        }

        /**
         * Reads one byte at a time so that no body bytes are pulled past the end of the headers,
         * which leaves the stream at the start of the body for readBody. Each byte is cast
         * straight to a char, and null is returned if the stream ends before CRLF CRLF.
         */
        private String readHeaders(InputStream inputStream) throws IOException {
            StringBuilder headersSB = new StringBuilder();

            for (; ; ) {
                int byteI = inputStream.read();

                if (byteI == -1) {
                    if (logger.isTraceEnabled()) {
                        logger.trace("readHeaders() EOF before end of headers: >{}<", headersSB.toString());
                    }
                    return null;
                }

                headersSB.append((char) byteI);

                if (headersSB.length() >= 4 && headersSB.substring(headersSB.length() - 4).equals("\r\n\r\n")){
                    // reached end of headers
                    return headersSB.toString();
                }
            }


        }

        @Override
        public void run() {

            InputStream socketInputStream = null;
            OutputStream socketOutputStream = null;

            try {
                logger.trace("Event came in");

                socketInputStream = sock.getInputStream();
                socketOutputStream = sock.getOutputStream();

                // Read http headers first

                String headers = readHeaders(socketInputStream);
                if (headers == null) {
                    logger.warn("Cannot read http headers");
                    return;
                }

                String sid = null;
                int bodyLength = -1;

                BufferedReader headerBR = new BufferedReader(new StringReader(headers));

                for (; ; ) {
                    String line = headerBR.readLine();

                    if (line == null) {
                        break;
                    }
                    if (logger.isTraceEnabled()) {
                        logger.trace("Req line:" + line);
                    }
                    if (line.isEmpty()) {
                        break;
                    }

                    String[] parts = null;

                    if (StringUtils.startsWithIgnoreCase(line, AbstractSubscriptionRequest.SID_HEADER)) {
                        int pos = line.indexOf(AbstractSubscriptionRequest.UUID) + AbstractSubscriptionRequest.UUID.length();
                        sid = line.substring(pos);
                    } else if (StringUtils.startsWithIgnoreCase(line, "CONTENT-LENGTH")) {
                        // Only the single-space form is accepted: "CONTENT-LENGTH: 512" splits
                        // into two parts and gives 512, while "Content-Length:512" stays one part
                        // and leaves bodyLength at -1.
                        parts = line.split(" ");
                        if (parts.length == 2){
                            bodyLength = Integer.parseInt(parts[1]);
                        }
                    }

                }

                if (logger.isTraceEnabled()) {
                    logger.trace("Sid:" + sid);
                    logger.trace("Length:" + bodyLength);
                }


                int rc;
                String bodyString = null;
                // A readable body gives 200 even without an SID, and a failed body read gives 400.
                // With no Content-Length, a request without an SID gets 412 and one with an SID
                // gets 400.
                if (bodyLength >= 0) {

                    ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();

                    logger.trace("Before readfully");
                    try {
                        readBody(socketInputStream, bodyBytes, bodyLength);
                        logger.trace("readfully finished");
                        bodyString = new String(bodyBytes.toByteArray(), "UTF-8");
                        rc = 200;
                    } catch (Exception e){
                        logger.error("Error in readfully", e);
                        rc = 400;
                    }
                } else if (sid == null) {
                    rc = 412;
                } else {
                    rc = 400;
                }

                // The reply is sent and the connection closed before the body is parsed, so the
                // sender is not held while the event is processed.
                sendHttpResponse(socketOutputStream, rc);
                sock.shutdownOutput();
                sock.close();

                if (bodyString != null) {
                    if (logger.isTraceEnabled()) {
                        logger.trace("Body:" + bodyString);
                    }
                    StringReader sr = new StringReader(bodyString);

                    try {
                        UPnPEventHandler uh = new UPnPEventHandler();
                        XMLParser.parse(uh, sr);
                        Map<String, String> props = uh.getEventProperties();
                        UPnPEvent event = null;
                        // A LastChange property makes a LastChangedEvent from its value; otherwise
                        // all the properties become a StateVariableChangedEvent. If no properties
                        // came back, event stays null and is still passed to notifyEvent.
                        if (props != null) {
                            String s = props.get("LastChange");
                            event = (s != null) ? new LastChangedEvent(s) : new StateVariableChangedEvent(props);
                        }
                        SubscriptionManager sm = SubscriptionManager.getInstance();
                        sm.notifyEvent(sid, event);

                    } catch (Exception e) {
                        // Parsing and dispatch failures are only logged, because the 200 reply has
                        // already gone out.
                        logger.error("Unable to process UPnP event. Exception:{}  Event body:{}", e.getMessage(), bodyString);
                    }
                }

            } catch (IOException ix) {
                logger.error("Error while reading event - ", ix);
            } finally {
                if (socketOutputStream != null) {
                    try {
                        socketOutputStream.close();
                    } catch (IOException e) {
                        // Do nothing
                    }
                }

                if (socketInputStream != null) {
                    try {
                        socketInputStream.close();
                    } catch (IOException e) {
                        // Do nothing
                    }
                }

                // The socket is normally closed already; this covers the early return and any
                // exception.
                try {
                    if (sock != null && !sock.isClosed()) {
                        sock.close();
                    }
                } catch (IOException e) {
                    // Do nothing
                }
            }


        }
    }


}
