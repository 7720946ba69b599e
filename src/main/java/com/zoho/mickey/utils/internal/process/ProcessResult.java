/*
 * Immutable Lombok value holding a finished process's exit code, error state, cleaner outcome and
 * handler result, read through fluent accessors.
 */
package com.zoho.mickey.utils.internal.process;

import lombok.Value;
import lombok.experimental.Accessors;
import lombok.experimental.NonFinal;

/**
 * Represents the result of a process
 *
 */
@Value
@NonFinal
@Accessors(fluent = true)
@SuppressWarnings({ "TypeMayBeWeakened" })
public class ProcessResult<R> {

	int exitValue;

	ErrorState.STATE errorState;

	// What the process cleaner predicate returned after the process was destroyed.
	boolean cleanup;

	// Null when the process ran without a stream handler.
	R result;
}
