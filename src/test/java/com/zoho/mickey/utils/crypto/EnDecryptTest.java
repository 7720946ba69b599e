/*
 * Checks the EnDecrypt ciphers. assertRoundTrips drives each one through text, bytes and two
 * stream shapes, and returns one encrypted text for the caller to inspect. opens reduces a
 * decryption with a given key to true or false. Further tests cover where the key comes from,
 * ciphers made by the builder with their encodings, layered encryption, and the builder's
 * refusals.
 */
package com.zoho.mickey.utils.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class EnDecryptTest {

	private static final char[] KEY = "the key".toCharArray();
	private static final String TEXT = "Hello, world";

	/** Text, bytes and streams come back; the same text encrypts differently twice. */
	private static String assertRoundTrips(EnDecrypt enDecrypt) throws Exception {
		String encrypted = enDecrypt.encrypt(TEXT);
		// Two encryptions of the same text must differ; identical output each time would fail
		// here.
		assertNotEquals(encrypted, enDecrypt.encrypt(TEXT));
		assertEquals(TEXT, enDecrypt.decrypt(encrypted));

		byte[] bytes = TEXT.getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(bytes, enDecrypt.decrypt(enDecrypt.encrypt(bytes)));

		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		try (OutputStream out = enDecrypt.encrypt(sink)) {
			out.write(bytes);
		}
		try (InputStream in = enDecrypt.decrypt(new ByteArrayInputStream(sink.toByteArray()))) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
		// The first read of this stream gives a single byte.
		byte[] written = sink.toByteArray();
		// The sequence stream's first read returns only one byte, so decryption must keep reading
		// until it has the bytes it needs, not treat a short read as the whole input.
		try (InputStream in = enDecrypt.decrypt(new SequenceInputStream(new ByteArrayInputStream(written, 0, 1),
				new ByteArrayInputStream(written, 1, written.length - 1)))) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
		return encrypted;
	}

	/** A wrong key either fails or gives other content; a padding check may pass by chance. */
	private static boolean opens(EnDecrypt enDecrypt, String encrypted, String key) {
		try {
			// Any RuntimeException, such as a failed padding check, counts as not opening.
			return TEXT.equals(enDecrypt.decrypt(encrypted, key));
		} catch (RuntimeException e) {
			return false;
		}
	}

	@Test
	void fixedClassesRoundTripInBase16() throws Exception {
		// Each of these classes is expected to encode its output as lower-case hex pairs, and the
		// wrong key must not reproduce the text.
		for (EnDecrypt enDecrypt : List.of(new AES128EnDecrypt(KEY), new AES256EnDecrypt(KEY),
				new AESEnDecrypt(KEY, 192, 1000), new BlowfishEnDecrypt(KEY))) {
			String encrypted = assertRoundTrips(enDecrypt);
			assertTrue(encrypted.matches("([0-9a-f]{2})+"), encrypted);
			assertTrue(opens(enDecrypt, encrypted, "the key"));
			assertFalse(opens(enDecrypt, encrypted, "wrong key"));
		}
	}

	@Test
	void keyComesFromCallThenSupplierThenInstance() {
		AtomicInteger asked = new AtomicInteger();
		// The supplier must be asked exactly once for one encryption, and an instance holding the
		// same key decrypts the result.
		EnDecrypt supplied = new AES128EnDecrypt(() -> {
			asked.incrementAndGet();
			return KEY;
		});
		String encrypted = supplied.encrypt(TEXT);
		assertEquals(1, asked.get());
		assertEquals(TEXT, new AES128EnDecrypt(KEY).decrypt(encrypted));

		EnDecrypt instance = new AES256EnDecrypt(KEY);
		// A key given to the call overrides the instance key. With null, decryption falls back to
		// the instance key, which cannot open other.
		String other = instance.encrypt(TEXT, "other key");
		assertFalse(opens(instance, other, null));
		assertEquals(TEXT, new AES256EnDecrypt("other key".toCharArray()).decrypt(other));
		assertEquals(TEXT, instance.decrypt(other, "other key".toCharArray()));
	}

	@Test
	void builderMakesEachCipher() throws Exception {
		// No encoder is set on these builders, and decoding each result as Base64 must not throw.
		for (EnDecryptBuilder builder : List.of(EnDecryptBuilder.newBuilder().key("k").aes128IVSpecEncryption(),
				EnDecryptBuilder.newBuilder().key("k").aes256IVSpecEncryption(10),
				EnDecryptBuilder.newBuilder().key("k").aes128GCMEncryption(),
				EnDecryptBuilder.newBuilder().randomKey().aes256GCMEncryption().saltSize(8),
				EnDecryptBuilder.newBuilder().randomKey(8).blowfishEncryption())) {
			Base64.getDecoder().decode(assertRoundTrips(builder.build()));
		}

		// Replacing the encoder and decoder with the hex pair gives hex output from a builder
		// cipher.
		EnDecrypt hex = EnDecryptBuilder.newBuilder().key(KEY).aes128GCMEncryption()
				.encoder(Utils::BASE16_ENCODE).decoder(Utils::BASE16_DECODE).build();
		String encrypted = hex.encrypt(TEXT);
		assertTrue(encrypted.matches("([0-9a-f]{2})+"), encrypted);
		// GCM authenticates its data, so a wrong key is expected to throw rather than return other
		// text.
		assertThrows(RuntimeException.class, () -> hex.decrypt(encrypted, "wrong key"), "GCM checks its tag");
	}

	@Test
	void multiEnDecryptUndoesInReverse() throws Exception {
		EnDecrypt first = EnDecryptBuilder.newBuilder().key("first").aes128GCMEncryption().build();
		EnDecrypt second = EnDecryptBuilder.newBuilder().key("second").blowfishEncryption().build();
		// Layers are applied in list order and undone in reverse, so second then first decrypts
		// the multi output.
		EnDecrypt multi = EnDecryptBuilder.multiEnDecrypt(List.of(first, second));

		String encrypted = assertRoundTrips(multi);
		assertEquals(TEXT, first.decrypt(second.decrypt(encrypted)));

		byte[] bytes = TEXT.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		try (OutputStream out = multi.encrypt(sink)) {
			out.write(bytes);
		}
		// Stream output from the layered cipher must decrypt through the byte-array path too.
		assertArrayEquals(bytes, multi.decrypt(sink.toByteArray()));
	}

	@Test
	void builderRefusesBadSaltAndMissingKey() {
		// A salt size of zero is refused at once; building without a key throws
		// NullPointerException.
		assertThrows(IllegalArgumentException.class, () -> EnDecryptBuilder.newBuilder().saltSize(0));
		assertThrows(NullPointerException.class, () -> EnDecryptBuilder.newBuilder().aes128GCMEncryption().build());
	}
}
