package com.zoho.mickey.utils.crypto;

import java.security.SecureRandom;
import java.util.HexFormat;

/**
 * Encoding and random helpers shared by the {@link EnDecrypt} implementations.
 */
final class Utils {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Two lower-case hex digits a byte, e.g. {0x0f, 0xa0} gives "0fa0".
	 */
	static String BASE16_ENCODE(final byte[] bytes) {
		return HexFormat.of().formatHex(bytes);
	}

	/**
	 * Inverse of {@link #BASE16_ENCODE(byte[])}; an odd length or a non-hex digit throws
	 * IllegalArgumentException.
	 */
	static byte[] BASE16_DECODE(final String content) {
		return HexFormat.of().parseHex(content);
	}

	static byte[] randomBytes(final int size) {
		final byte[] bytes = new byte[size];
		RANDOM.nextBytes(bytes);
		return bytes;
	}

	/**
	 * Printable ASCII characters from '!' to '~', which the key derivation reads unchanged.
	 */
	static char[] randomChars(final int size) {
		final char[] chars = new char[size];
		for (int i = 0; i < size; i++) {
			chars[i] = (char) ('!' + RANDOM.nextInt('~' - '!' + 1));
		}
		return chars;
	}

	private Utils() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

}
