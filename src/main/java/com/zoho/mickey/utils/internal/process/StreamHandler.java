package com.zoho.mickey.utils.internal.process;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Supplier;

/**
 * An interface for handling output/error streams
 *
 * @param <R> Associated result with the stream
 */
public interface StreamHandler<R> {

    /**
     * Receives the child's stdin for writing. The two read methods receive its stdout and stderr.
     */
    void onOutputStream(Supplier<OutputStream> outputStreamSupplier);

    void onInputStream(Supplier<InputStream> inputStreamSupplier);

    void onErrorStream(Supplier<InputStream> errorStreamSupplier);

    ErrorState errorState();

    R result();

    void cleanup();

}
