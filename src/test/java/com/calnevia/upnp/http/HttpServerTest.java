/*
 * Checks that HttpServer serves MediaStore items over HTTP, either whole or by byte range. It also
 * checks that range parsing keeps a start above the int range. setUp builds the server over a
 * store that holds only the ten-byte item "track" and browses to empty lists. tearDown halts the
 * server. Requests go to the port that HttpServer.getServerPort reports.
 */
package com.calnevia.upnp.http;

import static org.junit.Assert.assertEquals;

import com.calnevia.media.MediaStore;
import com.calnevia.media.types.Container;
import com.calnevia.media.types.MediaObject;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpServerTest {

    static final byte[] TRACK = "0123456789".getBytes(StandardCharsets.US_ASCII);

    HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new HttpServer(new MediaStore() {
            @Override
            public Item getItem(String itemId) {
                // Any other id gives null, which the server is expected to answer with 404.
                return itemId.equals("track") ? new Item(new ByteArrayInputStream(TRACK), TRACK.length) : null;
            }

            @Override
            public List<MediaObject> browse(String id) {
                return Collections.emptyList();
            }

            @Override
            public List<MediaObject> browse(Container parent) {
                return Collections.emptyList();
            }
        });
    }

    @After
    public void tearDown() {
        server.halt();
    }

    @Test
    public void servesStoreItemsWithRanges() throws Exception {
        // The path maps to the item "track", and the .mp3 ending is expected to give the
        // audio/mpeg content type.
        HttpURLConnection whole = open("/content/track.mp3", null);
        assertEquals(Arrays.asList(200, "audio/mpeg", "10", "0123456789"),
                Arrays.asList(whole.getResponseCode(), whole.getContentType(), whole.getHeaderField("Content-Length"), body(whole)));

        HttpURLConnection tail = open("/content/track.mp3", "bytes=6-");
        // For bytes=6- on 10 bytes, the range runs from 6 to 9. The response is therefore 206,
        // with Content-Range bytes 6-9/10 and 10 - 6 = 4 bytes.
        assertEquals(Arrays.asList(206, "bytes 6-9/10", "4", "6789"),
                Arrays.asList(tail.getResponseCode(), tail.getHeaderField("Content-Range"), tail.getHeaderField("Content-Length"), body(tail)));

        assertEquals(404, open("/content/other.mp3", null).getResponseCode());
    }

    @Test
    public void aRangeStartAbove2GBIsKept() {
        // 3000000000 is above Integer.MAX_VALUE, 2147483647, so the start comes back whole only if
        // it is parsed as a long.
        assertEquals(3000000000L, new ContentItemHandler(null).processRangeRequest("bytes=3000000000-"));
    }

    static HttpURLConnection open(String path, String range) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + HttpServer.getServerPort() + path).openConnection();
        if (range != null) {
            c.setRequestProperty("Range", range);
        }
        return c;
    }

    static String body(HttpURLConnection c) throws Exception {
        return IOUtils.toString(c.getInputStream(), "US-ASCII");
    }
}
