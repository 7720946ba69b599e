package com.zoho.mickey.utils.internal.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

/**
 * Utility to create a streamHandler
 *
 */
public class StreamHandlers {

    /**
     * No output content and no error predicates: lines go only to the content handler, and the
     * error state is never changed here.
     */
    public static <R> StreamHandler<R> streamHandler(@NonNull ContentHandler<R> contentHandler) {
        return streamHandler(new State<>(null, contentHandler, false, null, null));
    }

    public static <R> Builder<R> builder() {
        return new Builder<>();
    }

    /**
     * Builder to add contents and error states based on the contents added to the Builder
     *
     */
    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    public static class Builder<R> {

        private Supplier<byte[]> outputContent;

        private ContentHandler<R> contentHandler = ContentHandlers.dummy();

        private boolean readAsBytes = false;

        private Predicate<? extends CharSequence> warningError;

        private Predicate<? extends CharSequence> fatalError;

        /**
         * Write a content to the output stream
         *
         * @param bytes The byte sequence to be written
         * @return the same builder instance
         */
        public Builder<R> outputContent(byte[] bytes) {
            // A null argument keeps previously set content rather than clearing it.
            if (bytes != null) {
                outputContent = () -> bytes;
            }
            return this;
        }

        /**
         * Write a content to the output stream
         *
         * @param content The string to be written
         * @return the same builder instance
         */
        public Builder<R> outputContent(String content) {
            // Strings are encoded as UTF-8 before being written.
            return content == null ? this : outputContent(content.getBytes(StandardCharsets.UTF_8));
        }

        /**
         * Add a content handler which provides a way to extract the content in a streaming fashion
         *
         * @return the same builder instance
         */
        public Builder<R> contentHandler(@NonNull final ContentHandler<R> contentHandler) {
            this.contentHandler = contentHandler;
            return this;
        }

        /**
         * Whether the streams are read character by character, checking for errors after each
         * character; requires a fatalError
         *
         * @return the same builder instance
         */
        public Builder<R> readAsBytes(boolean readAsBytes) {
            this.readAsBytes = readAsBytes;
            return this;
        }

        /**
         * Predicate marking the content as a warning error
         *
         * @return the same builder instance
         */
        public Builder<R> warningError(Predicate<? extends CharSequence> warningError) {
            this.warningError = warningError;
            return this;
        }

        /**
         * Error which fails the process even if exitValue is 0
         *
         * @return the same builder instance
         */
        public Builder<R> fatalError(Predicate<? extends CharSequence> fatalError) {
            this.fatalError = fatalError;
            return this;
        }

        /**
         * A Stream handler based on the contents added to the Builder
         *
         * @return a new StreamHandler object
         */
        @SuppressWarnings("unchecked")
        public StreamHandler<R> build() {
            // Byte-wise reading only stops early on a fatal match, and the byte-wise handler tests
            // fatalError without a null check.
            if (readAsBytes && fatalError == null) {
                throw new IllegalStateException("readAsBytes should only be used with fatalError");
            }
            // Raw casts widen the predicates to Predicate<CharSequence>. They are tested with a
            // StringBuilder or a String, so a predicate typed for another CharSequence subtype
            // fails with ClassCastException.
            State<R> state = new State<>(outputContent, contentHandler, readAsBytes, (Predicate) warningError,
                    (Predicate) fatalError);
            return streamHandler(state);
        }
    }

    /**
     * Object having all the contents of the builder
     *
     */
    @RequiredArgsConstructor
    private static class State<R> {

        private final Supplier<byte[]> outputContent;
        private final ContentHandler<R> contentHandler;
        private final boolean readAsBytes;
        private final Predicate<CharSequence> warningError;
        private final Predicate<CharSequence> fatalError;

    }

    /**
     * A base class StreamHandler object which holds its own errorState
     *
     */
    private abstract static class AbstractStreamHandler<R> implements StreamHandler<R> {

        /**
         * One ErrorState per handler instance, shared by its stdout and stderr reading and never
         * reset here.
         */
        protected final ErrorState errorState = new ErrorState();

