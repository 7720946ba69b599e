/*
 * Gives a Cipher for a mode, a salt and a key.
 */
package com.zoho.mickey.utils.crypto;

import javax.crypto.Cipher;

@FunctionalInterface
interface CipherGenerator {

	Cipher getCipher(final int cipherMode, final byte[] salt, final char[] key);

}
