package com.galravex.nemo.services.mansion;

import com.galravex.nemo.services.audiolib.CachedStream;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides implementation of InputStream based on CachedStream.
 * It may not be safe to use it by more than one thread
 *
 */
public class CacheInputStream extends InputStream {

	private final static Logger logger = LoggerFactory.getLogger(CacheInputStream.class);

	/**
	 * Cleared by releaseCachedStream. Read and skip check it, so after close they throw; skip
	 * also throws after a read reached end of stream.
	 */
	boolean isCachedStreamOpened = false;
	/**
	 * Set when a read releases the stream at end of stream, so later reads return -1.
	 */
	private boolean isEosReached = false;
	private CachedStream cachedStream = new CachedStream();
	private long count;

	/**
	 * Creates {@link CacheInputStream}
	 * @param url {@link String} specifies HTTP stream end-point url
	 * @throws IOException
	 */
	public CacheInputStream(String url, boolean isPureMusic) throws IOException {
		isCachedStreamOpened = cachedStream.open(url, isPureMusic);
		if (!isCachedStreamOpened)
			throw new IOException("CachedStream to url:" + url + " cannot be opened");
		// The total length is the end bound for available, read and skip.
		count = cachedStream.getDuration();
	}

	public long getSize() {
		return count;
	}

	/**
	 * Returns number of remaining bytes in this stream.
	 */
	@Override
	public int available() throws IOException {
		return (int)(count - cachedStream.getPosition());
	}

	/**
	 * Returns next byte of data as an unsigned byte converted to integer.
	 */
	@Override
	public int read() throws IOException {
		if(isEosReached)
			return -1;
		if(cachedStream == null || !isCachedStreamOpened)
			throw new IOException("CacheInputStream is closed");
		if(cachedStream.isEos())
			return -1;
		// A null or empty result without EOS counts as failure, and the stream is released before
		// throwing.
		byte[] byteArr = cachedStream.read(1);
		if (byteArr == null || byteArr.length == 0) {
			releaseCachedStream();
			throw new IOException(String.format(
					"Cannot read one byte from CacheInputStream. CachedStream read() returned byte arr: is null? %b  Length: %d",
					byteArr == null,
					byteArr != null ? byteArr.length : 0));
		}
		if(cachedStream.isEos()){
			releaseCachedStream();
			isEosReached = true;
		}
		// Masked so byte 0xFF comes back as 255, leaving -1 to mean end of stream.
		return byteArr[0] & 0xff;
	}

	/**
	 * Reads a number of bytes from this stream into an array of bytes
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if(isEosReached)
			return -1;
		if(cachedStream == null || !isCachedStreamOpened)
			throw new IOException("CacheInputStream is closed");
		if(cachedStream.isEos())
			return -1;
		if(length == 0)
			return 0;

		checkOffsetAndCount(buffer.length, offset, length);
		long currentPos = cachedStream.getPosition();
		// Clamps the request to what remains. E.g. count 1000, position 900, length 256 reads 100
		// bytes.
		int readLength = (int) (count - currentPos);
		if (readLength >= length)
			readLength = length;
		byte[] buf = cachedStream.read(readLength);
		if (buf == null) {
			releaseCachedStream();
			throw new IOException("Cannot read from CacheInputStream. CachedStream read() returned null");
		}
		if (buf.length < readLength)
			readLength = buf.length;
		System.arraycopy(buf, 0, buffer, offset, readLength);

		// Released as soon as EOS is hit; isEosReached makes the next read return -1.
		if(cachedStream.isEos()){
			logger.debug("CachedStream EOS reached");
			releaseCachedStream();
			isEosReached = true;
		}
		return readLength;
	}

	/**
	 * Checks if the combination of offset and count refers to a valid range of bytes within a larger collection.
	 */
	private static void checkOffsetAndCount(int arrayLength, int offset, int count) {
		// The OR is negative if either value is negative. The subtraction form avoids int overflow
		// of offset + count.
		if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Idempotent: the flag makes a later close or finalize after EOS do nothing.
	 */
	private void releaseCachedStream(){
		if(isCachedStreamOpened){
			cachedStream.release();
			logger.debug("Cache stream released");
			isCachedStreamOpened = false;
		}
	}

	/**
	 * Skips a number of bytes in this stream
	 */
	@Override
	public long skip(long byteCount) throws IOException {
		logger.debug("Cache input stream skip({}) invoked", byteCount);
		if(cachedStream == null || !isCachedStreamOpened)
			throw new IOException("CacheInputStream is closed");
		if(cachedStream.isEos())
			return 0;
		if (byteCount == 0)
			return 0;

		// The target is clamped to count, so the result can be less than byteCount. E.g. position
		// 900, count 1000, skip 500 moves 100. It is not clamped at the start for negative
		// byteCount.
		long currentPosition = cachedStream.getPosition();
		long res = currentPosition + byteCount;
		if (res > count)
			res = count;
		cachedStream.seek(res);
		return  res - currentPosition;
	}

	/**
	 * Closes this stream. This implementation closes the target stream.
	 */
	@Override
	public void close() throws IOException {
		logger.debug("Cache input stream close() invoked");
		releaseCachedStream();
	}

/**
 * Releases the cached stream when this object is garbage collected.
 */
	@Override
	protected void finalize() throws Throwable {
		releaseCachedStream();
		super.finalize();}
}
