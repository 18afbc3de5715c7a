/*
 * Wraps one HTTPRequest built by a factory shared across the process and binds it to native
 * callback handles passed as longs. setRequestFactory must run before any construction. Otherwise
 * the null factory, like any failure while parsing the URL, is rethrown as NetworkException.
 */
package com.galravex.flow.client.extdep.http;

import com.galravex.flow.client.core.NetworkException;

public class Flow_HTTP {
	static private HTTPRequestFactory requestFactory;

	private HTTPRequest request;

	/**
	 * The five longs go unchanged to setNativeData and later select the native result, header,
	 * data and finish reports.
	 */
	public Flow_HTTP(HTTPMethod method, String url, long resultCb, long headerCb, long dataCb, long finishCb, long data) {
		try {
			request = requestFactory.newRequest(method, url);
			request.setNativeData(resultCb, headerCb, dataCb, finishCb, data);
		} catch (Exception e) {
			throw new NetworkException(e);
		}
	}

	private void requestAddHeader(String name, String value) {
		request.addHeader(name, value);
	}

	private void requestRelease() {
		request.release();
	}

	private void requestSend() {
		request.send();
	}

	private void requestSetBody(byte[] body) {
		request.setBody(body);
	}

	static public void setRequestFactory(HTTPRequestFactory factory) {
		requestFactory = factory;
	}
}
