/*
 * Base for platform HTTP requests that report results through native callbacks. Four handles, one
 * for each report kind, share a single context value, and all five are set by setNativeData.
 * Subclasses implement header, body, send and release. During send they call setResultCode,
 * addResultHeader, appendResultBody and setResultCompleted, which forward to the native functions.
 */
package com.galravex.flow.client.extdep.http;

public abstract class HTTPRequest {
	/**
	 * Zero until setNativeData runs, so a report made earlier passes zero handles to native code.
	 */
	private long resultCb = 0;
	private long headerCb = 0;
	private long dataCb = 0;
	private long finishCb = 0;
	private long callbackContext = 0;

	// native

	private native void resultCb(long _cb, long _context, short _status);

	private native void headerCb(long _cb, long _context, String _key, int _keyLength, String _value, int _valueLength);

	private native void dataCb(long _cb, long _context, byte[] _data, int _dataLength);

	private native void finishCb(long _cb, long _context, int _errorCode);

	// /native

	public abstract void addHeader(String key, String value);

	protected void addResultHeader(String key, String value) {
		// Lengths come from String.length(), which counts UTF-16 chars, not bytes.
		headerCb(headerCb, callbackContext, key, key.length(), value, value.length());
	}

	protected void appendResultBody(byte[] data, int length) {
		dataCb(dataCb, callbackContext, data, length);
	}

	public abstract void release();

	public abstract void send();

	public abstract void setBody(byte[] body);

	/**
	 * Package-private, so only code in this package, such as Flow_HTTP, can bind the handles.
	 */
	void setNativeData(long resultCb, long headerCb, long dataCb, long finishCb, long data) {
		this.resultCb = resultCb;
		this.headerCb = headerCb;
		this.dataCb = dataCb;
		this.finishCb = finishCb;
		this.callbackContext = data;
	}

	protected void setResultCode(short code) {
		resultCb(resultCb, callbackContext, code);
	}

	protected void setResultCompleted(HTTPError code) {
		finishCb(finishCb, callbackContext, code.nativeValue);
	}
}
