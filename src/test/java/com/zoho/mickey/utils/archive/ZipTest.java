/*
 * Runs the same kind of end-to-end checks against ZipArchiver, built on the same base folder and
 * 7zz copy. Unlike the encrypted-header 7z case, a password-protected zip keeps its entry names
 * readable, so listing, entry checks and isEncrypted work without a password. Encryption method,
 * compression method and level are verified through the technical listing from 7zz.
 */
package com.zoho.mickey.utils.archive;

import static com.zoho.mickey.utils.archive.ArchiveFixture.ALL;
import static com.zoho.mickey.utils.archive.ArchiveFixture.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipTest {

	private static final char[] PASSWORD = "secret".toCharArray();
	private static final char[] WRONG = "wrong".toCharArray();

	@TempDir
	Path tmp;
	private Path base;
	private Path data;
	private ZipArchiver archiver;

	@BeforeEach
	void setUp() throws Exception {
		base = ArchiveFixture.baseDir(tmp);
		data = ArchiveFixture.data(tmp);
		archiver = Zip.archiverBaseDir(base);
	}

	private Path compress(String name, UnaryOperator<ZipCompress.Builder> options) throws Exception {
		Path archive = tmp.resolve(name);
		archiver.compress(options.apply(Zip.compressBuilder().archiveFile(archive).baseDirectory(data)).build());
		return archive;
	}

	private Path extract(Path archive, UnaryOperator<ZipExtract.Builder> options) throws Exception {
		Path destination = Files.createTempDirectory(tmp, "out");
		archiver.extract(options.apply(Zip.extractBuilder().archiveFile(archive).destination(destination)).build());
		return destination;
	}

	@Test
	void compressesWithAes256Password() throws Exception {
		// AES256 is chosen explicitly; the listing is then expected to show AES-256 Deflate.
		Path archive = compress("all.zip", b -> b.password(PASSWORD).encryptionMethod(ZipCompress.EncryptionMethod.AES256));

		List<Entry> entries = archiver.getArchiveEntries(archive);
		assertEquals(ALL, names(entries));
		assertTrue(entries.stream().filter(e -> e.entryName().contains(".")).allMatch(Entry::isEncrypted));
		assertTrue(ArchiveFixture.listing(base, archive).contains("Method = AES-256 Deflate"));
	}

	@Test
	void methodLevelAndZipCryptoReachSevenZip() throws Exception {
		// With a password and no encryption method, the listing shows ZipCrypto Deflate; the full
		// listing serves as the failure message.
		String deflated = ArchiveFixture.listing(base, compress("crypto.zip", b -> b.password(PASSWORD)));
		assertTrue(deflated.contains("Method = ZipCrypto Deflate"), deflated);

		// Copy is expected to store every entry, so no method line mentions Deflate even with
		// level Ultra.
		String copied = ArchiveFixture.listing(base, compress("copy.zip",
				b -> b.method(ZipCompress.Method.Copy).level(ZipCompress.Level.Ultra).noOfThreads(1)));
		assertFalse(copied.contains("Deflate"), "Copy stores every entry");

		// ONLY_FILES with a recursive *.xml include keeps the two XML files, with no data/ prefix
		// and no folders.
		assertEquals(List.of("b.xml", "sub/d.xml"), names(archiver.getArchiveEntries(
				compress("xml.zip", b -> b.baseDirInclusion(BaseDirInclusion.ONLY_FILES).entriesToIncludeRecursively(List.of("*.xml"))))));
		assertThrows(IllegalArgumentException.class, () -> compress("none.zip", b -> b.baseDirInclusion(BaseDirInclusion.SELECTIVE)));
	}

	@Test
	void extractsWithPasswordAndEntryLists() throws Exception {
		Path archive = compress("all.zip", b -> b.password(PASSWORD));

		Path out = extract(archive, b -> b.password(PASSWORD).entriesToExcludeRecursively(List.of("*.xml")));
		assertEquals("gamma", Files.readString(out.resolve("data/sub/c.txt")));
		assertFalse(Files.exists(out.resolve("data/b.xml")));

		Path only = extract(archive, b -> b.password(PASSWORD).entriesToInclude(List.of("data/b.xml")));
		assertEquals("<b/>", Files.readString(only.resolve("data/b.xml")));
		assertFalse(Files.exists(only.resolve("data/a.txt")));
	}

	@Test
	void extractRefusesWrongMissingOrNeedlessPassword() throws Exception {
		Path encrypted = compress("all.zip", b -> b.password(PASSWORD));
		Path plain = compress("plain.zip", b -> b);

		assertTrue(assertThrows(IllegalArgumentException.class, () -> extract(encrypted, b -> b.password(WRONG)))
				.getMessage().startsWith("Provided password is not correct"));
		assertTrue(assertThrows(IllegalArgumentException.class, () -> extract(encrypted, b -> b))
				.getMessage().startsWith("Password not provided"));
		// Only the exception type is checked for a needless password, not its message.
		assertThrows(IllegalArgumentException.class, () -> extract(plain, b -> b.password(PASSWORD)));
	}

	@Test
	void inspectsEncryptedAndPlainArchives() throws Exception {
		Path archive = compress("all.zip", b -> b.password(PASSWORD).encryptionMethod(ZipCompress.EncryptionMethod.AES256));
		Path plain = compress("plain.zip", b -> b);

		// Entry names stay readable under AES-256, so these checks need no password.
		assertTrue(archiver.isEntryExists(archive, "data/sub/c.txt"));
		assertFalse(archiver.isEntryExists(archive, "data/none.txt"));
		assertTrue(archiver.isPasswordCorrect(archive, PASSWORD));
		assertFalse(archiver.isPasswordCorrect(archive, WRONG));
		// A password check can also be limited to named entries.
		assertTrue(archiver.isPasswordCorrect(archive, PASSWORD, List.of("data/b.xml")));
		assertTrue(Zip.archiverBinary(SevenZip.sevenZBinaryLocation(base)).isEncrypted(archive));
		assertTrue(archiver.isEncrypted(archive, List.of("data/b.xml")));
		assertFalse(archiver.isEncrypted(plain));
		assertFalse(archiver.getArchiveEntries(plain).stream().anyMatch(Entry::isEncrypted));

		// An empty entry name and a missing archive are refused with IllegalArgumentException, as
		// in the 7z tests.
		assertThrows(IllegalArgumentException.class, () -> archiver.isEntryExists(plain, ""));
		assertThrows(IllegalArgumentException.class, () -> archiver.isEncrypted(tmp.resolve("missing.zip")));
	}

	@Test
	void readEntryHandsOverTheExtractedCopyAndRemovesIt() throws Exception {
		AtomicReference<Path> seen = new AtomicReference<>();
		Path encrypted = compress("all.zip", b -> b.password(PASSWORD));
		assertEquals("<b/>", archiver.readEntry(encrypted, "data/b.xml", PASSWORD, path -> {
			seen.set(path);
			return ArchiveFixture.read(path);
		}));
		// seen is the temporary folder/data/b.xml, and that folder must be gone once readEntry
		// returns.
		assertFalse(Files.exists(seen.get().getParent().getParent()), "the temporary folder is gone");

		assertEquals("gamma", archiver.readEntry(compress("plain.zip", b -> b), "data/sub/c.txt", ArchiveFixture::read));
	}
}
