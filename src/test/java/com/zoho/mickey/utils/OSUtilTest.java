/*
 * Checks that OS detection reports Linux, so it passes only on Linux: Linux counts as Unix and as
 * neither Windows nor Mac.
 */
package com.zoho.mickey.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OSUtilTest {

	@Test
	void detectsLinux() {
		assertEquals(OSUtil.SimpleOS.Linux, OSUtil.currentOS());
		assertTrue(OSUtil.isLinux());
		assertTrue(OSUtil.isUnix());
		assertFalse(OSUtil.isWindows());
		assertFalse(OSUtil.isMac());
	}
}
