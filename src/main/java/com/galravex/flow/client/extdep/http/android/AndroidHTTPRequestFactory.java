/*
 * Each call builds a new AndroidHTTPRequest. A malformed URL surfaces as NetworkException from its
 * constructor.
 */
package com.galravex.flow.client.extdep.http.android;

import com.galravex.flow.client.extdep.http.HTTPMethod;
import com.galravex.flow.client.extdep.http.HTTPRequest;
import com.galravex.flow.client.extdep.http.HTTPRequestFactory;

public class AndroidHTTPRequestFactory implements HTTPRequestFactory {

	@Override
	public HTTPRequest newRequest(HTTPMethod method, String url) {
		return new AndroidHTTPRequest(method, url);
	}
}
