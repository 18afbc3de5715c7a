/*
 * Resolves a redirect by sending one GET through a shared Android HTTP client and returning the
 * absolute target of a 302 Location header. Every other outcome returns null: another status, a
 * 302 without a Location header, or an I/O failure, and each of these is logged. Once a response
 * exists, its entity is consumed on every path. That frees the connection for the shared client's
 * next call.
 */
package com.galravex.nemo.services.mansion;

import android.net.http.AndroidHttpClient;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility methods to resolve redirects.
 *
 */
public class PureMusicUrlUtil {

    private static final Logger logger = LoggerFactory.getLogger(PureMusicUrlUtil.class);

    /**
     * Created once per class load and not closed here, so every call reuses it. That is why each
     * response body must be drained before the method returns.
     */
    private static AndroidHttpClient httpClient = AndroidHttpClient
            .newInstance("Nemo Android Application");


    /**
     * Uses GET HTTP method to get real URL (Shoutcast stream).
     */
    public static String getRedirectionTarget(String url) {
        logger.debug("Getting redirection target for url: {} ", url);

        HttpResponse response = null;
        String content = null;

        try {

            HttpGet request = new HttpGet(url);

            // AndroidHttpClient implements HttpClient, so the instrumented branch is the one
            // taken; both branches send the same request.
            if (!(httpClient instanceof HttpClient)) {
                response = httpClient.execute(request);
            } else {
                response = HttpInstrumentation.execute((HttpClient) httpClient, request);
            }

            try {
                int status = response.getStatusLine().getStatusCode();
                logger.debug("StatusCode: {} Server response:\n>{}<", status, content);

                // only code 302 is handled as a redirection
                if (status < 400) {
                    // Statuses below 400 other than 302, such as 200 or 301, fall through the
                    // switch with no result and end at the null return.
                    switch (status) {
                        case HttpStatus.SC_MOVED_TEMPORARILY:
                            Header[] locations = response.getHeaders("Location");
                            if (locations == null || locations.length == 0) {
                                logger.error(String.format("Error while fetching shoutcast stream url from url %s. Server response: 302, but " +
                                        "there is no Location header.", url));
                            } else {
                                return request.getURI().resolve(locations[0].getValue()).toString();
                            }
                            break;
                    }
                } else {
                    logger.error(String.format("Error while getting redirection target for url %s. Server response code: %d", url, status));
                }

            } finally {
                // Also runs on the early return from the redirect case, so the body is drained
                // before the shared client is reused.
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
            }

        } catch (IOException e) {
            logger.error("Exception while fetching shoutcast stream url from url " + url, e);
        }

        return null;
    }

}
