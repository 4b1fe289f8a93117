package com.velrono.android.module.camera.exif;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An InputStream using a ByteBuffer as backing storage.
 */
class ByteBufferInputStream extends InputStream {

	private ByteBuffer mBuf;

	/**
	 * @param buf the ByteBuffer to read character data from.
	 */
	public ByteBufferInputStream(ByteBuffer buf) {
		mBuf = buf;
	}

	/**
	 * Reads a single byte from the backing bytebuffer.
	 * 
	 * @return the character read, or -1 if the end-of-file was reached.
	 */
	@Override
	public int read() {
		if (!mBuf.hasRemaining()) {
			return -1;
		}
		// Masking maps the signed byte to 0..255, so a 0xFF byte returns 255 rather than -1, which
		// would signal end of stream.
		return mBuf.get() & 0xFF;
	}

	/**
	 * Reads at most <code>count</code> bytes from the backing bytebuffer and
	 * stores them in <code>buffer</code>. The return code indicates how many
	 * bytes were actually read. This may be less than the number the user
	 * passed in. Returns -1 on EOF.
	 * 
	 * @param buffer the byte array to read data into.
	 * @param offset the offset index to read the data into buffer.
	 * @param count
	 *            the maximum number of bytes to read.
	 */
	@Override
	public int read(byte[] buffer, int offset, int count) {
		if (!mBuf.hasRemaining()) {
			return -1;
		}

		// Clamping to remaining gives a short read instead of BufferUnderflowException; count 0
		// with data left returns 0.
		count = Math.min(count, mBuf.remaining());
		mBuf.get(buffer, offset, count);
		return count;
	}
}
