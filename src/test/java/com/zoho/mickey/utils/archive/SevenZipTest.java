/*
 * Exercises SevenZipArchiver end to end against a real 7zz. Before every test, setUp rebuilds the
 * base folder, the fixture tree and the archiver in a fresh temporary folder. Each test then packs
 * archives through the compress helper, and lists, inspects, extracts or reads entries, checking
 * names, files on disk and exception messages. The compress and extract helpers fill in the
 * archive path, the source folder and a new output folder, so a test states only its own options.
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

class SevenZipTest {

	private static final char[] PASSWORD = "secret".toCharArray();
	private static final char[] WRONG = "wrong".toCharArray();

	@TempDir
	Path tmp;
	private Path base;
	private Path data;
	private SevenZipArchiver archiver;

	@BeforeEach
	void setUp() throws Exception {
		base = ArchiveFixture.baseDir(tmp);
		data = ArchiveFixture.data(tmp);
		archiver = SevenZip.archiverBaseDir(base);
	}

	/**
	 * options receives a builder that already holds the archive and the data folder, so it can add
	 * settings or replace the base directory. Calling it again with an existing name adds to that
	 * archive, which the mixed and adding tests rely on.
	 */
	private Path compress(String name, UnaryOperator<SevenZipCompress.Builder> options) throws Exception {
		Path archive = tmp.resolve(name);
		archiver.compress(options.apply(SevenZip.compressBuilder().archiveFile(archive).baseDirectory(data)).build());
		return archive;
	}

	/**
	 * Every call extracts into a new folder under tmp, so several extractions of one archive never
	 * land on each other.
	 */
	private Path extract(Path archive, UnaryOperator<SevenZipExtract.Builder> options) throws Exception {
		Path destination = Files.createTempDirectory(tmp, "out");
		archiver.extract(options.apply(SevenZip.extractBuilder().archiveFile(archive).destination(destination)).build());
		return destination;
	}

	@Test
	void compressesWithPasswordAndEncryptedHeader() throws Exception {
		// The assertions look only at entries and encryption, not at what Ultra, one thread or 25
		// percent memory change.
		Path archive = compress("all.7z", b -> b.password(PASSWORD).level(SevenZipCompress.Level.Ultra)
				.noOfThreads(1).memoryPercentage(25));

		// With only a password given, the header is encrypted, and listing without a password is
		// expected to return an empty list rather than throw.
		assertTrue(archiver.getArchiveEntries(archive).isEmpty(), "the header hides the entries");
		List<Entry> entries = archiver.getArchiveEntries(archive, PASSWORD);
		assertEquals(ALL, names(entries));
		// Names with a dot are the files; the folders data and data/sub are left out of the
		// encryption check.
		assertTrue(entries.stream().filter(e -> e.entryName().contains(".")).allMatch(Entry::isEncrypted));
	}

	@Test
	void inclusionAndExclusionChooseTheEntries() throws Exception {
		// ONLY_FILES stores the contents of the base folder at the top, so no name has the data/
		// prefix.
		assertEquals(List.of("a.txt", "b.xml", "sub", "sub/c.txt", "sub/d.xml"), names(archiver.getArchiveEntries(
				compress("files.7z", b -> b.baseDirInclusion(BaseDirInclusion.ONLY_FILES)))));
		// ENTIRE with a relative include of a.txt keeps just that file, stored without the data/
		// prefix.
		assertEquals(List.of("a.txt"), names(archiver.getArchiveEntries(compress("plain.7z",
				b -> b.baseDirInclusion(BaseDirInclusion.ENTIRE).entriesToInclude(List.of("a.txt"))))));
		// A recursive wildcard include matches files at any depth and brings in neither folders
		// nor the data/ prefix: b.xml and sub/d.xml.
		assertEquals(List.of("b.xml", "sub/d.xml"), names(archiver.getArchiveEntries(
				compress("recursive.7z", b -> b.entriesToIncludeRecursively(List.of("*.xml"))))));
		assertEquals(List.of("data", "data/sub", "data/sub/d.xml"), names(archiver.getArchiveEntries(compress(
				"excluded.7z", b -> b.entriesToExclude(List.of("data/b.xml")).entriesToExcludeRecursively(List.of("*.txt"))))));

		// SELECTIVE with nothing to include is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> compress("none.7z", b -> b.baseDirInclusion(BaseDirInclusion.SELECTIVE)));
	}

	@Test
	void methodReachesSevenZip() throws Exception {
		// If Copy reaches 7zz, the technical listing reports Method = Copy for the stored entries.
		Path archive = compress("copy.7z", b -> b.method(SevenZipCompress.Method.Copy).level(SevenZipCompress.Level.Store));

		assertTrue(ArchiveFixture.listing(base, archive).contains("Method = Copy"));
	}

	@Test
	void addingToHeaderEncryptedArchiveChecksItsPassword() throws Exception {
		Path archive = compress("all.7z", b -> b.password(PASSWORD));
		Path more = Files.createDirectories(tmp.resolve("more"));
		Files.writeString(more.resolve("e.txt"), "epsilon");
		// The added folder replaces data as the base directory, so its file is stored as
		// more/e.txt.
		UnaryOperator<SevenZipCompress.Builder> addMore = b -> b.baseDirectory(more);

		// Adding to a header-encrypted archive checks the given password against it first; a wrong
		// password and a missing one are each refused, and each is told apart by its message
		// prefix.
		IllegalArgumentException wrong = assertThrows(IllegalArgumentException.class,
				() -> compress("all.7z", b -> addMore.apply(b).password(WRONG)));
		assertTrue(wrong.getMessage().startsWith("Provided password is not correct"));
		IllegalArgumentException missing = assertThrows(IllegalArgumentException.class, () -> compress("all.7z", addMore));
		assertTrue(missing.getMessage().startsWith("Password not provided"));

		// Only the matching password lets the addition through, and the entry is then found with
		// that password.
		compress("all.7z", b -> addMore.apply(b).password(PASSWORD));
		assertTrue(archiver.isEntryExists(archive, "more/e.txt", PASSWORD));
	}

	@Test
	void extractsWithPasswordAndEntryLists() throws Exception {
		Path archive = compress("all.7z", b -> b.password(PASSWORD));

		// The recursive *.xml exclusion removes XML files at every depth, while c.txt is still
		// written with its content.
		Path out = extract(archive, b -> b.password(PASSWORD).entriesToExcludeRecursively(List.of("*.xml")));
		assertEquals("gamma", Files.readString(out.resolve("data/sub/c.txt")));
		assertFalse(Files.exists(out.resolve("data/b.xml")));
		assertFalse(Files.exists(out.resolve("data/sub/d.xml")));

		// An inclusion names the full stored path, data/ prefix included, and nothing else is
		// extracted.
		Path only = extract(archive, b -> b.password(PASSWORD).entriesToInclude(List.of("data/b.xml")));
		assertEquals("<b/>", Files.readString(only.resolve("data/b.xml")));
		assertFalse(Files.exists(only.resolve("data/a.txt")));

		// A plain archive extracts without a password, and plain exclusion also takes the full
		// stored path.
		Path plain = extract(compress("plain.7z", b -> b), b -> b.entriesToExclude(List.of("data/a.txt")));
		assertTrue(Files.exists(plain.resolve("data/b.xml")));
		assertFalse(Files.exists(plain.resolve("data/a.txt")));
	}

	@Test
	void extractRefusesWrongMissingOrNeedlessPassword() throws Exception {
		Path encrypted = compress("all.7z", b -> b.password(PASSWORD));
		Path plain = compress("plain.7z", b -> b);

		// Messages are compared whole; the first two end with the archive path in square brackets.
		assertEquals("Provided password is not correct for the archive file [" + encrypted + "]",
				assertThrows(IllegalArgumentException.class, () -> extract(encrypted, b -> b.password(WRONG))).getMessage());
		assertEquals("Password not provided for encrypted archive file [" + encrypted + "]",
				assertThrows(IllegalArgumentException.class, () -> extract(encrypted, b -> b)).getMessage());
		assertEquals("UnEncrypted Archive. So Password not needed",
				assertThrows(IllegalArgumentException.class, () -> extract(plain, b -> b.password(PASSWORD))).getMessage());
	}

	@Test
	void inspectsEncryptedArchives() throws Exception {
		// encryptHeader(false) keeps names readable, so listing, entry checks and isEncrypted all
		// work without a password.
		Path archive = compress("all.7z", b -> b.password(PASSWORD).encryptHeader(false));

		assertEquals(ALL, names(archiver.getArchiveEntries(archive)));
		assertTrue(archiver.isEntryExists(archive, "data/sub/c.txt"));
		assertFalse(archiver.isEntryExists(archive, "data/none.txt"));
		assertTrue(archiver.isPasswordCorrect(archive, PASSWORD));
		assertFalse(archiver.isPasswordCorrect(archive, WRONG));
		// An archiver built on the binary path itself answers like one built on the base folder.
		assertTrue(SevenZip.archiverBinary(SevenZip.sevenZBinaryLocation(base)).isEncrypted(archive));

		// With the header encrypted by default, the entry is found only with the password; without
		// it some RuntimeException is expected.
		Path hidden = compress("hidden.7z", b -> b.password(PASSWORD));
		assertTrue(archiver.isEntryExists(hidden, "data/sub/c.txt", PASSWORD));
		assertThrows(RuntimeException.class, () -> archiver.isEntryExists(hidden, "data/sub/c.txt"));
		assertFalse(archiver.isEncrypted(compress("plain.7z", b -> b)));
	}

	@Test
	void answersPerEntryInMixedArchive() throws Exception {
		// The second compress adds b.xml under a password to the archive that holds a.txt without
		// one, so each answer depends on the entry list given.
		Path archive = compress("mixed.7z", b -> b.entriesToInclude(List.of("a.txt")));
		compress("mixed.7z", b -> b.entriesToInclude(List.of("b.xml")).password(PASSWORD));

		assertFalse(archiver.isEncrypted(archive, List.of("a.txt")));
		assertTrue(archiver.isEncrypted(archive, List.of("b.xml")));
		assertTrue(archiver.isPasswordCorrect(archive, PASSWORD, List.of("b.xml")));
		assertFalse(archiver.isPasswordCorrect(archive, WRONG, List.of("b.xml")));
	}

	@Test
	void refusesMissingArchiveAndEmptyEntryName() throws Exception {
		Path missing = tmp.resolve("missing.7z");
		// A missing archive is refused with IllegalArgumentException by these calls, while
		// isEntryExists is only expected to throw some RuntimeException.
		assertThrows(IllegalArgumentException.class, () -> archiver.isEncrypted(missing));
		assertThrows(IllegalArgumentException.class, () -> archiver.isPasswordCorrect(missing, PASSWORD));
		assertThrows(IllegalArgumentException.class, () -> extract(missing, b -> b));
		assertThrows(RuntimeException.class, () -> archiver.isEntryExists(missing, "data/a.txt"));
		// An empty entry name is refused even for a valid archive.
		assertThrows(IllegalArgumentException.class, () -> archiver.isEntryExists(compress("plain.7z", b -> b), ""));
	}

	@Test
	void readEntryHandsOverTheExtractedCopyAndRemovesIt() throws Exception {
		AtomicReference<Path> seen = new AtomicReference<>();
		Path encrypted = compress("all.7z", b -> b.password(PASSWORD));
		// readEntry extracts the entry into a temporary folder, passes the extracted file's path
		// to the function and returns the function's result.
		assertEquals("<b/>", archiver.readEntry(encrypted, "data/b.xml", PASSWORD, path -> {
			seen.set(path);
			return ArchiveFixture.read(path);
		}));
		// seen is that folder/data/b.xml, so its grandparent is the temporary folder, which must
		// be gone once readEntry returns.
		assertFalse(Files.exists(seen.get().getParent().getParent()), "the temporary folder is gone");

		// The overload without a password serves a plain archive.
		assertEquals("gamma", archiver.readEntry(compress("plain.7z", b -> b), "data/sub/c.txt", ArchiveFixture::read));
	}
}
