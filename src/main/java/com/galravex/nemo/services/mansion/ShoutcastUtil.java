/*
 * Turns a radio listing URL into a playable stream URL over HTTP. resolveUriToPlayForShoutcast
 * fetches the listing and takes the first line of its body; if that line ends in .pls, it fetches
 * the playlist and takes the value of the first non-empty File entry. Both fetches go through
 * doHttpRequest, which follows redirects itself and returns the whole body as text, or null on
 * error. A null at any step becomes a MediaPlayerException.
 */
package com.galravex.nemo.services.mansion;

import android.net.http.AndroidHttpClient;

import com.galravex.nemo.services.nowplaying.MediaPlayerException;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Scanner;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShoutcastUtil {
    private static final Logger logger = LoggerFactory.getLogger(ShoutcastUtil.class);
	
    private AndroidHttpClient httpClient;

    public ShoutcastUtil() {
        // AndroidHttpClient implements HttpClient, so doHttpRequest takes its instrumented branch.
        httpClient = AndroidHttpClient.newInstance("Nemo Android Application");
    }
    
    
    public String resolveUriToPlayForShoutcast(String url) throws MediaPlayerException {
        String shoutcastUrl = loadShoutcastStreamUri(url);
        logger.debug("ShoutcastStreamUri: {}", shoutcastUrl);
        if(shoutcastUrl == null) throw new MediaPlayerException("no_url");
        if(shoutcastUrl.endsWith(".pls")) {
            shoutcastUrl = loadPlsStreamUri(shoutcastUrl);
            logger.debug("ShoutcastStreamUri taken from pls: {}", shoutcastUrl);
        }
        // This second check catches a failed playlist fetch or a playlist with no usable File
        // entry.
        if(shoutcastUrl == null) throw new MediaPlayerException("no_url");
        
        return shoutcastUrl;
    }
    
    /**
     * Executes a HTTP GET on <code>shoutcastUri</code> to fetch the url of the actual stream the Shoutcast-listed radio station can be played.
     * 
     * @param shoutcastUri some Shoutcast-listed radio URL
     * @return the first line of the server response (e.g. <code>http://[203.0.113.1]:1234/;stream.nsv</code>) or null
     */
    protected String loadShoutcastStreamUri(String shoutcastUri) {
        String url = null;
        String response = doHttpRequest(shoutcastUri);
        if (response != null) {
            Scanner scanner = new Scanner(response);
            // Scanner finds no line in an empty body, so an empty response yields null rather than
            // an empty URL.
            if (scanner.hasNextLine()) {
                url = scanner.nextLine();
            } else {
                logger.error(String.format("Error while fetching shoutcast stream url from url %s. Server response is empty.", shoutcastUri));
            }
        }
        return url;
    }

    
    
    protected String loadPlsStreamUri(String plsUrl) {
       
        String response = doHttpRequest(plsUrl);
        if(response != null) {
            Scanner scanner = new Scanner(response);
            while(scanner.hasNextLine()) {
                final String lineFromFile = scanner.nextLine();
                if(lineFromFile.startsWith("File")) {
                    logger.debug("Pls line: {}", lineFromFile);
                    int indexOfEquals = lineFromFile.indexOf("=");
                    String aUrl = null;
                    if(indexOfEquals >= 0) aUrl = lineFromFile.substring(indexOfEquals+1);
                    if(aUrl != null && !aUrl.isEmpty()) {
                        logger.debug("url {}", aUrl);
                        return aUrl;
                    }
                }
            }
            // Reached when no File line had a value, including a playlist with no File lines at
            // all.
            logger.error(String.format("Error while fetching shoutcast stream url from url %s. Server response is empty.", plsUrl));
            return null;
        }
        
        return null;
    }


    String doHttpRequest(String uri) {
        String url;
        boolean redirected = false;
        int redirectionsCount = 0;

        // Each pass sends one GET. A redirect sets redirected and a new uri, so the loop repeats;
        // every other outcome ends it.
        do {
            try {
                logger.debug("Fetching shoutcast stream url from url: {}", uri);
                HttpGet get = new HttpGet(uri);

                HttpResponse httpResponse;
                if (!(httpClient instanceof HttpClient)) {
                    httpResponse = httpClient.execute(get);
                } else {
                    httpResponse = HttpInstrumentation.execute((HttpClient) httpClient, get);
                }

                // The body is read before the status is checked, so url holds the response text
                // for logging even on errors. With no entity the text stays empty, and a missing
                // charset falls back to utf8.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                String charset = null;
                if (httpResponse.getEntity() != null) {
                    httpResponse.getEntity().writeTo(outputStream);
                    charset = EntityUtils.getContentCharSet(httpResponse.getEntity());
                }
                if (charset == null) {
                    charset = "utf8";
                }
                url = outputStream.toString(charset);
                redirected = false;

                int status = httpResponse.getStatusLine().getStatusCode();
                logger.debug("StatusCode: {} Server response:\n>{}<", status, url);
                // Status 400 and up fails, and 301 to 399 redirects. Everything else, including
                // 300, falls through as success and returns the body.
                if (status >= 400) {
                    logger.error(String.format("Error while fetching shoutcast stream url from url %s. Server response code: %d", uri, status));
                    return null;
                } else if (status > 300 && status < 400) {
                    // The check runs before the count rises, so up to six redirects are followed:
                    // after the sixth, redirectionsCount is 6, and a seventh 3xx response returns
                    // null.
                    if (redirectionsCount > 5) {
                        logger.error(String.format("Error while fetching shoutcast stream url from url %s. Server response: %d. Redirections limit exceeded.", uri, status));
                        return null;
                    }

                    Header[] headers = httpResponse.getHeaders("Location");
                    if (headers == null || headers.length == 0) {
                        logger.error(String.format("Error while fetching shoutcast stream url from url %s. Server response: %d, but there is no Location header.", uri, status));
                        return null;
                    }

                    redirected = true;
                    // Only the first Location header is used, and its value is resolved against
                    // the current request URI before being passed to HttpGet.
                    uri = get.getURI().resolve(headers[0].getValue()).toString();
                    redirectionsCount++;
                    logger.debug("Redirected to: {}", uri);
                } else {
                    // ok .. server response of form: [203.0.113.1:1234]
                }
            } catch (IOException e) {
                // Any I/O failure, including a connection dropped mid-body, ends the whole
                // redirect chain with null.
                logger.error("Exception while fetching shoutcast stream url from url " + uri, e);
                return null;
            }
        } while (redirected);
        
        return url;
    }

}
