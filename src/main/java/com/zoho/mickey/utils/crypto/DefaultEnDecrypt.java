/*
 * Encrypts with a fresh random salt on each call and asks cipherGenerator for a cipher built from
 * the mode, salt and key. Byte output is the salt followed by the cipher bytes. String forms
 * encode UTF-8 text through encoder, and decoder reverses that step. Decryption takes the first
 * saltSize bytes as the salt before building the matching cipher. The stream forms keep the same
 * layout: the salt is written or read raw, then the rest passes through a Cipher stream.
 */
package com.zoho.mickey.utils.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

class DefaultEnDecrypt extends AbstractEnDecrypt {
	private final char[] key;
	private final int saltSize;
	private final Function<byte[], String> encoder;
	private final Function<String, byte[]> decoder;
	private final CipherGenerator cipherGenerator;

	@Override
	protected char[] key() {
		return key;
	}

	@Override
	public String encrypt(final String content, final char[] key) {
		final byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
		final byte[] encryptedBytes = encryptInternal(bytes, key);
		return encoder.apply(encryptedBytes);
	}

	@Override
	public byte[] encrypt(final byte[] content, final char[] key) {
		return encryptInternal(content, key);
	}

	private byte[] encryptInternal(final byte[] content, char[] key) {
		// A null key falls back to the instance key.
		key = getKey(key);

		// A new salt each time means the same content and key give different output. Decryption
		// cannot rebuild the salt, so it is stored in front.
		final byte[] salt = Utils.randomBytes(saltSize);
		final Cipher cipher = cipherGenerator.getCipher(Cipher.ENCRYPT_MODE, salt, key);
		final byte[] encryptedContent = doFinal(cipher, content);
		// With saltSize 20 and 32 cipher bytes, the result is 52 bytes, salt first.
		return join(salt, encryptedContent);
	}

	@Override
	public OutputStream encrypt(final OutputStream outputStream, char[] key) {
		key = getKey(key);

		final byte[] salt = Utils.randomBytes(saltSize);
		// The salt goes out unencrypted before any cipher data, matching what the stream decrypt
		// reads first. The returned CipherOutputStream must be closed so the final block is
		// written.
		writeSalt(outputStream, salt);
		final Cipher cipher = cipherGenerator.getCipher(Cipher.ENCRYPT_MODE, salt, key);
		return new CipherOutputStream(outputStream, cipher);
	}

	/**
	 * Protected hook; a subclass that changes how the salt is written must change
	 * readSalt(InputStream, int) to match.
	 */
	protected void writeSalt(final OutputStream outputStream, final byte[] salt) {
		writeBytes(outputStream, salt);
	}

	@Override
	public String decrypt(final String encryptedContent, final char[] key) {
		// Yields the salt-plus-cipher bytes that encrypt produced before encoding.
		final byte[] encryptedBytes = decoder.apply(encryptedContent);
		final byte[] decryptedBytes = decryptInternal(encryptedBytes, key);
		return new String(decryptedBytes, StandardCharsets.UTF_8);
	}

	@Override
	public byte[] decrypt(final byte[] encryptedContent, final char[] key) {
		return decryptInternal(encryptedContent, key);
	}

	private byte[] decryptInternal(final byte[] encryptedContent, char[] key) {
		key = getKey(key);

		final byte[] salt = readSalt(encryptedContent);
		final byte[] actualEncryptedContent = readEncryptedContent(encryptedContent);
		final Cipher cipher = cipherGenerator.getCipher(Cipher.DECRYPT_MODE, salt, key);
		return doFinal(cipher, actualEncryptedContent);
	}

	/**
	 * Arrays.copyOf pads with zeros when the input is shorter than saltSize.
	 */
	protected byte[] readSalt(final byte[] encryptedContent) {
		return Arrays.copyOf(encryptedContent, saltSize);
	}

	/**
	 * Arrays.copyOfRange throws IllegalArgumentException when the input is shorter than saltSize.
	 */
	protected byte[] readEncryptedContent(final byte[] encryptedContent) {
		return Arrays.copyOfRange(encryptedContent, saltSize, encryptedContent.length);
	}

	@Override
	public InputStream decrypt(final InputStream encryptedStream, char[] key) {
		key = getKey(key);

		// Consumes the salt prefix so the stream is positioned at the cipher data when it is
		// wrapped.
		final byte[] salt = readSalt(encryptedStream, saltSize);
		final Cipher cipher = cipherGenerator.getCipher(Cipher.DECRYPT_MODE, salt, key);
		return new CipherInputStream(encryptedStream, cipher);
	}

	protected byte[] readSalt(final InputStream encryptedStream, final int saltSize) {
		final byte[] salt = new byte[saltSize];
		readBytes(encryptedStream, salt);
		return salt;
	}

	private byte[] join(final byte[] bytes1, final byte[] bytes2) {
		final byte[] bytes = new byte[bytes1.length + bytes2.length];
		System.arraycopy(bytes1, 0, bytes, 0, bytes1.length);
		System.arraycopy(bytes2, 0, bytes, bytes1.length, bytes2.length);
		return bytes;
	}

	/**
	 * Converts IOException to UncheckedIOException, so the stream methods declare no checked
	 * exceptions.
	 */
	private void readBytes(final InputStream inputStream, final byte[] bytes) {
		try {
			inputStream.readNBytes(bytes, 0, bytes.length);
		} 
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void writeBytes(final OutputStream outputStream, final byte[] bytes) {
		try {
			outputStream.write(bytes);
		} 
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Every failure from doFinal, such as bad padding from a wrong key, surfaces as a
	 * RuntimeException wrapping the cause.
	 */
	private byte[] doFinal(final Cipher cipher, final byte[] content) {
		try {
			return cipher.doFinal(content);
		} 
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Stores the key array reference as given, so key() returns the very array the caller passed.
	 */
	protected DefaultEnDecrypt(final char[] key, final int saltSize, final Function<byte[], String> encoder, final Function<String, byte[]> decoder, final CipherGenerator cipherGenerator) {
		this.key = key;
		this.saltSize = saltSize;
		this.encoder = encoder;
		this.decoder = decoder;
		this.cipherGenerator = cipherGenerator;
	}

}
