/*
 * Fixes the AES key length at 256 and takes the key either directly or from a supplier.
 */
package com.zoho.mickey.utils.crypto;

import java.util.function.Supplier;

public class AES256EnDecrypt extends AESEnDecrypt {

	public AES256EnDecrypt(final char[] key) {
		super(key, 256);
	}
	
	public AES256EnDecrypt(final Supplier<char[]> keySupplier) {
		super(keySupplier, 256);
	}
}
