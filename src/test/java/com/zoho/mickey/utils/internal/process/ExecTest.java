/*
 * Runs real Linux commands through Exec and checks the returned ProcessResult: exit value, error
 * state from line checks, and the lines collected from standard output and error. Each test builds
 * a command with Exec.builder, adds options and logResult, then calls build and execute. Other
 * tests cover logging, custom stream handlers, environment, working directory, timeouts and
 * refused commands.
 */
package com.zoho.mickey.utils.internal.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExecTest {

	private static final Logger LOGGER = Logger.getLogger(ExecTest.class.getName());

	@TempDir
	Path tmp;

	@Test
	void capturesContentAndExitValue() throws Exception {
		ProcessResult<StreamContent> result = Exec.builder("bash", "-c", "echo out; echo err >&2; exit 3")
				.withContent().logResult(LOGGER).build().execute();

		// A non-zero exit alone is not an error; the error state stays NO_ERROR.
		assertEquals(3, result.exitValue());
		assertEquals(ErrorState.STATE.NO_ERROR, result.errorState());
		assertEquals(List.of("out"), result.result().inputContent());
		assertEquals(List.of("err"), result.result().errorContent());

		// Redirecting the error stream moves stderr lines into the input content in write order
		// and leaves errorContent empty.
		StreamContent merged = Exec.builder("bash", "-c", "echo out; echo err >&2").withContent().redirectErrorStream(true)
				.logResult(LOGGER).build().execute().result();
		assertEquals(List.of("out", "err"), merged.inputContent());
		assertEquals(List.of(), merged.errorContent());
	}

	@Test
	void outputPastThePipeBufferIsRead() {
		// seq 1 100000 writes 588,895 bytes, more than a Linux pipe buffer holds, so output must
		// be read while the process runs; the preemptive timeout turns a hang into a failure.
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
			// With Void and no withContent, the output is read and discarded, and only the exit
			// value is checked.
			assertEquals(0, Exec.<Void>builder("seq", "1", "100000").logResult(LOGGER).build().execute().exitValue());
			assertEquals(100000, Exec.builder("seq", "1", "100000").withContent().logResult(LOGGER).build().execute()
					.result().inputContent().size());
		});
	}

	@Test
	void logsContent() throws Exception {
		List<String> logged = new ArrayList<>();
		Logger logger = Logger.getLogger("ExecTest.logsContent");
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});

		// logContent alone logs the line but keeps nothing, so result is null; withContent(logger)
		// both keeps and logs.
		assertNull(Exec.builder("echo", "one").logContent(logger).logResult(LOGGER).build().execute().result());
		assertEquals(List.of("two"), Exec.builder("echo", "two").withContent(logger).logResult(LOGGER).build().execute()
				.result().inputContent());
		assertEquals(List.of("one", "two"), logged);
	}

	@Test
	void streamHandlerWritesInputAndMarksErrors() throws Exception {
		// cat copies outputContent, written to its standard input, back out. The warning check
		// marks a line but reading goes on, so the state is ERROR with both lines kept.
		ProcessResult<StreamContent> warned = Exec.<StreamContent>builder("cat")
				.streamHandler(() -> StreamHandlers.<StreamContent>builder().outputContent("line\nwarning here\n")
						.contentHandler(ContentHandlers.listContentHandler())
						.warningError(line -> line.toString().contains("warning")).build())
				.executorService(Executors::newCachedThreadPool).logResult(LOGGER).build().execute();
		assertEquals(List.of("line", "warning here"), warned.result().inputContent());
		assertEquals(ErrorState.STATE.ERROR, warned.errorState());

		// A fatal match stops collection at that line, so after is never kept, and ERROR_FATAL
		// wins even though every line also matched the warning check.
		ProcessResult<StreamContent> fatal = Exec.<StreamContent>builder("bash", "-c", "echo start; echo FATAL; echo after")
				.streamHandler(() -> StreamHandlers.<StreamContent>builder().contentHandler(ContentHandlers.listContentHandler())
						.warningError(line -> true).fatalError(line -> line.toString().contains("FATAL")).build())
				.logResult(LOGGER).build().execute();
		assertEquals(ErrorState.STATE.ERROR_FATAL, fatal.errorState());
		assertEquals(List.of("start", "FATAL"), fatal.result().inputContent());

		// In byte mode the fatal check sees text as it arrives, so Password: matches before the
		// rest of its line and the item stops there; the empty line gives no item.
		ProcessResult<StreamContent> bytes = Exec.<StreamContent>builder("bash", "-c", "printf 'ab\\n\\nPassword: rest\\n'")
				.streamHandler(() -> StreamHandlers.<StreamContent>builder().contentHandler(ContentHandlers.listContentHandler())
						.readAsBytes(true).fatalError(text -> text.toString().endsWith("Password:")).build())
				.logResult(LOGGER).build().execute();
		assertEquals(ErrorState.STATE.ERROR_FATAL, bytes.errorState());
		assertEquals(List.of("ab", "Password:"), bytes.result().inputContent());
		// Text after the last newline is still collected at end of stream.
		assertEquals(List.of("ab", "last"), Exec.<StreamContent>builder("printf", "ab\\nlast")
				.streamHandler(() -> StreamHandlers.<StreamContent>builder().contentHandler(ContentHandlers.listContentHandler())
						.readAsBytes(true).fatalError(text -> false).build())
				.logResult(LOGGER).build().execute().result().inputContent());

		// A byte-mode handler built with nothing else set is refused with IllegalStateException.
		assertThrows(IllegalStateException.class, () -> StreamHandlers.builder().readAsBytes(true).build());
	}

	@Test
	void environmentDirectoryAndTimeoutReachTheProcess() throws Exception {
		Properties properties = new Properties();
		properties.put("GREETING", "from properties");
		String script = "echo \"$GREETING\"; pwd";
		// A map environment sets GREETING, and directory sets the working folder that pwd prints.
		assertEquals(List.of("from map", tmp.toString()), Exec.builder("bash", "-c", script).withContent()
				.environment(Map.of("GREETING", "from map")).directory(tmp).logResult(LOGGER).build().execute()
				.result().inputContent());
		assertEquals("from properties", Exec.builder("bash", "-c", script).withContent().environment(properties)
				.logResult(LOGGER).build().execute().result().inputContent().get(0));
		assertEquals(List.of("in time"), Exec.builder("echo", "in time").withContent().timeout(5, TimeUnit.SECONDS)
				.logResult(LOGGER).build().execute().result().inputContent());
		// A timeout that is not reached leaves output unchanged, with or without a supplied
		// executor.
		assertEquals(List.of("in time"), Exec.builder("echo", "in time").withContent().timeout(5, TimeUnit.SECONDS)
				.executorService(Executors::newCachedThreadPool).logResult(LOGGER).build().execute().result().inputContent());

		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
			// The test expects 143, which is 128 plus signal 15, SIGTERM, for a process killed at
			// the timeout.
			assertEquals(143, Exec.builder("sleep", "60").withContent().timeout(1, TimeUnit.SECONDS).logResult(LOGGER)
					.build().execute().exitValue());
			assertEquals(143, Exec.<Void>builder("sleep", "60").timeout(1, TimeUnit.SECONDS).logResult(LOGGER).build()
					.execute().exitValue());
			// A script that traps TERM exits with its own value, 5, which is reported unchanged.
			assertEquals(5, Exec.builder("bash", "-c", "trap 'exit 5' TERM; while true; do sleep 0.1; done").withContent()
					.timeout(1, TimeUnit.SECONDS).executorService(Executors::newCachedThreadPool).logResult(LOGGER).build()
					.execute().exitValue());
		});
	}

	@Test
	void refusesEmptyCommandOrNullInIt() {
		// An empty command and a command with a null element are refused when building.
		assertThrows(IllegalArgumentException.class, () -> Exec.builder(List.of()).logResult(LOGGER).build());
		assertThrows(IllegalArgumentException.class, () -> Exec.builder(Arrays.asList("echo", null)).logResult(LOGGER).build());
	}
}
