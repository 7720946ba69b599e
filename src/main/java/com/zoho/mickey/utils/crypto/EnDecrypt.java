/*
 * Declares symmetric encrypt and decrypt for strings, byte arrays and streams. Each comes in three
 * key forms: keyless, using the implementation's own key; a String key; and a char[] key.
 * Encrypting a stream wraps an output stream, and decrypting one wraps an input stream. Text
 * results pair with the String decrypt form, and byte results with the byte form.
 */
package com.zoho.mickey.utils.crypto;

import java.io.InputStream;
import java.io.OutputStream;

public interface EnDecrypt {	
	String encrypt(String content);

	byte[] encrypt(byte[] content);

	OutputStream encrypt(OutputStream outputStream);

	String decrypt(String encryptedString);

	byte[] decrypt(byte[] encryptedContent);

	InputStream decrypt(InputStream encryptedStream);

	String encrypt(String content, String key);

	byte[] encrypt(byte[] content, String key);

	OutputStream encrypt(OutputStream outputStream, String key);

	String decrypt(String encryptedString, String key);

	byte[] decrypt(byte[] encryptedContent, String key);

	InputStream decrypt(InputStream encryptedStream, String key);

	String encrypt(String content, char[] key);

	byte[] encrypt(byte[] content, char[] key);

	OutputStream encrypt(OutputStream outputStream, char[] key);

	String decrypt(String encryptedString, char[] key);

	byte[] decrypt(byte[] encryptedContent, char[] key);

	InputStream decrypt(InputStream encryptedStream, char[] key);
}
