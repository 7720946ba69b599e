/*
 * Produces a Cipher from a secret key spec and a mode. A function turns bytes into the parameter
 * spec.
 */
package com.zoho.mickey.utils.crypto;

import java.security.spec.AlgorithmParameterSpec;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@FunctionalInterface
interface CipherFunction {
	Cipher getCipher(SecretKeySpec secretKeySpec, int cipherMode, Function<byte[], AlgorithmParameterSpec> algorithmParameterSpecFunction);
}
