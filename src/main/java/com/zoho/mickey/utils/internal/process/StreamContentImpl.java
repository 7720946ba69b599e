package com.zoho.mickey.utils.internal.process;

import java.util.List;

import lombok.Value;
import lombok.experimental.Accessors;
import lombok.experimental.NonFinal;

/**
 * A Implementation for the {@link StreamContent} which captures the contents of a output/error
 * stream
 *
 */
@SuppressWarnings("TypeMayBeWeakened")
@Value
@NonFinal
@Accessors(fluent = true)
class StreamContentImpl implements StreamContent {

    /**
     * Lombok makes the fields private final and generates the fluent accessors that StreamContent
     * declares.
     */
    List<String> inputContent;

    List<String> errorContent;
}
