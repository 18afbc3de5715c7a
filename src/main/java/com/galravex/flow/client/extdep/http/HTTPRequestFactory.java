/*
 * Creates a platform HTTPRequest for a method and URL.
 */
package com.galravex.flow.client.extdep.http;

public interface HTTPRequestFactory {
	HTTPRequest newRequest(HTTPMethod method, String url);
}
