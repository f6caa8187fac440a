/*
 * Checks that DynamicTimeZone maps between Windows zone names and IANA ids in both directions and
 * rejects an unknown name.
 */
package com.norrivia.MTools.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class DynamicTimeZoneTest {
	@Test
	public void windowsNameMapsToTheZoneAndBack() throws Exception {
		// getName keeps only the Windows name before " / ", dropping the display label.
		DynamicTimeZone zone = new DynamicTimeZone("Pacific Standard Time / (UTC-08:00) Pacific Time");
		assertEquals("Pacific Standard Time", zone.getName());
		assertEquals(new DynamicTimeZone("America/Los_Angeles"), zone);
		assertEquals("Hawaiian Standard Time", new DynamicTimeZone("Pacific/Honolulu").getName());
		assertThrows(Exception.class, () -> new DynamicTimeZone("Nowhere Standard Time"));
	}
}
