/*
 * Fixes the AES key length at 128 and takes the key either directly or from a supplier.
 */
package com.zoho.mickey.utils.crypto;

import java.util.function.Supplier;

public class AES128EnDecrypt extends AESEnDecrypt {

	public AES128EnDecrypt(final char[] key) {
		super(key, 128);
	}

	public AES128EnDecrypt(final Supplier<char[]> keySupplier) {
		super(keySupplier, 128);
	}

}
