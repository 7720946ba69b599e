package com.zoho.mickey.utils.internal.process;

import java.util.List;

/**
 * Represents the contents of a output/error stream
 *
 */
public interface StreamContent {
    /**
     * Lines read from the process's standard output stream.
     */
    List<String> inputContent();

    List<String> errorContent();
}
