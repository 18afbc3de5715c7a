package com.galravex.flow.client.extdep.http;

/**
 * Available methods for HTTP requests.
 * 
 */
public enum HTTPMethod {
	/** HTTP GET */
	GET,
	/** HTTP POST */
	POST,
	/** HTTP PUT */
	PUT,
	/** HTTP DELETE */
	DELETE,
	/** HTTP HEAD */
	HEAD,
	/** HTTP OPTIONS */
	OPTIONS,
	/** HTTP TRACE */
	TRACE
}