        @Override
        public void onOutputStream(Supplier<OutputStream> outputStreamSupplier) {
            // Does nothing
        }

        @Override
        public ErrorState errorState() {
            return errorState;
        }

        @Override
        public void cleanup() {
            // Does nothing
        }
    }

    /**
     * A base StreamHandler object where it should be overridden to handle input/error stream
     *
     */
    @RequiredArgsConstructor
    private abstract static class OutputStreamHandler<R> extends AbstractStreamHandler<R> {

        private final State<R> state;

        @Override
        public void onOutputStream(Supplier<OutputStream> outputStreamSupplier) {
            // Try-with-resources closes stdin after writing, so the child sees end of input. With
            // no content, stdin is left open.
            if (state.outputContent != null) {
                writeToOutput(outputStreamSupplier, state.outputContent);
            }
        }

        @Override
        public R result() {
            return state.contentHandler == null ? null : state.contentHandler.result();
        }
    }

    /**
     * Creates a StreamHandler based on {@link State}.
     *
     * @param state A object containing all the changes made using {@link Builder}
     */
    @SuppressWarnings("unchecked")
    private static <R> StreamHandler<R> streamHandler(State<R> state) {
        // Three variants: byte-wise with a check after every character, line-wise with error
        // predicates, and plain line forwarding.
        if (state.readAsBytes) {
            return new OutputStreamHandler<R>(state) {
                @Override
                public void onInputStream(Supplier<InputStream> inputStreamSupplier) {
                    Consumer<String> consumer =
                            (state.contentHandler == null) ? str -> {
                            } : state.contentHandler::onInputContent;
                    forStreamErrorCheck(inputStreamSupplier, consumer);
                }

                @Override
                public void onErrorStream(Supplier<InputStream> errorStreamSupplier) {
                    Consumer<String> consumer =
                            (state.contentHandler == null) ? str -> {
                            } : state.contentHandler::onErrorContent;
                    forStreamErrorCheck(errorStreamSupplier, consumer);
                }

                // Text after the last newline is passed to the consumer at the end of the stream.
                private void forStreamErrorCheck(Supplier<InputStream> streamSupplier, Consumer<String> consumer) {
                    try (InputStream inputStream = streamSupplier.get()) {
                        StringBuilder sb = new StringBuilder();
                        // Each byte becomes one char, so multi-byte characters are not decoded.
                        for (int read = inputStream.read(); read != -1; read = inputStream.read()) {
                            char data = (char) read;
                            if (data == '\n') {
                                // Blank lines are dropped and not passed to the consumer.
                                if (sb.length() != 0) {
                                    logLine(sb, consumer);
                                }
                                sb.setLength(0);
                            } else {
                                sb.append(data);
                                // Predicates see the partial line after every byte, so a match
                                // fires as soon as the text appears, before its newline.
                                if (state.warningError != null && state.warningError.test(sb)) {
                                    errorState.errorState(ErrorState.STATE.ERROR);
                                }
                                // On a fatal match, the partial line is passed on and reading
                                // stops. The rest of the stream is closed unread.
                                if (state.fatalError.test(sb)) {
                                    logLine(sb, consumer);
                                    sb.setLength(0);
                                    errorState.errorState(ErrorState.STATE.ERROR_FATAL);
                                    break;
                                }
                            }
                        }
                        if (sb.length() != 0) {
                            logLine(sb, consumer);
                        }
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }

                private void logLine(StringBuilder sb, Consumer<String> consumer) {
                    String line = sb.toString();
                    // Strips one trailing CR, so CRLF output gives the same lines as LF. A "\n" is
                    // never buffered here.
                    if (line.endsWith("\r") || line.endsWith("\n")) {
                        line = line.substring(0, line.length() - 1);
                    }
                    consumer.accept(line);
                }
            };
        }
        if (state.fatalError != null || state.warningError != null) {
            return new OutputStreamHandler<R>(state) {

                // A null predicate becomes a no-op, so either one may be absent.
                private final Consumer<CharSequence> warningErrorConsumer = constructConsumer(
                        state.warningError, () -> errorState.errorState(ErrorState.STATE.ERROR));
                private final Consumer<CharSequence> fatalErrorConsumer = constructConsumer(
                        state.fatalError, () -> errorState.errorState(ErrorState.STATE.ERROR_FATAL));

                private Consumer<CharSequence> constructConsumer(Predicate<CharSequence> predicate, Runnable runnable) {
                    return line -> {
                        if (predicate != null && predicate.test(line)) {
                            runnable.run();
                        }
                    };
                }

                // Reading continues until the state is fatal. With an executor, a fatal match on
                // the other stream also stops this one.
                private final Predicate<String> errorStatePredicate = ignore -> {
                    return errorState.errorState() != ErrorState.STATE.ERROR_FATAL;
                };

                public void onInputStream(Supplier<InputStream> inputStreamSupplier) {
                    Consumer<String> consumer =
                            (state.contentHandler == null)
                                    ? str -> {
                            }
                                    : state.contentHandler::onInputContent;
                    onStream(
                            inputStreamSupplier,
                            consumer,
                            warningErrorConsumer,
                            fatalErrorConsumer,
                            errorStatePredicate);
                }

                public void onErrorStream(Supplier<InputStream> errorStreamSupplier) {
                    Consumer<String> consumer =
                            (state.contentHandler == null)
                                    ? str -> {
                            }
                                    : state.contentHandler::onErrorContent;
                    onStream(
                            errorStreamSupplier,
                            consumer,
                            warningErrorConsumer,
                            fatalErrorConsumer,
                            errorStatePredicate);
                }
            };
        } else {
            // With no content handler, neither stream is read at all.
            return new OutputStreamHandler<R>(state) {
                @Override
                public void onInputStream(Supplier<InputStream> inputStreamSupplier) {
                    if (state.contentHandler != null) {
                        onStream(inputStreamSupplier, state.contentHandler::onInputContent);
                    }
                }

                @Override
                public void onErrorStream(Supplier<InputStream> errorStreamSupplier) {
                    if (state.contentHandler != null) {
                        onStream(errorStreamSupplier, state.contentHandler::onErrorContent);
                    }
                }
            };
        }
    }

    /**
     * Reads the given stream line by line, passing each line to the consumer and the error checks
     *
     * @param streamSupplier To handle the given {@link InputStream}
     * @param consumer       to handle the {@link String} read
     * @param warningError   Match the content read
     * @param fatalError     Match the content read
     * @param errorState     To check if error state of the process
     */
    private static void onStream(
            Supplier<InputStream> streamSupplier,
            Consumer<String> consumer,
            Consumer<CharSequence> warningError,
            Consumer<CharSequence> fatalError,
            Predicate<String> errorState) {
        // The platform default charset is used here, unlike the UTF-8 used by
        // outputContent(String).
        try (BufferedReader br = new BufferedReader(new InputStreamReader(streamSupplier.get()))) {
            String line;
            while ((line = br.readLine()) != null) {
                // The consumer gets the line before the checks, so a fatal line is still recorded.
                consumer.accept(line);
                warningError.accept(line);
                // Mark the error state as fatal if the line matches
                fatalError.accept(line);
                // Stops after the line that made the state fatal. Closing the reader closes the
                // process stream.
                if (!errorState.test(line)) {
                    break;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void onStream(Supplier<InputStream> streamSupplier, Consumer<String> consumer) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(streamSupplier.get()))) {
            // Drains the stream to its end, passing every line including blank ones.
            br.lines().forEach(consumer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the given content from the <code>outputContentSupplier</code> and writes it to the
     * {@link OutputStream}
     *
     * @param outputStreamSupplier To handle the given {@link OutputStream}
     * @param outputContentSupplier To read the content and write the content
     */
    private static void writeToOutput(
            Supplier<OutputStream> outputStreamSupplier, Supplier<byte[]> outputContentSupplier) {
        // Closing after the single write signals end of input to the child.
        try (OutputStream os = outputStreamSupplier.get()) {
            os.write(outputContentSupplier.get());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
