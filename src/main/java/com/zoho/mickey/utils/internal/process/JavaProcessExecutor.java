package com.zoho.mickey.utils.internal.process;

import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * WARNING : Internal api <br>
 * <br>
 * An implementation of {@link ProcessExecutor} that executes {@link Process process} using
 * {@link ProcessBuilder} <br>
 *
 *
 */
public class JavaProcessExecutor<R> implements ProcessExecutor<R> {

	/**
	 * Executes a given command as a process
	 *
	 * @param exec The command to be executed as a process
	 * @return A result containing exit code, Any errors in the process and a associated result
	 * @throws Exception
	 */
	@Override
	public ProcessResult<R> execute(Exec<R> exec) throws Exception {
		// The command is logged before the process starts, so it is recorded even when start()
		// throws.
		exec.commandLogger().accept(exec.command());
		Process process = createProcess(exec);
		ProcessResult<R> result = execute(process, exec);
		exec.resultLogger().accept(result);
		return result;
	}

	/**
	 * Generic handler to create process
	 *
	 * @param exec The command to be executed as a process
	 * @return A new {@link Process}
	 * @throws Exception
	 */
	protected Process createProcess(Exec<R> exec) throws Exception {
		return createProcessBuilder(exec).start();
	}

	/**
	 * Create a {@link ProcessBuilder} for the given command inside the directory
	 *
	 * @param exec The command to be executed as a process
	 * @return A new {@link ProcessBuilder} for the command
	 */
	protected ProcessBuilder createProcessBuilder(Exec<R> exec) {
		ProcessBuilder pb = new ProcessBuilder(exec.command());
		// A relative directory is made absolute against this JVM's working directory. With no
		// directory, the child inherits this JVM's one.
		exec.directory().map(dir -> pb.directory(dir.getAbsoluteFile()));
		// These entries go on top of the inherited environment and replace variables with the same
		// name.
		pb.environment().putAll(exec.environment());
		// Merge the error stream into the input stream when asked to
		pb.redirectErrorStream(exec.redirectErrorStream());
		// With merging, getErrorStream() reads as empty, so stderr lines reach handlers through
		// onInputStream.
		if (exec.streamHandler().isEmpty()) {
			// Nothing reads the output, so it is discarded instead of filling the pipe.
			pb.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD);
		}
		return pb;
	}

	/**
	 * Return the result of a given process based on whether content should be checked or not
	 *
	 * @param process The process to be executed
	 * @param exec The command to be executed as a process
	 * @return A result which helps to identify if the process created had any errors
	 * @throws InterruptedException
	 */
	protected ProcessResult<R> execute(Process process, Exec<R> exec) throws InterruptedException {
		// Without a stream handler, the output is discarded and the result carries no error state
		// or content.
		return exec.streamHandler().isPresent() ? executeAndCheckContent(process, exec) : simpleExecute(process, exec);
	}

	/**
	 * Return a result for a process whose streams are not handled
	 *
	 * @param process The process to be executed
	 * @param exec The command to be executed as a process
	 * @return A result which helps to identify if the process created had any errors
	 * @throws InterruptedException
	 */
	private ProcessResult<R> simpleExecute(Process process, Exec<R> exec) throws InterruptedException {
		// A process still running at its timeout is destroyed.
		if (exec.timeout() > 0L && !process.waitFor(exec.timeout(), exec.timeUnit())) {
			process.destroy();
		}
		int exitValue = process.waitFor();
		process.destroy();
		// The cleaner runs after destroy, and its answer becomes ProcessResult.cleanup.
		boolean cleanup = exec.processCleaner().test(process);
		return new ProcessResult<>(exitValue, ErrorState.STATE.NO_ERROR, cleanup, null);
	}

	/**
	 * Return a result for a process whose streams are handled and checked for errors
	 *
	 * @param process The process to be executed
	 * @param exec The command to be executed as a process
	 * @return A result which helps to identify if the process created had any errors
	 * @throws InterruptedException
	 */
	@SuppressWarnings("unchecked")
	protected ProcessResult<R> executeAndCheckContent(Process process, Exec<R> exec) throws InterruptedException {
		boolean cleanup = true;
		// Guards against running processCleanup a second time at the end of a successful run.
		boolean doneCleanup = false;
		Future<?> outputFuture, errorFuture, inputFuture;
		Optional<Supplier<ExecutorService>> executorServiceSupplier = exec.executorService();
		final StreamHandler<? extends R> streamHandler = exec.streamHandler().get().get();
		@SuppressWarnings("UnnecessaryLocalVariable")
		final ErrorState errorState = streamHandler.errorState();
		int exitValue = 0;
		try {
			if (executorServiceSupplier.isPresent()) {
				var executorService = executorServiceSupplier.get().get();
				try {
					// The three streams are handled concurrently, so writing stdin and reading
					// output do not wait on each other.
					outputFuture = executorService.submit(() -> streamHandler.onOutputStream(process::getOutputStream));
					errorFuture = executorService.submit(() -> streamHandler.onErrorStream(process::getErrorStream));
					inputFuture = executorService.submit(() -> streamHandler.onInputStream(process::getInputStream));
					// A timeout of zero or less means no limit. A process still running at its timeout is
					// destroyed, and the stream tasks may still be running.
					if (exec.timeout() > 0L && !process.waitFor(exec.timeout(), exec.timeUnit())) {
						cleanup = processCleanup(process, streamHandler, exec);
						doneCleanup = true;
					}
					// Polled once a second until all three tasks finish, so the result is read after
					// them. A fatal match destroys the process, whose streams then close.
					long oneSecondInMillis = TimeUnit.SECONDS.toMillis(1L);
					while (!outputFuture.isDone() || !errorFuture.isDone() || !inputFuture.isDone()) {
						if (!doneCleanup && errorState.errorState() == ErrorState.STATE.ERROR_FATAL) {
							cleanup = processCleanup(process, streamHandler, exec);
							doneCleanup = true;
						}
						sleep(oneSecondInMillis);
					}
				} finally {
					// shutdown() only stops new submissions and does not cancel the running stream
					// tasks.
					if (exec.destroyExecutor()) {
						executorService.shutdown();
					}
				}
			} else {
				// Without an executor the steps run in order on this thread: write stdin, read
				// output, then error unless the output was fatal, then wait for exit.
				streamHandler.onOutputStream(process::getOutputStream);
				if (exec.timeout() <= 0L || process.waitFor(exec.timeout(), exec.timeUnit())) {
					streamHandler.onInputStream(process::getInputStream);
					if (errorState.errorState() == ErrorState.STATE.ERROR_FATAL) {
						cleanup = processCleanup(process, streamHandler, exec);
						doneCleanup = true;
					}
					if (!doneCleanup) {
						streamHandler.onErrorStream(process::getErrorStream);
					}
					if (errorState.errorState() == ErrorState.STATE.ERROR_FATAL) {
						cleanup = processCleanup(process, streamHandler, exec);
						doneCleanup = true;
					}
					process.waitFor();
				} else {
					// A process still running at its timeout is destroyed unread.
					cleanup = processCleanup(process, streamHandler, exec);
					doneCleanup = true;

				}
			}
			if (!doneCleanup) {
				cleanup = processCleanup(process, streamHandler, exec);
			}
			// A destroyed process may not have terminated yet, so its exit is waited for.
			exitValue = process.waitFor();
		} catch (Exception e) {
			try {
				// Cleanup may already have run once. The original exception is rethrown either
				// way.
				processCleanup(process, streamHandler, exec);
			} catch (Exception ee) {
				e.addSuppressed(ee);
				throw e;
			}
			throw e;
		}

		return new ProcessResult<>(exitValue, errorState.errorState(), cleanup, streamHandler.result());
	}

	/**
	 * An interrupt only cuts this pause short, and the caller's loop keeps polling.
	 */
	private void sleep(long sleep) {
		try {
			Thread.sleep(sleep);
		} catch (InterruptedException ignored) {
		}
	}

	/**
	 * Order: destroy the process, release handler resources, then let the cleaner report whether
	 * cleanup succeeded.
	 */
	protected boolean processCleanup(Process process, StreamHandler<? extends R> streamHandler, Exec<R> exec) {
		process.destroy();
		streamHandler.cleanup();
		return exec.processCleaner().test(process);
	}

}
