package com.zoho.mickey.utils.internal.process;

/**
 * WARNING : Internal api <br>
 * <br>
 * Interface for executing processes
 *
 *
 */
@FunctionalInterface
public interface ProcessExecutor<R> {

	/**
	 * Execute a command as a process
	 *
	 * @param exec a command to be executed as a process
	 * @return A result containing exit code, Any errors in the process and a associated result
	 * @throws Exception
	 */
	ProcessResult<R> execute(Exec<R> exec) throws Exception;

}
