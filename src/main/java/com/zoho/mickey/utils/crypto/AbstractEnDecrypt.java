/*
 * Funnels every keyless and String-key overload into the char[]-key overloads that subclasses
 * implement. The keyless forms pass key() directly, while the String-key forms go through getKey.
 */
package com.zoho.mickey.utils.crypto;

import static java.util.Objects.nonNull;

import java.io.InputStream;
import java.io.OutputStream;

abstract class AbstractEnDecrypt implements EnDecrypt{

	protected abstract char[] key();

	/**
	 * A null String means the instance key; otherwise the string's characters are used.
	 */
	protected char[] getKey(final String key) {
		return nonNull(key) ? key.toCharArray() : key();
	}

	/**
	 * Returns the given array as it is, so a key that is not null is never replaced. A null key
	 * falls back to key().
	 */
	protected char[] getKey(final char[] key) {
		return nonNull(key) ? key : key();
	}

	@Override public String encrypt(final String content, final String key) {
		return encrypt(content, getKey(key));
	}

	@Override public byte[] encrypt(final byte[] content, final String key) {
		return encrypt(content, getKey(key));
	}

	@Override 
	public OutputStream encrypt(final OutputStream outputStream, final String key) {
		return encrypt(outputStream, getKey(key));
	}

	@Override public String decrypt(final String encryptedContent, final String key) {
		return decrypt(encryptedContent, getKey(key));
	}

	@Override public byte[] decrypt(final byte[] encryptedContent, final String key) {
		return decrypt(encryptedContent, getKey(key));
	}

	@Override 
	public InputStream decrypt(final InputStream encryptedStream, final String key) {
		return decrypt(encryptedStream, getKey(key));
	}

	@Override public String encrypt(final String content) {
		return encrypt(content, key());
	}

	@Override public byte[] encrypt(final byte[] content) {
		return encrypt(content, key());
	}

	@Override
	public OutputStream encrypt(final OutputStream outputStream) {
		return encrypt(outputStream, key());	
	}

	@Override public String decrypt(final String encryptedContent) {
		return decrypt(encryptedContent, key());
	}

	@Override public byte[] decrypt(final byte[] encryptedContent) {
		return decrypt(encryptedContent, key());	
	}

	@Override
	public InputStream decrypt(final InputStream encryptedStream) {
		return decrypt(encryptedStream, key());	
	}

}
