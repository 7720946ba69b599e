/*
 * Sets up the wrapped base with 20, base-16 encode and decode functions, and the CBC padded cipher
 * function that EnDecryptBuilder builds from the iteration count and key length.
 */
package com.zoho.mickey.utils.crypto;

import java.util.function.Supplier;

public class AESEnDecrypt extends WrappedEnDecrypt {	
	public AESEnDecrypt(final char[] key, final int keyLength) {
		// When no iteration count is given, 65556 is used; the supplier constructors use the same
		// default.
		this(key, keyLength, 65556);
	}
	public AESEnDecrypt(final char[] key, final int keyLength, final int iterationCount) {
		super(key, 20, Utils::BASE16_ENCODE, Utils::BASE16_DECODE, EnDecryptBuilder.aesIVSpecCBCPaddedCipherFunction(iterationCount, keyLength));
	}

	public AESEnDecrypt(final Supplier<char[]> keySupplier, final int keyLength) {
		this(keySupplier, keyLength, 65556);
	}
	public AESEnDecrypt(final Supplier<char[]> keySupplier, final int keyLength, final int iterationCount) {
		super(keySupplier, 20, Utils::BASE16_ENCODE, Utils::BASE16_DECODE, EnDecryptBuilder.aesIVSpecCBCPaddedCipherFunction(iterationCount, keyLength));
	}

}
