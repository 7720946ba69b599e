/*
 * Describes one external process run: the command, environment, working directory and timeout,
 * plus how output, results and the executor are handled. Callers start from builder(), which fills
 * every required property except the command and the result logger, then set properties fluently
 * and call build. build validates the command and freezes the command list and environment map.
 * execute hands the finished configuration to its ProcessExecutor, and the result type R follows
 * from the chosen stream handler.
 */
package com.zoho.mickey.utils.internal.process;

import com.google.auto.value.AutoValue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.NonNull;

@AutoValue
public abstract class Exec<R> {


    public abstract List<String> command();

    public abstract Consumer<List<String>> commandLogger();

    public abstract Map<String, String> environment();

    public abstract Optional<File> directory();

    public abstract boolean redirectErrorStream();

    public abstract long timeout();

    public abstract TimeUnit timeUnit();

    public abstract Optional<Supplier<ExecutorService>> executorService();

    public abstract Predicate<Object> processCleaner();

    public abstract Optional<Supplier<StreamHandler<? extends R>>> streamHandler();

    public abstract boolean destroyExecutor();

    public abstract ProcessExecutor<R> executor();

    public abstract Consumer<ProcessResult<R>> resultLogger();


    /**
     * Runs nothing itself: the configured executor receives this whole configuration and does the
     * work.
     */
    public ProcessResult<R> execute() throws Exception {
        return executor().execute(this);
    }

    public abstract Builder<R> toBuilder();

    /**
     * Starts from the defaults of builder() and then sets the command.
     */
    public static <R> Builder<R> builder(List<String> command) {
        return Exec.<R>builder().command(command);
    }

    public static <R> Builder<R> builder(String... command) {
        return Exec.<R>builder().command(command);
    }

    /**
     * Defaults are a no-op command logger, an empty environment, a timeout of 0 seconds, no
     * error-stream redirect, destroyExecutor true and a JavaProcessExecutor. The cleaner answers
     * true for any non-Process object or for a Process that is no longer alive. No result logger
     * is set, so build fails on a missing resultLogger unless logResult or resultLogger is called.
     */
    public static <R> Builder<R> builder() {
        return new AutoValue_Exec.Builder<R>().commandLogger(cmds -> {
        }).environment(Collections.emptyMap()).timeout(0, TimeUnit.SECONDS).redirectErrorStream(false).destroyExecutor(true)
                .processCleaner(p -> !(p instanceof Process) || !((Process) p).isAlive()).executor(new JavaProcessExecutor<>());
    }


    @AutoValue.Builder
    public static abstract class Builder<R> {


        /**
         * Arrays.asList gives a fixed-size list backed by the array; build later wraps it as
         * unmodifiable.
         */
        public Builder<R> command(String... command) {
            command(Arrays.asList(command));
            return this;
        }

        public abstract Builder<R> command(List<String> command);

        public abstract List<String> command();

        public Builder<R> logCommand(Logger logger) {
            return commandLogger(cmds -> logger.log(Level.INFO, "Going to execute process :: {0}", cmds));
        }

        public abstract Builder<R> commandLogger(Consumer<List<String>> commandLogger);

        public abstract Map<String, String> environment();

        /**
         * Copies every entry into a new map, turning keys and values into text with
         * String.valueOf, then replaces any earlier environment map.
         */
        public Builder<R> environment(@NonNull Properties properties) {
            final Map<String, String> environment = new HashMap<>(properties.size());
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                String key = String.valueOf(entry.getKey());
                String value = String.valueOf(entry.getValue());
                environment.put(key, value);
            }
            environment(environment);
            return this;
        }

        public abstract Builder<R>  environment(Map<String, String> environment);

        public abstract Builder<R>  directory(File directory);

        public Builder<R> directory(Path directory) {
            return directory(directory.toFile());
        }

        public abstract Builder<R>  redirectErrorStream(boolean redirectErrorStream);


        public Builder<R> timeout(long timeout, TimeUnit timeUnit) {
            return timeout(timeout).timeUnit(timeUnit);
        }


        public abstract Builder<R>  timeout(long timeout);

        public abstract Builder<R>  timeUnit(TimeUnit timeUnit);

        /**
         *
         * Collects the process output as a {@link StreamContent}.
         * <p>
         * When {@link Exec#redirectErrorStream()} is true, the error content will be empty.
         */
        public Builder<StreamContent> withContent() {
            // The unchecked cast reuses this same builder under the StreamContent type; the
            // supplier makes a fresh list handler each time it is called.
            return ((Builder<StreamContent>) this).streamHandler(() -> StreamHandlers.streamHandler(ContentHandlers.listContentHandler()));
        }

        public Builder<StreamContent> withContent(Logger logger) {
            // Same as withContent(), but each line is also logged through the given logger after
            // being stored.
            return ((Builder<StreamContent>) this).streamHandler(() -> StreamHandlers.streamHandler(ContentHandlers.listContentAndLogHandler(logger)));
        }

        /**
         * it will log the content to the given {@link Logger}.
         */
        public Builder<Void> logContent(Logger logger) {
            // The handler's result is always null, hence the Void type.
            return ((Builder<Void>) this).streamHandler(() -> StreamHandlers.streamHandler(ContentHandlers.logContentHandler(logger)));
        }

        public abstract Builder<R> streamHandler(Supplier<StreamHandler<? extends R>> streamHandler);

        public abstract Builder<R> processCleaner(Predicate<Object> processCleaner);

        public abstract Builder<R> executorService(Supplier<ExecutorService> executorService);

        public abstract Builder<R> destroyExecutor(boolean destroyExecutor);

        public abstract Builder<R> executor(ProcessExecutor<R> executor);

        /**
         * Logs the exit value and error state at INFO, as parameters {0} and {1} of one record.
         */
        public Builder<R> logResult(Logger logger) {
            return resultLogger(result -> logger.log(Level.INFO, "Process Exited With Value :: {0} and Error Status :: {1}", new Object[]{result.exitValue(), result.errorState()}));
        }

        public abstract Builder<R> resultLogger(Consumer<ProcessResult<R>> resultLogger);

        abstract Exec<R> autoBuild();

        /**
         * Reads the command through the builder getter, which throws IllegalStateException when it
         * was never set. It then rejects an empty list, or one holding a null element, with
         * IllegalArgumentException.
         */
        public Exec<R> build() {
            final List<String> command = command();
            if (command == null || command.isEmpty()) {
                throw new IllegalArgumentException("Command to be executed cannot be empty");
            }
            if (command.contains(null)) {
                throw new IllegalArgumentException("Command cannot contain null");
            }
            // Wraps the list and map as unmodifiable views before autoBuild, so the built Exec
            // cannot be changed through its accessors; changes to the caller's original objects
            // still show through.
            command(Collections.unmodifiableList(command));
            environment(Collections.unmodifiableMap(environment()));
            return autoBuild();
        }

    }
}
