/*
 * A stand-in for a Pure speaker: a UPnP media renderer (AVTransport, RenderingControl,
 * ConnectionManager) with the Pure services (SpeakerManagement, SessionManagement,
 * NetworkManagement, RTSPGateway) that also serves a small media library (ContentDirectory).
 * No real speaker or media server can be had where the tests of com.calnevia and StackTest run,
 * so this plays one on loopback (127.0.0.1) only: it answers M-SEARCH and sends NOTIFY on the SSDP
 * group and port it is given, serves its device description and service descriptions over HTTP,
 * answers the SOAP actions from the state that earlier actions set (StandInServices), and accepts
 * SUBSCRIBE, renewals and UNSUBSCRIBE, sending NOTIFY events to loopback callbacks only.
 */
package stubs.upnp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInSpeaker {

    public static final String FRIENDLY_NAME = "Stand-in Speaker";
    static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    static final String SERVER = "Linux/1.0 UPnP/1.0 StandInSpeaker/1.0";
    static final String CRLF = "\r\n";

    final String multicastAddress;
    final int ssdpPort;
    final String uuid = UUID.randomUUID().toString();

    InetAddress loopbackAddress;
    NetworkInterface loopback;
    InetAddress group;
    ServerSocket httpSocket;
    Thread httpThread;
    MulticastSocket ssdpSocket;
    StandInServices services;
    volatile boolean running;

    /**
     * Granted to each subscription, in seconds.
     */
    volatile int subscriptionTimeoutSeconds = 300;
    volatile String caskeidVersion = "1.1.0";
    /**
     * A further feature the description names (name, version), or null for none.
     */
    volatile String[] extraFeature;
    final Map<String, Subscription> subscriptions = new HashMap<String, Subscription>();
    int renewals;

    final ExecutorService notifier = Executors.newSingleThreadExecutor(daemon("stand-in-notifier"));
    final ScheduledExecutorService announcer = Executors.newSingleThreadScheduledExecutor(daemon("stand-in-announcer"));
    volatile ScheduledFuture<?> announcing;

    static class Subscription {
        final StandInServices.Service service;
        final List<URL> callbacks;
        long expiresAt;
        long seq;

        Subscription(StandInServices.Service service, List<URL> callbacks) {
            this.service = service;
            this.callbacks = callbacks;
        }
    }

    /**
     * @param multicastAddress the SSDP group, e.g. "239.255.255.250"
     * @param ssdpPort         the SSDP port the stack searches on
     */
    public StandInSpeaker(String multicastAddress, int ssdpPort) {
        this.multicastAddress = multicastAddress;
        this.ssdpPort = ssdpPort;
    }

    /**
     * Opens the HTTP port (any free one on 127.0.0.1) and joins the SSDP group on the loopback
     * interface, then answers until stop.
     */
    public void start() throws IOException {
        loopbackAddress = InetAddress.getByName("127.0.0.1");
        loopback = NetworkInterface.getByInetAddress(loopbackAddress);
        group = InetAddress.getByName(multicastAddress);

        httpSocket = new ServerSocket(0, 50, loopbackAddress);
        services = new StandInServices("http://127.0.0.1:" + httpSocket.getLocalPort(), new StandInServices.ChangeListener() {
            @Override
            public void changed(StandInServices.Service service, Map<String, String> variables) {
                notifySubscribers(service, variables);
            }
        });

        ssdpSocket = new MulticastSocket(ssdpPort);
        ssdpSocket.setNetworkInterface(loopback);
        ssdpSocket.joinGroup(new InetSocketAddress(group, 0), loopback);

        running = true;
        httpThread = thread("stand-in-http", new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
        thread("stand-in-ssdp", new Runnable() {
            @Override
            public void run() {
                ssdpLoop();
            }
        });
    }

    public void stop() {
        running = false;
        announcer.shutdownNow();
        notifier.shutdownNow();
        try {
            httpSocket.close();
            // The port closes when the accepting thread has left accept(), which may still take a
            // connection meanwhile: stopped means no one answers any more.
            httpThread.join(2000);
        } catch (IOException ignored) {
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ssdpSocket.close();
    }

    public String getUUID() {
        return uuid;
    }

    public String getDescriptionUrl() {
        return "http://127.0.0.1:" + httpSocket.getLocalPort() + "/description.xml";
    }

    /**
     * The URL of a track of the library, e.g. "111" (5 s) or "112" (3:25).
     */
    public String getTrackUrl(String id) {
        return services.library.get(id).resUrl;
    }

    /**
     * Sends ssdp:alive now and then every periodSeconds, as a device re-announces itself.
     */
    public void announce(int periodSeconds) {
        announcing = announcer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                sendAlive();
            }
        }, 0, periodSeconds, TimeUnit.SECONDS);
    }

    public void sendAlive() {
        sendNotify("ssdp:alive");
    }

    /**
     * The device leaves the network: it says so and stops re-announcing itself.
     */
    public void sendByeBye() {
        if (announcing != null) {
            announcing.cancel(false);
        }
        sendNotify("ssdp:byebye");
    }

    /**
     * The version of the caskeid feature the description names (the app's API level of the speaker).
     */
    public void setCaskeidVersion(String version) {
        caskeidVersion = version;
    }

    /**
     * A further feature for the description to name, e.g. "com.galravex.caskeid.btmrc" (Bluetooth multiroom).
     */
    public void setExtraFeature(String name, String version) {
        extraFeature = new String[]{name, version};
    }

    public void setSubscriptionTimeout(int seconds) {
        subscriptionTimeoutSeconds = seconds;
    }

    /**
     * The wireless network the speaker is on, as GetNetworkStatus reports it.
     */
    public void setWlan(String ssid, String bssid, int signalStrengthPercent) {
        synchronized (services) {
            services.wlanSsid = ssid;
            services.wlanBssid = bssid;
            services.wlanSignalStrength = signalStrengthPercent;
        }
    }

    public synchronized int getSubscriptionCount() {
        return subscriptions.size();
    }

    public synchronized int getRenewalCount() {
        return renewals;
    }

    /**
     * The pattern of the last IdentifyMe, which shows only on the speaker itself.
     */
    public String getLastIdentifyPattern() {
        synchronized (services) {
            return services.lastIdentifyPattern;
        }
    }

    // ---- SSDP

    private void ssdpLoop() {
        byte[] buf = new byte[2048];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                ssdpSocket.receive(packet);
            } catch (IOException e) {
                continue;
            }
            String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            String[] lines = text.split("\r\n");
            if (!lines[0].equalsIgnoreCase("M-SEARCH * HTTP/1.1") || !packet.getAddress().isLoopbackAddress()) {
                continue;
            }
            Map<String, String> headers = headers(lines);
            if (!"\"ssdp:discover\"".equals(headers.get("MAN"))) {
                continue;
            }
            String st = headers.get("ST");
            // Answers only ssdp:all, upnp:rootdevice, the MediaRenderer device type and its own
            // uuid, and ssdp:all gets a single rootdevice response. A UPnP device as the Device
            // Architecture describes it sends one response for each of root device, uuid, device
            // type and every service type it offers. It also answers searches for any of those
            // service types, which get no answer here.
            if ("ssdp:all".equals(st) || "upnp:rootdevice".equals(st)) {
                // The response goes out at once; the MX header is never read. The Device
                // Architecture asks a device to wait a random delay of up to MX seconds before
                // responding.
                answerSearch("upnp:rootdevice", "uuid:" + uuid + "::upnp:rootdevice", packet.getSocketAddress());
            } else if (DEVICE_TYPE.equals(st)) {
                answerSearch(st, "uuid:" + uuid + "::" + st, packet.getSocketAddress());
            } else if (("uuid:" + uuid).equals(st)) {
                answerSearch(st, st, packet.getSocketAddress());
            }
        }
    }

    private void answerSearch(String st, String usn, SocketAddress to) {
        String response = "HTTP/1.1 200 OK" + CRLF
                + "CACHE-CONTROL: max-age=1800" + CRLF
                + "EXT:" + CRLF
                + "LOCATION: " + getDescriptionUrl() + CRLF
                + "SERVER: " + SERVER + CRLF
                + "ST: " + st + CRLF
                + "USN: " + usn + CRLF + CRLF;
        send(response, to);
    }

    /**
     * A single NOTIFY, for upnp:rootdevice only. A UPnP device sends ssdp:alive and ssdp:byebye
     * for its root device, its uuid, its device type and each service type.
     */
    private void sendNotify(String nts) {
        String notify = "NOTIFY * HTTP/1.1" + CRLF
                + "HOST: " + multicastAddress + ":" + ssdpPort + CRLF
                + "CACHE-CONTROL: max-age=1800" + CRLF
                + "LOCATION: " + getDescriptionUrl() + CRLF
                + "NT: upnp:rootdevice" + CRLF
                + "NTS: " + nts + CRLF
                + "SERVER: " + SERVER + CRLF
                + "USN: uuid:" + uuid + "::upnp:rootdevice" + CRLF + CRLF;
        send(notify, new InetSocketAddress(group, ssdpPort));
    }

    private void send(String message, SocketAddress to) {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        try {
            ssdpSocket.send(new DatagramPacket(data, data.length, to));
        } catch (IOException e) {
            System.err.println("Stand-in speaker: cannot send SSDP message - " + e.getMessage());
        }
    }

    // ---- HTTP

    private void acceptLoop() {
        while (running) {
            final Socket socket;
            try {
                socket = httpSocket.accept();
            } catch (IOException e) {
                continue;
            }
            if (!running) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                break;
            }
            thread("stand-in-http-connection", new Runnable() {
                @Override
                public void run() {
                    try {
                        handle(socket);
                    } catch (IOException e) {
                        // the client went away
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            });
        }
    }

    /**
     * One request per connection; the answer closes it.
     */
    private void handle(Socket socket) throws IOException {
        socket.setSoTimeout(10000);
        InputStream in = socket.getInputStream();
        String head = readHead(in);
        if (head == null) {
            return;
        }
        String[] lines = head.split("\r\n");
        String[] requestLine = lines[0].split(" ");
        if (requestLine.length != 3) {
            respond(socket, 400, "Bad Request", null, null);
            return;
        }
        String method = requestLine[0];
        String path = requestLine[1];
        Map<String, String> headers = headers(lines);
        // The body length comes from CONTENT-LENGTH alone, and a request without it is read as
        // having no body. An HTTP/1.1 server must also accept chunked request bodies, which are
        // not decoded here.
        byte[] body = new byte[headers.containsKey("CONTENT-LENGTH") ? Integer.parseInt(headers.get("CONTENT-LENGTH")) : 0];
        for (int read = 0; read < body.length; ) {
            int n = in.read(body, read, body.length - read);
            if (n < 0) {
                return;
            }
            read += n;
        }

        String[] parts = path.split("/");
        StandInServices.Service service = parts.length == 3 ? StandInServices.serviceForPath(parts[1]) : null;
        if (method.equals("GET") && path.equals("/description.xml")) {
            respond(socket, 200, "OK", null, description());
        } else if (method.equals("GET") && service != null && parts[2].equals("scpd.xml")) {
            respond(socket, 200, "OK", null, service.scpd());
        } else if (method.equals("POST") && service != null && parts[2].equals("control")) {
            control(socket, service, headers.get("SOAPACTION"), new String(body, StandardCharsets.UTF_8));
        } else if ((method.equals("SUBSCRIBE") || method.equals("UNSUBSCRIBE")) && service != null && parts[2].equals("event")) {
            gena(socket, method, service, headers);
        } else {
            respond(socket, 404, "Not Found", null, null);
        }
    }

    private String description() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n");
        sb.append("<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>\n");
        sb.append("<deviceType>").append(DEVICE_TYPE).append("</deviceType>\n");
        sb.append("<friendlyName>").append(FRIENDLY_NAME).append("</friendlyName>\n");
        sb.append("<manufacturer>Pure</manufacturer>\n<modelName>Loopback Speaker</modelName>\n");
        sb.append("<UDN>uuid:").append(uuid).append("</UDN>\n");
        sb.append("<iconList><icon><mimetype>image/png</mimetype><width>48</width><height>48</height><depth>24</depth><url>/icon.png</url></icon></iconList>\n");
        sb.append("<serviceList>\n");
        for (StandInServices.Service service : StandInServices.SERVICES) {
            sb.append("<service><serviceType>").append(service.type).append("</serviceType><serviceId>").append(service.id)
                    .append("</serviceId><SCPDURL>/").append(service.path).append("/scpd.xml</SCPDURL><controlURL>/").append(service.path)
                    .append("/control</controlURL><eventSubURL>/").append(service.path).append("/event</eventSubURL></service>\n");
        }
        sb.append("</serviceList>\n");
        sb.append("<X_PureDevice><firmwareVersion>v1.2.3 (456)</firmwareVersion><features>");
        sb.append("<feature><name>com.galravex.caskeid</name><version>").append(caskeidVersion).append("</version></feature>");
        String[] extra = extraFeature;
        if (extra != null) {
            sb.append("<feature><name>").append(extra[0]).append("</name><version>").append(extra[1]).append("</version></feature>");
        }
        sb.append("</features></X_PureDevice>\n</device>\n</root>\n");
        return sb.toString();
    }

    // ---- SOAP

    private void control(Socket socket, StandInServices.Service service, String soapAction, String body) throws IOException {
        String action = null;
        Map<String, String> in = new LinkedHashMap<String, String>();
        try {
            Document doc = StandInServices.parse(body);
            Element bodyElement = firstChild(doc.getDocumentElement());
            Element actionElement = bodyElement != null ? firstChild(bodyElement) : null;
            if (actionElement == null) {
                throw new StandInServices.Fault(401, "Invalid Action");
            }
            action = actionElement.getLocalName();
            String expected = service.type + "#" + action;
            if (!expected.equals(actionElement.getNamespaceURI() + "#" + action)
                    || soapAction == null || !expected.equals(soapAction.replace("\"", ""))) {
                throw new StandInServices.Fault(401, "Invalid Action");
            }
            for (Element arg = firstChild(actionElement); arg != null; arg = next(arg)) {
                in.put(arg.getTagName(), arg.getTextContent());
            }
            Map<String, String> out = services.invoke(service, action, in);

            StringBuilder sb = new StringBuilder(envelopeStart());
            sb.append("<u:").append(action).append("Response xmlns:u=\"").append(service.type).append("\">");
            for (Map.Entry<String, String> arg : out.entrySet()) {
                sb.append('<').append(arg.getKey()).append('>').append(StandInServices.xml(arg.getValue())).append("</").append(arg.getKey()).append('>');
            }
            sb.append("</u:").append(action).append("Response>").append(envelopeEnd());
            respond(socket, 200, "OK", null, sb.toString());
        } catch (StandInServices.Fault fault) {
            String xml = envelopeStart() + "<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                    + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + fault.code + "</errorCode><errorDescription>"
                    + fault.getMessage() + "</errorDescription></UPnPError></detail></s:Fault>" + envelopeEnd();
            respond(socket, 500, "Internal Server Error", null, xml);
        }
    }

    private static String envelopeStart() {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>";
    }

    private static String envelopeEnd() {
        return "</s:Body></s:Envelope>";
    }

    private static Element firstChild(Node node) {
        Node child = node.getFirstChild();
        while (child != null && !(child instanceof Element)) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    private static Element next(Node node) {
        Node sibling = node.getNextSibling();
        while (sibling != null && !(sibling instanceof Element)) {
            sibling = sibling.getNextSibling();
        }
        return (Element) sibling;
    }

    // ---- GENA

    private void gena(Socket socket, String method, StandInServices.Service service, Map<String, String> headers) throws IOException {
        String sidHeader = headers.get("SID");
        String sid = sidHeader != null && sidHeader.startsWith("uuid:") ? sidHeader.substring(5) : sidHeader;
        Map<String, String> responseHeaders = new LinkedHashMap<String, String>();
        synchronized (this) {
            dropExpired();
            Subscription subscription = sid != null ? subscriptions.get(sid) : null;
            if (method.equals("UNSUBSCRIBE")) {
                if (subscription == null || subscription.service != service) {
                    respond(socket, 412, "Precondition Failed", null, null);
                } else {
                    subscriptions.remove(sid);
                    respond(socket, 200, "OK", null, null);
                }
                return;
            }
            if (sid != null) {
                if (headers.containsKey("CALLBACK") || headers.containsKey("NT")) {
                    respond(socket, 400, "Bad Request", null, null);
                    return;
                }
                if (subscription == null || subscription.service != service) {
                    respond(socket, 412, "Precondition Failed", null, null);
                    return;
                }
                renewals++;
            } else {
                List<URL> callbacks = callbacks(headers.get("CALLBACK"));
                if (!"upnp:event".equals(headers.get("NT")) || callbacks.isEmpty()) {
                    respond(socket, 412, "Precondition Failed", null, null);
                    return;
                }
                sid = UUID.randomUUID().toString();
                subscription = new Subscription(service, callbacks);
                subscriptions.put(sid, subscription);
            }
            subscription.expiresAt = System.currentTimeMillis() + subscriptionTimeoutSeconds * 1000L;
            responseHeaders.put("SID", "uuid:" + sid);
            responseHeaders.put("TIMEOUT", "Second-" + subscriptionTimeoutSeconds);
        }
        respond(socket, 200, "OK", responseHeaders, null);
        if (sidHeader == null) {
            // The initial event, with every evented variable as it stands.
            notifySubscriber(sid, services.eventedState(service));
        }
    }

    /**
     * The "&lt;url&gt;&lt;url&gt;" of a CALLBACK header; only http URLs on loopback are kept.
     */
    private static List<URL> callbacks(String header) {
        List<URL> urls = new ArrayList<URL>();
        if (header != null) {
            for (String part : header.split(">")) {
                int start = part.indexOf('<');
                try {
                    URL url = new URL(part.substring(start + 1).trim());
                    if (start >= 0 && url.getProtocol().equals("http") && InetAddress.getByName(url.getHost()).isLoopbackAddress()) {
                        urls.add(url);
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return urls;
    }

    private void dropExpired() {
        long now = System.currentTimeMillis();
        subscriptions.values().removeIf(s -> s.expiresAt < now);
    }

    private void notifySubscribers(StandInServices.Service service, Map<String, String> variables) {
        List<String> sids = new ArrayList<String>();
        synchronized (this) {
            dropExpired();
            for (Map.Entry<String, Subscription> s : subscriptions.entrySet()) {
                if (s.getValue().service == service) {
                    sids.add(s.getKey());
                }
            }
        }
        for (String sid : sids) {
            notifySubscriber(sid, variables);
        }
    }

    /**
     * Queues one NOTIFY; events go out one at a time, in order.
     */
    private void notifySubscriber(final String sid, final Map<String, String> variables) {
        if (variables.isEmpty()) {
            return;
        }
        final Subscription subscription;
        final long seq;
        synchronized (this) {
            subscription = subscriptions.get(sid);
            if (subscription == null) {
                return;
            }
            seq = subscription.seq++;
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\">");
        for (Map.Entry<String, String> var : variables.entrySet()) {
            sb.append("<e:property><").append(var.getKey()).append('>').append(StandInServices.xml(var.getValue()))
                    .append("</").append(var.getKey()).append("></e:property>");
        }
        final byte[] body = sb.append("</e:propertyset>").toString().getBytes(StandardCharsets.UTF_8);
        final boolean moderated = variables.containsKey("LastChange");
        notifier.execute(new Runnable() {
            @Override
            public void run() {
                for (URL callback : subscription.callbacks) {
                    if (post(callback, sid, seq, body)) {
                        break;
                    }
                }
                if (moderated) {
                    // LastChange is a moderated variable: at most one event every 0.2 s.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        });
    }

    private static boolean post(URL callback, String sid, long seq, byte[] body) {
        int port = callback.getPort() < 0 ? 80 : callback.getPort();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(callback.getHost(), port), 2000);
            socket.setSoTimeout(5000);
            String head = "NOTIFY " + (callback.getFile().isEmpty() ? "/" : callback.getFile()) + " HTTP/1.1" + CRLF
                    + "HOST: " + callback.getHost() + ":" + port + CRLF
                    + "CONTENT-TYPE: text/xml; charset=\"utf-8\"" + CRLF
                    + "NT: upnp:event" + CRLF
                    + "NTS: upnp:propchange" + CRLF
                    + "SID: uuid:" + sid + CRLF
                    + "SEQ: " + seq + CRLF
                    + "CONTENT-LENGTH: " + body.length + CRLF + CRLF;
            OutputStream os = socket.getOutputStream();
            os.write(head.getBytes(StandardCharsets.UTF_8));
            os.write(body);
            os.flush();
            String status = readHead(socket.getInputStream());
            return status != null && status.startsWith("HTTP/1.1 200");
        } catch (IOException e) {
            return false;
        }
    }

    // ---- helpers

    private static void respond(Socket socket, int code, String reason, Map<String, String> extraHeaders, String body) throws IOException {
        byte[] content = body != null ? body.getBytes(StandardCharsets.UTF_8) : new byte[0];
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason).append(CRLF);
        head.append("SERVER: ").append(SERVER).append(CRLF);
        if (body != null) {
            head.append("CONTENT-TYPE: text/xml; charset=\"utf-8\"").append(CRLF);
        }
        if (extraHeaders != null) {
            for (Map.Entry<String, String> h : extraHeaders.entrySet()) {
                head.append(h.getKey()).append(": ").append(h.getValue()).append(CRLF);
            }
        }
        head.append("CONTENT-LENGTH: ").append(content.length).append(CRLF);
        head.append("CONNECTION: close").append(CRLF).append(CRLF);
        OutputStream os = socket.getOutputStream();
        os.write(head.toString().getBytes(StandardCharsets.UTF_8));
        os.write(content);
        os.flush();
    }

    /**
     * The request or status line and the headers, up to the empty line; null at end of stream.
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString("UTF-8");
    }

    /**
     * Header names upper-cased; values trimmed.
     */
    private static Map<String, String> headers(String[] lines) {
        Map<String, String> headers = new HashMap<String, String>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.ENGLISH), lines[i].substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static Thread thread(String name, Runnable runnable) {
        Thread t = new Thread(runnable, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static java.util.concurrent.ThreadFactory daemon(final String name) {
        return new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }
}
