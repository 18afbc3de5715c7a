/*
 * Runs a request over HttpURLConnection and streams the outcome to the HTTPRequest callbacks.
 * Headers and body are collected first. send then writes any body and reports the status code,
 * single-valued headers, body chunks and a completion code. If the first attempt's response cannot
 * be read and no status code is available, it retries once on a new connection. Other failures set
 * requestError, report completion and throw NetworkException. Once requestError is set, later
 * addHeader, setBody and send calls do nothing.
 */
package com.galravex.flow.client.extdep.http.android;

import com.galravex.flow.client.core.NetworkException;
import com.galravex.flow.client.extdep.http.HTTPError;
import com.galravex.flow.client.extdep.http.HTTPMethod;
import com.galravex.flow.client.extdep.http.HTTPRequest;
import com.galravex.flow.client.extdep.log.Logger;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.net.ssl.SSLSocketFactory;

public class AndroidHTTPRequest extends HTTPRequest {
	/**
	 * 16384 bytes; each body chunk passed to appendResultBody is at most this long.
	 */
	public static int BUFFER_SIZE = 16*1024;
	public static SSLSocketFactory SSL_SOCKET_FACTORY;

	protected URL url;
	protected String method;
	private Map<String, String> headers = new HashMap<String, String>();
	private byte[] body = null;
	private HTTPError requestError = HTTPError.NONE;
	private int failureCount = 0;	// number of failed attempts of this request

	public AndroidHTTPRequest(HTTPMethod method, String url) {
		try {
			this.url = new URL(url);
			this.method = method.toString();
		}
		catch (Exception e) {
			throw new NetworkException(e);
		}
	}
	
	@Override
	public void addHeader(String key, String value) {
		if (requestError == HTTPError.NONE)
			headers.put(key, value);
	}
	
	protected void log(Level logLevel, String message) {
		this.log(logLevel, message, null);
	}
	
	/**
	 * Joins message and exception with ": " only when both exist; a null message gives "HTTP: "
	 * plus the exception text.
	 */
	protected void log(Level logLevel, String message, Exception e) {
		StringBuilder logMessage = new StringBuilder();
		logMessage.append("HTTP: ");
		if (message != null) {
			logMessage.append(message);
			if (e != null) {
				logMessage.append(": ");
			}
		}

		if (e != null) {
			logMessage.append(e);
		}
		Logger.log(logLevel, logMessage.toString());
	}
	
	protected HttpURLConnection makeUrlConnection() throws IOException {
		final HttpURLConnection urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
		
		urlConnection.setRequestMethod(method);
		if (failureCount > 0) {
			// after a failed attempt, don't reuse the connection
			urlConnection.setRequestProperty("Connection", "Close");
		}
		for (Map.Entry<String, String> header: headers.entrySet()) {
			urlConnection.setRequestProperty(header.getKey(), header.getValue());
		}
		// Redirects are not followed, so a 3xx status and its headers reach the callbacks as the
		// result.
		urlConnection.setInstanceFollowRedirects(false);
		urlConnection.setDoInput(true);
		
		return urlConnection;
	}

	@Override
	public void release() {
	}

	@Override
	public void send() {
		boolean done = false;
		HttpURLConnection connection = null;

		while (!done && requestError == HTTPError.NONE) {
			try {
				// any failure ends the request unless a retry is decided below
				done = true;
				connection = makeUrlConnection();

				// A POST always uses fixed-length mode, with zero bytes when no body was set, so
				// it sends a Content-Length. Other methods write output only when a body exists.
				if (body != null || method.equals("POST")) {
					connection.setDoOutput(true);
					if (body != null) {
						connection.setFixedLengthStreamingMode(body.length);
						OutputStream os = connection.getOutputStream();
						os.write(body);
						os.close();
					}
					else {
						connection.setFixedLengthStreamingMode(0);
					}
				}

				connection.connect();

				InputStream is = null;
				int responseCode = 0;
				try {
					is = connection.getInputStream();
					responseCode = connection.getResponseCode();
				}
				catch (IOException e) 
				{
					// fall back to the response code and, if no stream was obtained, to the matching stream
					try {
						responseCode = connection.getResponseCode();
						if (is == null) {
							// getInputStream throws for codes such as 404, so the body is then
							// taken from the error stream.
							if (responseCode / 100 == 2) {
								is = connection.getInputStream();
							} else {
								is = connection.getErrorStream();
							}
						}
					} catch (IOException e2) {
						// no response code on the first attempt: retry with a new connection
						if (responseCode <= 0 && failureCount <= 0) {
							log(Level.INFO, "Error caught trying to establish the connection, retrying", e2);
							done = false;
						} else {
							log(Level.SEVERE,  "error while getting input stream", e2);
						}
						// The original exception is rethrown, and the outer handlers count the
						// failure and decide on retry or completion.
						throw e;
					}
				}

				// The code must fit in a short. A missing code (-1) or 0 also ends as UNSPECIFIED,
				// and the finally block still reports completion.
				if (responseCode <= 0 || responseCode > Short.MAX_VALUE) {
					requestError = HTTPError.UNSPECIFIED;
					break;
				}
				setResultCode((short) responseCode);
				for(Map.Entry<String, List<String>> h: connection.getHeaderFields().entrySet()) {
					String key = h.getKey();
					// Headers with several values, like repeated Set-Cookie, are skipped, as is
					// the null key HttpURLConnection uses for the status line.
					String value = (h.getValue().size() == 1) ? h.getValue().get(0) : null;
					if (key != null && value != null)
						addResultHeader(key, value);
				}
				int readBytes = 0;
				if (is != null) {
					try {
						byte[] buffer = new byte[BUFFER_SIZE];
						do {
							readBytes = is.read(buffer);
							if (readBytes >= 0) {
								appendResultBody(buffer, readBytes);
							}
						} while (readBytes != -1);
					}
					catch(SocketTimeoutException e) {
						log(Level.SEVERE, "Data read timed out", e);
						// Recorded but not thrown: the attempt ends normally, and completion
						// reports TIMEOUT after the partial body.
						requestError = HTTPError.TIMEOUT;
					}
					catch(IOException e) {
						log(Level.SEVERE, "can't read input", e);
						if (requestError == HTTPError.NONE) {
							requestError = HTTPError.UNSPECIFIED;
						}
					}
					finally {
						is.close();
					}
				}
			}
			catch (SocketTimeoutException e) {
				failureCount++;
				// done is false only on the retry path, where the loop quietly starts a second
				// attempt that adds Connection: Close.
				if (done) {
					log(Level.SEVERE, null, e);
					requestError = HTTPError.TIMEOUT;
					throw new NetworkException(e);
				}
			}
			catch (Exception e) {
				failureCount++;
				if (done) {
					log(Level.SEVERE, null, e);
					
					if (requestError == HTTPError.NONE) {
						requestError = HTTPError.UNSPECIFIED;
					}
					throw new NetworkException(e);
				}
			}
			finally {
				// Completion is reported only on the attempt that ends the loop; a retried attempt
				// just disconnects.
				if (done) {
					setResultCompleted(requestError);
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	@Override
	public void setBody(byte[] body) {
		if (requestError == HTTPError.NONE)
			this.body = body;
	}
}
