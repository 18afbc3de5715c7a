/*
 * Serves stored media items over HTTP GET, using an id taken from the request path. handle turns
 * an optional Range header into a byte offset and splits the last path segment into an item id and
 * an extension. It then looks the item up in the MediaStore and streams it with a MIME type from
 * MimeTable. A path that cannot be split, or an unknown id, gets a 404 with a small HTML page. Any
 * method other than GET raises MethodNotSupportedException.
 */
package com.calnevia.upnp.http;

import com.calnevia.media.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentItemHandler implements HttpRequestHandler {

    private static final Logger logger = LoggerFactory.getLogger(ContentItemHandler.class);

    public static final String HANDLER_PATH = "/content";

    static final String RANGE_HEADER = "Range";
    static final String CONTENT_TYPE = "Content-Type";
    static final String CONTENT_LENGTH = "Content-Length";
    static final String CONTENT_RANGE = "Content-Range";
    static final String ACCEPT_RANGES = "Accept-Ranges";

    MediaStore store;

    public ContentItemHandler(final MediaStore store) {
        this.store = store;
    }

    public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws HttpException, IOException {

        // Locale.ENGLISH keeps upper-casing the same under any default locale, such as Turkish,
        // where "i" would not become "I".
        final String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);

        if (!method.equals("GET")) {
            throw new MethodNotSupportedException(method + " method not supported");
        }

        boolean handled = false;

        long skip = 0;

        final Header range = request.getFirstHeader(RANGE_HEADER);

        if (range != null) {
            skip = processRangeRequest(range.getValue());
        }

        final String target = request.getRequestLine().getUri();

        // For "/content/42.mp3", startPoint is 9 and endPoint is 12, giving id "42" and extension
        // "mp3". A path like "/a.b/c" has its dot before the last slash (2 < 5), so it is
        // rejected.
        final int startPoint = target.lastIndexOf('/') + 1;
        final int endPoint = target.lastIndexOf('.');

        logger.info("target = " + target + " ( " + startPoint + ", " + endPoint + " )");

        if (startPoint != -1 && endPoint != -1 && startPoint < endPoint) {

            final String itemId = target.substring(startPoint, endPoint);
            final String ext = target.substring(endPoint + 1);

            logger.debug("fetching itemId = " + itemId + " type = " + ext);

            final MediaStore.Item item = store.getItem(itemId);

            if (item != null) {

                final long size = item.getSize();

                final InputStream is = item.getInputStream();

                if (skip > 0) {
                    is.skip(skip);
                }

                logger.debug("items size is " + size + " bytes");

                // get the correct mime-type

                String mimeType = MimeTable.convertToMimeType(ext);

                // set the status code

                int statusCode;

                // 206 is chosen whenever a Range header is present, even one that parsed to an
                // offset of 0.
                if (range == null) {
                    statusCode = 200;
                } else {
                    statusCode = 206;
                }

                response.setStatusCode(statusCode);

                logger.debug("Sending response code: " + statusCode);

                // send optional headers to the client

                // only the bytes after the skipped range start are sent
                final long length = skip > 0 && skip < size ? size - skip : size;

                response.setHeader(CONTENT_TYPE, mimeType);
                response.setHeader(CONTENT_LENGTH, "" + length);

                if (skip > 0) {
                    // With size 1000 and skip 500, Content-Length is 500 and Content-Range is
                    // "bytes 500-999/1000". A skip at or beyond size leaves the length at the full
                    // size.
                    response.setHeader("Content-Range", "bytes " + skip + "-" + (size - 1) + "/" + size);
                }

                // Giving the entity the same length as the Content-Length header makes the library
                // send exactly that many bytes from the stream.
                final InputStreamEntity entity = new InputStreamEntity(is, length);
                entity.setContentType(mimeType);
                response.setEntity(entity);

                handled = true;

                logger.debug("content server handled request OK");
            }

        } else {

            logger.debug("Unable to extract items from request URL: " + target);
        }

        // handled stays false both when the path cannot be split and when the store has no item
        // for the id.
        if (!handled) {

            response.setStatusCode(HttpStatus.SC_NOT_FOUND);

            final EntityTemplate body = new EntityTemplate(new ContentProducer() {

                public void writeTo(final OutputStream outstream) throws IOException {
                    // The writer is flushed but not closed, so the output stream stays with the
                    // caller that handed it over.
                    final OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
                    writer.write("<html><body><h1>");
                    writer.write("File not found");
                    writer.write("</h1></body></html>");
                    writer.flush();
                }

            });
            body.setContentType("text/html; charset=UTF-8");
            response.setEntity(body);

            logger.debug("item not found");
        }
    }

    /**
     * Only the start of the first range is used. "bytes=500-" and "bytes=500-999" both give 500.
     * "bytes=-500" splits to "" and "500", so parsing fails and the result is 0. A value that is
     * not a number, or is beyond long range, also gives 0.
     */
    long processRangeRequest(final String range) {

        long skip = 0L;

        final int eqIndex = range.indexOf('=');

        if (eqIndex != -1) {
            final String[] ranges = range.substring(eqIndex + 1).split("-");

            // "bytes=-" splits into an empty array, because split drops trailing empty strings;
            // this check then leaves skip at 0.
            if (ranges.length > 0) {

                try {
                    skip = Long.parseLong(ranges[0]);
                } catch (final NumberFormatException e) {
                }
            }
        }

        return skip;
    }
}
