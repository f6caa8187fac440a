/*
 * Round-trips a file through ZipUtility's compressBlob and decompressBlob, then checks how
 * decompressBlob treats a truncated blob, an empty file and data that was never compressed.
 */
package com.norrivia.meterpad.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilityTest {
	@Test
	public void compressedFileComesBackWholeAndPlainDataPassesThrough() throws Exception {
		byte[] reading = new byte[5000];
		// Every seventh byte takes the low byte of its index and the rest are 'r', so the data
		// compresses well yet is not uniform.
		for (int i = 0; i < reading.length; i++)
			reading[i] = (byte) (i % 7 == 0 ? i : 'r');
		File file = File.createTempFile("reading", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), reading);

		ZipUtility zip = new ZipUtility();
		byte[] blob = zip.compressBlob(new FileInputStream(file));
		assertArrayEquals(reading, zip.decompressBlob(blob));
		byte[] truncated = java.util.Arrays.copyOf(blob, blob.length / 2);
		// Runs on its own thread with a 20-second limit, so a hang on truncated input fails on the
		// timeout instead of stalling the run; the expected outcome is a DataFormatException.
		Future<byte[]> cut = Executors.newSingleThreadExecutor().submit(() -> zip.decompressBlob(truncated));
		ExecutionException refused = assertThrows(ExecutionException.class, () -> cut.get(20, TimeUnit.SECONDS));
		assertTrue(refused.getCause() instanceof DataFormatException);

		File empty = File.createTempFile("empty", ".bin");
		empty.deleteOnExit();
		assertArrayEquals(new byte[0], zip.decompressBlob(zip.compressBlob(new FileInputStream(empty))));

		byte[] plain = "<?xml version=\"1.0\"?><reading/>".getBytes("US-ASCII");
		// Input that is not a compressed blob comes back as the very same array, not a copy.
		assertSame(plain, zip.decompressBlob(plain));
	}
}
