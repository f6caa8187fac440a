/*
 * Checks that a byte ring buffer created with capacity 8 returns bytes in write order across the
 * array end and when it fills to 8.
 */
package com.norrivia.MTools.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CircularByteBufferTest {
	@Test
	public void keepsOrderAcrossTheWrapAndWhenGrowing() {
		CircularByteBuffer buffer = new CircularByteBuffer(8);
		byte[] out = new byte[8];
		buffer.put(new byte[] { 1, 2, 3, 4, 5, 6 });
		assertEquals(4, buffer.get(out, 0, 4));
		buffer.put(new byte[] { 7, 8, 9, 10 }); // wraps round the end of the array
		assertEquals(6, buffer.size());
		// Asking for 8 returns the 6 held: 6 put, 4 taken, 4 more put.
		assertEquals(6, buffer.get(out, 0, 8));
		assertArrayEquals(new byte[] { 5, 6, 7, 8, 9, 10 }, java.util.Arrays.copyOf(out, 6));

		buffer.put(new byte[] { 1, 2, 3, 4, 5 });
		buffer.get(out, 0, 3);
		buffer.put(new byte[] { 6, 7, 8, 9, 10, 11 }); // wrapped content must survive the resize
		byte[] all = new byte[8];
		// After 3 of 5 are taken, 2 remain; 6 more make 8, all returned, leaving size 0.
		assertEquals(8, buffer.get(all));
		assertArrayEquals(new byte[] { 4, 5, 6, 7, 8, 9, 10, 11 }, all);
		assertEquals(0, buffer.size());
	}
}
