/*
 * Builds the on-disk setup that the archive tests share. It copies the first 7zz found on PATH
 * into a base folder laid out for archiverBaseDir, writes a small folder tree to pack, and offers
 * helpers that sort entry names, read a file and fetch the technical listing from 7zz. ALL is the
 * expected content of an archive of the whole tree, with the base folder name as a prefix.
 */
package com.zoho.mickey.utils.archive;

import com.zoho.mickey.utils.internal.process.Exec;
import com.zoho.mickey.utils.internal.process.StreamContent;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A copy of the installed 7zz laid out as archiverBaseDir expects, and the folder the tests pack.
 */
final class ArchiveFixture {

	/**
	 * Kept sorted because names() sorts before tests compare; each folder is expected as an entry
	 * of its own.
	 */
	static final List<String> ALL = List.of("data", "data/a.txt", "data/b.xml", "data/sub", "data/sub/c.txt", "data/sub/d.xml");

	static Path baseDir(Path tmp) throws IOException {
		// Only the first executable 7zz on PATH is taken; without one every archive test fails
		// during setup.
		Path installed = Stream.of(System.getenv("PATH").split(File.pathSeparator))
				.map(dir -> Paths.get(dir, "7zz")).filter(Files::isExecutable).findFirst()
				.orElseThrow(() -> new IllegalStateException("7zz not found: install Debian's 7zip"));
		Path base = tmp.resolve("7z");
		// The copy goes where SevenZip places the binary under a base folder, so an archiver built
		// on base finds it.
		Path binary = SevenZip.sevenZBinaryLocation(base);
		Files.createDirectories(binary.getParent());
		Files.copy(installed, binary);
		return base;
	}

	/** data/a.txt (compressible), data/b.xml, data/sub/c.txt and data/sub/d.xml. */
	static Path data(Path tmp) throws IOException {
		Path data = tmp.resolve("data");
		Files.createDirectories(data.resolve("sub"));
		// Each line is 6 characters, so 2000 of them give 12000 bytes of repeating text.
		Files.writeString(data.resolve("a.txt"), "alpha\n".repeat(2000));
		Files.writeString(data.resolve("b.xml"), "<b/>");
		Files.writeString(data.resolve("sub/c.txt"), "gamma");
		Files.writeString(data.resolve("sub/d.xml"), "<d/>");
		return data;
	}

	static List<String> names(List<Entry> entries) {
		return entries.stream().map(Entry::entryName).sorted().collect(Collectors.toList());
	}

	static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The technical listing of 7zz, to see the method an archive was written with. */
	static String listing(Path base, Path archive) throws Exception {
		StreamContent content = Exec.builder(SevenZip.sevenZBinaryLocation(base).toString(), "l", "-slt", archive.toString())
				.withContent().logResult(Logger.getLogger(ArchiveFixture.class.getName())).build().execute().result();
		// The listing puts each archive entry's properties on lines such as "Method = ...", which
		// callers search with contains.
		return String.join("\n", content.inputContent());
	}

	private ArchiveFixture() {
	}
}
