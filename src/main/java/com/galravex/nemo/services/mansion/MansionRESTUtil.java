/*
 * Static helpers that run one-off HTTP GET, POST and HEAD requests and turn the answers into
 * strings, status codes, JSON objects or Gson-mapped objects. Each string-returning GET and POST
 * method opens its own AndroidHttpClient, reads the status through getResponseStatusCode, returns
 * the body via getResponseBodyString only on 200, and closes the client in finally. The typed
 * overloads then pass that body to parseResponseForClass. Most failures are logged and reported as
 * null, -1 or false instead of thrown; executeGetRequest, getResponseBodyString and
 * parseHttpResponseToJSONObject leave their exceptions to the caller.
 */
package com.galravex.nemo.services.mansion;

import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MansionRESTUtil {

    private static final Logger logger = LoggerFactory.getLogger(MansionRESTUtil.class);

    /**
     * Wrap http method to enable new relic log his http request tracking.
     *
     * @param httpClient Http client instance
     * @param url        Url to perform a request to
     * @return An http response last received
     * @throws IOException
     */
    public static HttpResponse executeGetRequest(AndroidHttpClient httpClient, String url) throws IOException {
        HttpGet httpReq = new HttpGet(url);

        // AndroidHttpClient implements HttpClient, so the request runs through
        // HttpInstrumentation.execute. The response entity is not read here; the shown callers
        // read it inside their try blocks, before their finally closes the client.
        HttpResponse response =
                !(httpClient instanceof HttpClient)
                        ? httpClient.execute(httpReq)
                        : HttpInstrumentation.execute((HttpClient) httpClient, httpReq);
        return response;
    }


    /**
     * Execute get http request and return the response body, or null if the status code
     * is not 200 or the request failed.
     *
     * @param url A url to perform get to
     * @return the response body or null
     */
    public static String executeGetRequestForURL(String url, String logMethodName) {
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("NemoAndroidHttpClient");
        // -1 stays the logged status when the request throws before any response exists, the same
        // value getResponseStatusCode gives for a null response.
        int statusCode = -1;
        try {
            logger.debug("{} - Executing GET: {}", logMethodName, url);
            HttpResponse response = executeGetRequest(httpClient, url);
            statusCode = getResponseStatusCode(response);
            // Any status other than 200 yields null without reading the body and without logging.
            // For example, a 404 simply returns null.
            if (HttpStatus.SC_OK != statusCode) {
                return null;
            }

            return MansionRESTUtil.getResponseBodyString(response);

        } catch (ClientProtocolException e) {
            logger.error("{}. ClientProtocolException, exception:{}, statusCode: {}", logMethodName, e, statusCode);
        } catch (IOException e) {
            logger.error("{}. IOException, exception:{}, statusCode: {}", logMethodName, e, statusCode);
        } catch (UnsupportedOperationException e) {
            logger.error("{} is unsupported, statusCode: {}, device:{}", logMethodName, statusCode);
        } finally {
            // Runs on every path, including the early returns, so each call releases the client it
            // created.
            httpClient.close();
        }
        return null;
    }


    /**
     * A non-200 answer, a failed request or an empty body gives null here, and so does a body that
     * is not valid JSON for responseObjectClass.
     */
    public static <T> T executeGetRequestForURL(String url, Class<T> responseObjectClass, String logMethodName) {
        String responseBody = executeGetRequestForURL(url, logMethodName);
        return parseResponseForClass(responseObjectClass, responseBody);
    }

    /**
     * Execute post http request for passed url with passed list of key value params
     *
     * @param url    the path to execute post to
     * @param params params for http post request
     * @return server response body
     */
    public static String executePostForURLWithParams(String url, List<BasicNameValuePair> params,
                                                     String logMethodName) {
        AndroidHttpClient androidHttpClient = AndroidHttpClient.newInstance("Nemo Android Application");
        int statusCode = -1;
        try {

            logger.debug("{} - Executing POST: {}", logMethodName, url);
            // The form body is encoded into a separate entity just for this log line. The request
            // below gets its own entity, built from the same params.
            logger.debug("{} - POST entity: {}", logMethodName,
                    convertStreamToString(new UrlEncodedFormEntity(params).getContent()));

            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params));

            HttpResponse response;
            // Same instrumented dispatch as executeGetRequest, written inline for the POST.
            if (!(androidHttpClient instanceof HttpClient)) {
                response = androidHttpClient.execute(httpPost);
            } else {
                response = HttpInstrumentation.execute((HttpClient) androidHttpClient, httpPost);
            }

            statusCode = getResponseStatusCode(response);
            if (statusCode != HttpStatus.SC_OK) {
                return null;
            }
            return getResponseBodyString(response);
        } catch (ClientProtocolException e) {
            logger.error("{}. ClientProtocolException, exception:{}, statusCode: {}", logMethodName, e, statusCode);
        } catch (IOException e) {
            logger.error("{}. IOException, exception:{}, statusCode: {}", logMethodName, e, statusCode);
        } catch (UnsupportedOperationException e) {
            logger.error("Changing device name is unsupported, statusCode: {}", logMethodName, e, statusCode);
        } finally {
            androidHttpClient.close();
        }
        return null;
    }

    public static <T> T executePostForURLWithParams(String url, List<BasicNameValuePair> params,
                                                    Class<T> responseObjectClass,
                                                    String logMethodName) {
        // Null from the string request, whether from a non-200 answer or a failure, becomes null
        // after parsing.
        String responseBody = executePostForURLWithParams(url, params, logMethodName);
        return parseResponseForClass(responseObjectClass, responseBody);
    }

    /**
     * Executes http get to passed url path and returns response code.
     *
     * @param url the url to perform request to
     * @return Int status code or -1 if error occurs or the response is not available
     */
    public static int getResponseCodeFromRequestForUrl(String url) {
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("NemoAndroidHttpClient");
        int statusCode = -1;
        try {

            // Any status is returned as is, so a 404 comes back as 404. Only a thrown exception
            // leaves the result at -1.
            HttpResponse response = MansionRESTUtil.executeGetRequest(httpClient, url);
            statusCode = getResponseStatusCode(response);
            return statusCode;

        } catch (ClientProtocolException e) {
            logger.error("getResponseCodeFromRequestForUrl. ClientProtocolException, exception:{}, statusCode: {}",
                    e, statusCode);
        } catch (IOException e) {
            logger.error("getResponseCodeFromRequestForUrl. IOException, exception:{}, statusCode: {}",
                    e, statusCode);
        } catch (UnsupportedOperationException e) {
            logger.error("getResponseCodeFromRequestForUrl is unsupported, statusCode: {}, device:{}", statusCode);
        } finally {
            httpClient.close();
        }
        return statusCode;
    }

    public static boolean isServicePresent(String serviceURL) {
        // True only for exactly 200. Any other code, or -1 on failure, gives false.
        return getResponseCodeFromRequestForUrl(serviceURL) == HttpStatus.SC_OK;
    }

    public static boolean isFilePresent(String url) {
        HttpURLConnection con = null;
        try {
            logger.debug("isFilePresent, url:{}", url);
            // setFollowRedirects is a static switch on HttpURLConnection, so it turns off redirect
            // following for later connections in the whole process. Here it means a 3xx answer to
            // the HEAD counts as not present.
            HttpURLConnection.setFollowRedirects(false);
            con = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
            // HEAD asks only for headers, so the file's content is not downloaded.
            con.setRequestMethod("HEAD");
            boolean exists = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            logger.debug("isFilePresent, exists:{}, url:{}", exists, url);
            return exists;
        } catch (Exception e) {
            logger.error("isFilePresent error, url:{}, ex:{}", url, e);
            return false;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public static String getResponseBodyString(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        // EntityUtils.toString reads the whole entity into a string and consumes its stream, so a
        // streamed body can be read this way only once per response.
        return EntityUtils.toString(entity);
    }

    public static JSONObject parseHttpResponseToJSONObject(HttpResponse response) throws IOException, JSONException,
            UnsupportedOperationException {

        // A non-200 or null response (status -1) is signalled with UnsupportedOperationException,
        // not a return value. Callers must catch it alongside IOException and JSONException.
        if (getResponseStatusCode(response) != HttpStatus.SC_OK) {
            throw new UnsupportedOperationException();
        }

        String responseBody = getResponseBodyString(response);
        org.json.JSONObject jsonObject = JSONObjectInstrumentation.init(responseBody);
        return jsonObject;
    }

    public static int getResponseStatusCode(HttpResponse response) {
        // -1 marks a missing response. Callers compare the result against 200, so -1 never counts
        // as success.
        return (null == response) ? -1 : response.getStatusLine().getStatusCode();
    }

    public static <T> T parseResponseForClass(Class<T> responseObjectClass, String responseBody) {
        T object;
        // TextUtils.isEmpty covers both null and "", so a failed request and an empty 200 body
        // both map to null without calling Gson.
        if (TextUtils.isEmpty(responseBody)) {
            object = null;
        } else {
            try {
                Gson gson = new Gson();
                // Parsing uses a new Gson per call through GsonInstrumentation.fromJson. Only
                // JsonSyntaxException is caught below; other runtime exceptions from Gson
                // propagate.
                object = !(gson instanceof Gson) ? gson.fromJson(responseBody, responseObjectClass) : GsonInstrumentation.fromJson(gson, responseBody, responseObjectClass);
                logger.debug("{}", object);
            } catch (JsonSyntaxException e) {
                logger.error("Error while parsing {}, ex={}, body={}", responseObjectClass, e, responseBody);
                object = null;
            }
        }

        return object;
    }

    @SuppressWarnings("resource")
    private static String convertStreamToString(InputStream is) {
        // The \A delimiter matches only at the start of input, so the first token is the entire
        // stream. An empty stream has no token and yields "".
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

}
