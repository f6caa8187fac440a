package com.norrivia.meterpad.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilityTest {
	@Test
	public void compressedFileComesBackWholeAndPlainDataPassesThrough() throws Exception {
		byte[] reading = new byte[5000];
		for (int i = 0; i < reading.length; i++)
			reading[i] = (byte) (i % 7 == 0 ? i : 'r');
		File file = File.createTempFile("reading", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), reading);

		ZipUtility zip = new ZipUtility();
		byte[] blob = zip.compressBlob(new FileInputStream(file));
		assertArrayEquals(reading, zip.decompressBlob(blob));

		byte[] plain = "<?xml version=\"1.0\"?><reading/>".getBytes("US-ASCII");
		assertSame(plain, zip.decompressBlob(plain));
	}
}
