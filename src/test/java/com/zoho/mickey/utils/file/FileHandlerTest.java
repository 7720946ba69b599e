/*
 * Runs one shared script of file operations against both FileHandler implementations, then checks
 * the wrapping added by withPreCheck and withFallback. A pre-check runs before the operation and
 * can stop it. When the wrapped handler fails, the wait action runs first, then the failure
 * handler with the exception, paths and operation name, and only then the fallback handler. An
 * exception from the failure handler ends the call there.
 */
package com.zoho.mickey.utils.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileHandlerTest {

	@TempDir
	Path tmp;

	/** The seven operations and their refusals, the same for every handler. */
	private void assertOperations(FileHandler handler) throws Exception {
		Path file = tmp.resolve("a/b/file.txt");
		handler.createFileWithDirectories(file);
		assertTrue(Files.isRegularFile(file));
		Files.writeString(file, "content");
		// Creating a file that already exists leaves its content untouched.
		handler.createFileWithDirectories(file);
		assertEquals("content", Files.readString(file), "an existing file stays");
		// A dot file checks that copy and move carry hidden entries too.
		Files.writeString(tmp.resolve("a/.hidden"), "hidden");

		handler.copy(tmp.resolve("a"), tmp.resolve("copy"));
		assertEquals("content", Files.readString(tmp.resolve("copy/b/file.txt")));
		assertEquals("hidden", Files.readString(tmp.resolve("copy/.hidden")));
		// An empty folder is still copied as a folder.
		handler.copy(Files.createDirectory(tmp.resolve("empty")), tmp.resolve("emptyCopy"));
		assertTrue(Files.isDirectory(tmp.resolve("emptyCopy")));
		handler.copyIntoDirectory(file, tmp.resolve("into"));
		assertEquals("content", Files.readString(tmp.resolve("into/file.txt")));

		handler.move(tmp.resolve("copy"), tmp.resolve("moved"));
		assertFalse(Files.exists(tmp.resolve("copy")));
		assertEquals("content", Files.readString(tmp.resolve("moved/b/file.txt")));
		assertEquals("hidden", Files.readString(tmp.resolve("moved/.hidden")));
		// Moving into a folder keeps the file name, so into/file.txt becomes a/file.txt.
		handler.moveIntoDirectory(tmp.resolve("into/file.txt"), tmp.resolve("a"));
		assertFalse(Files.exists(tmp.resolve("into/file.txt")));
		assertTrue(Files.exists(tmp.resolve("a/file.txt")));

		// Cleaning empties the folder but keeps the folder itself.
		handler.cleanDirectory(tmp.resolve("a"));
		assertTrue(Files.isDirectory(tmp.resolve("a")));
		assertEquals(0, Files.list(tmp.resolve("a")).count());
		handler.delete(tmp.resolve("moved"));
		assertFalse(Files.exists(tmp.resolve("moved")));
		// Deleting a path that no longer exists must not throw.
		handler.delete(tmp.resolve("moved"));

		Path missing = tmp.resolve("missing");
		assertThrows(IllegalArgumentException.class, () -> handler.copy(missing, tmp.resolve("x")));
		assertThrows(IllegalArgumentException.class, () -> handler.move(missing, tmp.resolve("x")));
		assertThrows(IllegalArgumentException.class, () -> handler.copyIntoDirectory(missing, tmp));
		assertThrows(IllegalArgumentException.class, () -> handler.moveIntoDirectory(missing, tmp));
		// Creating a file where a folder already stands throws UnsupportedOperationException.
		assertThrows(UnsupportedOperationException.class, () -> handler.createFileWithDirectories(tmp.resolve("a")));
		Path plain = Files.writeString(tmp.resolve("plain.txt"), "content");
		// Cleaning a regular file or a missing path is refused.
		assertThrows(IllegalArgumentException.class, () -> handler.cleanDirectory(plain));
		assertThrows(IllegalArgumentException.class, () -> handler.cleanDirectory(missing));
	}

	@Test
	void nioHandlerOperates() throws Exception {
		assertOperations(new NIOHandler());
	}

	@Test
	void nativeFileHandlerOperates() throws Exception {
		assertOperations(new NativeFileHandler());
	}

	@Test
	void fallbackWaitsValidatesThenRetries() throws Exception {
		List<String> calls = new ArrayList<>();
		// This pre-check fails every operation of the NIO handler, so each call goes down the
		// fallback path.
		FileHandler busy = FileHandler.withPreCheck((paths, operation) -> {
			throw new IllegalStateException("busy");
		}, new NIOHandler());
		FileHandler handler = busy.withFallback(new NativeFileHandler(), () -> calls.add("wait"),
				(e, paths, operation) -> calls.add(e.getMessage() + " " + operation + " " + paths));

		Path source = Files.writeString(tmp.resolve("source.txt"), "content");
		Path target = tmp.resolve("target.txt");
		handler.copy(source, target);

		// The failure handler gets the exception message, the operation name and the paths in
		// source-target order, after the wait action has run.
		assertEquals(List.of("wait", "busy copy " + List.of(source, target)), calls);
		assertEquals("content", Files.readString(target));
	}

	@Test
	void failingPreCheckStopsTheOperation() throws Exception {
		List<String> calls = new ArrayList<>();
		PreChecker first = (paths, operation) -> calls.add("first " + operation);
		PreChecker refuse = (paths, operation) -> {
			calls.add("second " + paths.size());
			throw new SecurityException("refused");
		};
		Path file = tmp.resolve("file.txt");

		// Pre-checks chained with andThen run in order, and the second one's exception stops the
		// operation before any file exists.
		FileHandler checked = FileHandler.withPreCheck(first.andThen(refuse), new NIOHandler());
		assertThrows(SecurityException.class, () -> checked.createFileWithDirectories(file));
		// The operation name is the method's name, and a one-path operation passes a list of size
		// one.
		assertEquals(List.of("first createFileWithDirectories", "second 1"), calls);
		assertFalse(Files.exists(file));

		FileHandler failing = FileHandler.withPreCheck((paths, operation) -> {
			throw new IllegalStateException("busy");
		}, new NIOHandler());
		// The wait action may be null; here the failure handler throws, so the fallback never runs
		// and tmp survives the delete.
		FileHandler noFallback = failing.withFallback(new NIOHandler(), null, FailureHandler.from(refuse));
		assertThrows(SecurityException.class, () -> noFallback.delete(tmp));
		assertTrue(Files.exists(tmp));

		// When the pre-check passes, the primary handler does the work and the fallback settings
		// are not used.
		FileHandler.withPreCheck(first, new NIOHandler()).withFallback(new NIOHandler(), null, FailureHandler.from(first))
				.createFileWithDirectories(file);
		assertTrue(Files.exists(file));
	}
}
