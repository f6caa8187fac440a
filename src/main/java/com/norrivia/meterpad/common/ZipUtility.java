/*
 * Compresses a file's contents with zlib's Deflater at best compression, and inflates byte arrays
 * back unless they begin with a plain-text marker. compressBlob reads the whole stream into
 * memory, closes it and hands the bytes to the private overload. decompressBlob checks the first
 * ten bytes with isCompressed and returns uncompressed input as it is.
 */
package com.norrivia.meterpad.common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZipUtility {
	private static final String TAG = "ZipUtility";
	public byte[] compressBlob(FileInputStream inputStream) throws Exception {
		Log.d(TAG, "compressBlob FileInputStream");
		// The buffer is sized by available() and filled by a single read; the stream is closed
		// whatever happens.
		byte[] buffer = new byte[inputStream.available()];
		try {
			int nBytesRead = inputStream.read(buffer,0,buffer.length);
			Log.d(TAG, "number of bytes read: " + nBytesRead);
		} finally {
			inputStream.close();
		}
		return compressBlob(buffer);
	}
	private byte[] compressBlob(byte[] blob) throws Exception {
		Log.d(TAG, "compressBlob byte[]");
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] output;
		Deflater deflate = new Deflater();
		try {
			deflate.setLevel(Deflater.BEST_COMPRESSION);
			deflate.setInput(blob);
			// finish marks all input as given, so deflate keeps emitting up to 1024 bytes per call
			// until finished turns true.
			deflate.finish();
			while (!deflate.finished()) {
				byte[] buffer = new byte[1024];
				int bytesCompressed = deflate.deflate(buffer);
				byteArrayOutputStream.write(buffer, 0, bytesCompressed);
			}
		} finally {
			// end frees the native zlib state even when deflating throws.
			deflate.end();
			byteArrayOutputStream.close();
		}
		output = byteArrayOutputStream.toByteArray();
		return output;
	}
	/**
	 * Decompresses blob only if compressed.
	 */
	public byte[] decompressBlob(byte[] blob) throws Exception {
		Log.d(TAG, "decompressBlob");
		byte[] output;
		// copyOfRange pads with zeros when blob is shorter than ten bytes, so short input is still
		// checked without error.
		if (!isCompressed(Arrays.copyOfRange(blob, 0, 10)))
			return blob;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		Inflater decompressor = new Inflater();
		try {
			decompressor.setInput(blob);
			// A truncated stream leaves inflate unfinished, wanting input it will never get: refused.
			while (!decompressor.finished()) {
				byte[] buffer = new byte[1024];
				int bytesDecompressed = decompressor.inflate(buffer);
				// Zero output with no more input to feed means the stream ended early; without
				// this check the loop would never end.
				if (bytesDecompressed == 0 && !decompressor.finished() && (decompressor.needsInput() || decompressor.needsDictionary()))
					throw new DataFormatException("Truncated compressed data");
				byteArrayOutputStream.write(buffer, 0, bytesDecompressed);
			}
		} finally {
			decompressor.end();
			byteArrayOutputStream.close();
		}
		output = byteArrayOutputStream.toByteArray();
		return output;
	}
	/**
	 * Input counts as compressed unless it begins, ignoring case, with "HEADER" or "<?xml"; for
	 * example "<?XML vers" returns false. A marker is compared only when the array is longer than
	 * it, which the ten bytes from decompressBlob always are.
	 */
	private boolean isCompressed(byte[] compressed) {
		Log.d(TAG, "isCompressed");
		String[] magicHeaders = new String[] {"HEADER", "<?xml"};
		for (int idx=0; idx<magicHeaders.length; idx++) {
			String mhv = magicHeaders[idx];
			if (compressed.length > mhv.length()) {
				byte[] b = Arrays.copyOfRange(compressed, 0, mhv.length());
				if (new String(b).equalsIgnoreCase(mhv)) {
					return false;
				}
			}
		}				
		return true;
	}
}
