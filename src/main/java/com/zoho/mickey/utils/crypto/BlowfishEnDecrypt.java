/*
 * Blowfish variant of the wrapped base, using the same 20 and base-16 text encode and decode
 * functions as the AES classes.
 */
package com.zoho.mickey.utils.crypto;

import java.util.function.Supplier;

public class BlowfishEnDecrypt extends WrappedEnDecrypt {
	public BlowfishEnDecrypt(final char[] key) {
		super(key, 20, Utils::BASE16_ENCODE, Utils::BASE16_DECODE, EnDecryptBuilder.blowfishCypherFunction());
	}

	public BlowfishEnDecrypt(final Supplier<char[]> keySupplier) {
		super(keySupplier, 20, Utils::BASE16_ENCODE, Utils::BASE16_DECODE, EnDecryptBuilder.blowfishCypherFunction());
	}
}
