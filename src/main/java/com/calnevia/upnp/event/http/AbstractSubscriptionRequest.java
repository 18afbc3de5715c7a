/*
 * Builds and sends the raw HTTP requests of UPnP event subscriptions over a plain socket, then
 * parses the reply headers. Subclasses supply the whole request text through createMessage,
 * usually assembled with the append helpers. sendMessage opens a connection to the host and port
 * of the subscription URL, writes that text and returns the response headers.
 * getSubscriptionResponse turns those headers into an SID and a timeout. The URL and its
 * path-plus-query are fixed at construction and shared by every helper.
 */
package com.calnevia.upnp.event.http;

import com.calnevia.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSubscriptionRequest {

    private static final Logger logger = LoggerFactory.getLogger(AbstractSubscriptionRequest.class);

    /**
     * Request target for the first line, with the query kept: path "/evt" with query "a=1" gives
     * "/evt?a=1", and no query gives just "/evt".
     */
    final String subUrlPath;
    final URL subUrl;

    protected AbstractSubscriptionRequest(URL subUrl) {
        this.subUrl = subUrl;
        String query = this.subUrl.getQuery();
        this.subUrlPath = this.subUrl.getPath() + (query == null ? "" : ("?" + query));
    }

    protected AbstractSubscriptionRequest(String subUrlString) throws MalformedURLException {
        this(new URL(subUrlString));
    }

    public static final String SID_HEADER = "SID";
    public static final String CRLF = "\r\n";
    public static final String HTTP_VERSION = "HTTP/1.1";
    public static final String UUID = "uuid:";

    static final String SUBSCRIBE_HEADER = "SUBSCRIBE";
    static final String HOST_HEADER = "HOST";
    static final String UNSUBSCRIBE_HEADER = "UNSUBSCRIBE";

    static final String CALLBACK_HEADER = "CALLBACK";
    static final String TIMEOUT_HEADER = "TIMEOUT";
    static final String USER_AGENT_HEADER = "USER-AGENT";
    static final String NT_HEADER = "NT";
    static final String UPNP_EVENT_HEADER = "upnp:event";
    static final String SECOND = "Second-";

    /**
     * Writes the request line, e.g. "SUBSCRIBE /evt HTTP/1.1" plus CRLF, so it has to be appended
     * before any header line.
     */
    protected StringBuilder appendOperationHeaderLine(StringBuilder sb, String operationHeader) {
        return sb.append(operationHeader + " ").append(subUrlPath).append(" ").append(HTTP_VERSION).append(CRLF);
    }

    protected StringBuilder appendHostHeaderLine(StringBuilder sb) {
        String host = subUrl.getHost();
        int port = subUrl.getPort() != -1 ? subUrl.getPort() : subUrl.getDefaultPort();
        return sb.append("HOST: ").append(host).append(":").append(port).append(CRLF);
    }

    protected StringBuilder appendGenericHeaderLine(StringBuilder sb, String header, String value) {
        return sb.append(header).append(": ").append(value).append(CRLF);
    }

    /**
     * The blank line ends the header block; without it the peer keeps waiting for more headers.
     */
    protected StringBuilder appendEmptyLine(StringBuilder sb) {
        return sb.append(CRLF);
    }

    protected abstract String createMessage();

    /**
     * Opens a new connection for each call and closes it in the finally block even when writing or
     * reading fails; returns only the header part of the reply.
     */
    protected String sendMessage() throws IOException {
        String host = subUrl.getHost();
        int port = subUrl.getPort() != -1 ? subUrl.getPort() : subUrl.getDefaultPort();
        Socket sock = new Socket(host, port);
        try {
            OutputStream os = sock.getOutputStream();
            Writer writer = new OutputStreamWriter(os, "UTF-8");

            InputStream is = sock.getInputStream();

            String message = createMessage();
            logger.trace("Subscription request message:" + message);
            writer.write(message);
            writer.flush();

            // Read the response headers up to the first empty line
            StringBuilder response = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            // readLine strips the CR of each CRLF and the lines are rejoined with "\n". Reading
            // stops at the blank line that ends the headers or at end of stream, so any body is
            // left unread.
            do {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                response.append(line).append("\n");

                if (line.isEmpty()) {
                    break;
                }
            } while (true);

            writer.close();
            br.close();
            return response.toString();
        } finally {
            sock.close();
        }
    }

    /**
     * Scans the header text produced by sendMessage line by line; sid stays null and timeout stays
     * -1 when their headers are absent.
     */
    protected SubscriptionResponse getSubscriptionResponse(String s) throws IOException {

        String sid = null;
        int timeout = -1;

        BufferedReader br = new BufferedReader(new StringReader(s));
        do {
            String line = br.readLine();
            if (line == null) {
                break;
            }

            if (line.startsWith(HTTP_VERSION)) {
                String[] elements = line.split(" ");
                // A status line like "HTTP/1.1 200 OK" splits into three parts. Any status other
                // than 200 is thrown as an IOException, and a non-numeric status makes parseInt
                // throw NumberFormatException.
                if (elements.length < 3) {
                    throw new IOException("HTTP response in incorrect format - " + line);
                }
                if (Integer.parseInt(elements[1]) != 200) {
                    throw new IOException("Subscription error - " + line);
                }

                continue;
            }

            if (StringUtils.startsWithIgnoreCase(line, SID_HEADER)) {

                // The value is taken from just after "uuid:", so "SID: uuid:abc" yields "abc"
                // without the prefix; the request classes add the prefix back when they send it.
                int pos = line.indexOf(UUID) + UUID.length();
                sid = line.substring(pos);
            } else if (StringUtils.startsWithIgnoreCase(line, TIMEOUT_HEADER)) {
                // "TIMEOUT: Second-1800" yields 1800, while a non-numeric value such as
                // "Second-infinite" is only logged and timeout stays -1.
                int pos = line.indexOf(SECOND) + SECOND.length();
                try {
                    timeout = Integer.parseInt(line.substring(pos));
                } catch (NumberFormatException e) {
                    logger.debug("Unparsed subscription timeout - " + line);
                }
            }
        } while (true);

        return new SubscriptionResponse(sid, timeout);
    }


}
