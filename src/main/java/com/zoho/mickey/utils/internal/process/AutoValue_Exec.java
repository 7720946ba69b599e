/*
 * Holds one immutable process-run configuration for Exec, together with the mutable Builder that
 * assembles it. Builder setters store values and reject nulls for required properties. autoBuild
 * checks that every required property is set before calling the private constructor, so a built
 * instance has no null field. The three Optional properties start empty and are never required.
 * equals and hashCode cover all thirteen properties, and toBuilder copies them back into a fresh
 * Builder for making altered copies.
 */
package com.zoho.mickey.utils.internal.process;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Accessors return the stored references as they are, so the command list and environment map are
 * whatever the builder held at build time; Exec.Builder.build wraps both as unmodifiable before
 * calling autoBuild.
 */
final class AutoValue_Exec<R> extends Exec<R> {

  private final List<String> command;

  private final Consumer<List<String>> commandLogger;

  private final Map<String, String> environment;

  /**
   * Empty when no working directory was set on the builder.
   */
  private final Optional<File> directory;

  private final boolean redirectErrorStream;

  private final long timeout;

  private final TimeUnit timeUnit;

  /**
   * Holds a supplier rather than an executor; empty unless one was set.
   */
  private final Optional<Supplier<ExecutorService>> executorService;

  private final Predicate<Object> processCleaner;

  /**
   * Empty unless withContent, logContent or streamHandler set it; the supplier may yield a handler
   * for any subtype of R.
   */
  private final Optional<Supplier<StreamHandler<? extends R>>> streamHandler;

  private final boolean destroyExecutor;

  private final ProcessExecutor<R> executor;

  private final Consumer<ProcessResult<R>> resultLogger;

  /**
   * Private, so the only caller is Builder.autoBuild, after its null checks; fields are stored as
   * given, without copying.
   */
  private AutoValue_Exec(
      List<String> command,
      Consumer<List<String>> commandLogger,
      Map<String, String> environment,
      Optional<File> directory,
      boolean redirectErrorStream,
      long timeout,
      TimeUnit timeUnit,
      Optional<Supplier<ExecutorService>> executorService,
      Predicate<Object> processCleaner,
      Optional<Supplier<StreamHandler<? extends R>>> streamHandler,
      boolean destroyExecutor,
      ProcessExecutor<R> executor,
      Consumer<ProcessResult<R>> resultLogger) {
    this.command = command;
    this.commandLogger = commandLogger;
    this.environment = environment;
    this.directory = directory;
    this.redirectErrorStream = redirectErrorStream;
    this.timeout = timeout;
    this.timeUnit = timeUnit;
    this.executorService = executorService;
    this.processCleaner = processCleaner;
    this.streamHandler = streamHandler;
    this.destroyExecutor = destroyExecutor;
    this.executor = executor;
    this.resultLogger = resultLogger;
  }

  @Override
  public List<String> command() {
    return command;
  }

  @Override
  public Consumer<List<String>> commandLogger() {
    return commandLogger;
  }

  @Override
  public Map<String, String> environment() {
    return environment;
  }

  @Override
  public Optional<File> directory() {
    return directory;
  }

  @Override
  public boolean redirectErrorStream() {
    return redirectErrorStream;
  }

  @Override
  public long timeout() {
    return timeout;
  }

  @Override
  public TimeUnit timeUnit() {
    return timeUnit;
  }

  @Override
  public Optional<Supplier<ExecutorService>> executorService() {
    return executorService;
  }

  @Override
  public Predicate<Object> processCleaner() {
    return processCleaner;
  }

  @Override
  public Optional<Supplier<StreamHandler<? extends R>>> streamHandler() {
    return streamHandler;
  }

  @Override
  public boolean destroyExecutor() {
    return destroyExecutor;
  }

  @Override
  public ProcessExecutor<R> executor() {
    return executor;
  }

  @Override
  public Consumer<ProcessResult<R>> resultLogger() {
    return resultLogger;
  }

  /**
   * Lists every property in declaration order; functional properties such as the loggers print
   * through their own toString, which for lambdas is the default class-name-and-hash form.
   */
  @Override
  public String toString() {
    return "Exec{"
        + "command=" + command + ", "
        + "commandLogger=" + commandLogger + ", "
        + "environment=" + environment + ", "
        + "directory=" + directory + ", "
        + "redirectErrorStream=" + redirectErrorStream + ", "
        + "timeout=" + timeout + ", "
        + "timeUnit=" + timeUnit + ", "
        + "executorService=" + executorService + ", "
        + "processCleaner=" + processCleaner + ", "
        + "streamHandler=" + streamHandler + ", "
        + "destroyExecutor=" + destroyExecutor + ", "
        + "executor=" + executor + ", "
        + "resultLogger=" + resultLogger
        + "}";
  }

  /**
   * Accepts any Exec, not only this class, and compares through the other side's accessors.
   * Reference properties use their own equals, so lambda-valued ones such as commandLogger or
   * processCleaner match only when they are the same object; primitives compare with ==.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Exec) {
      Exec<?> that = (Exec<?>) o;
      return this.command.equals(that.command())
          && this.commandLogger.equals(that.commandLogger())
          && this.environment.equals(that.environment())
          && this.directory.equals(that.directory())
          && this.redirectErrorStream == that.redirectErrorStream()
          && this.timeout == that.timeout()
          && this.timeUnit.equals(that.timeUnit())
          && this.executorService.equals(that.executorService())
          && this.processCleaner.equals(that.processCleaner())
          && this.streamHandler.equals(that.streamHandler())
          && this.destroyExecutor == that.destroyExecutor()
          && this.executor.equals(that.executor())
          && this.resultLogger.equals(that.resultLogger());
    }
    return false;
  }

  /**
   * Mixes the same thirteen properties that equals compares, which keeps the two consistent. It
   * starts at 1 and, for each property, multiplies by 1000003 and then xors in that property's
   * hash. The first step turns 1 into 1000003 before the command hash is xored in; int overflow
   * simply wraps.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.command.hashCode();
    h *= 1000003;
    h ^= this.commandLogger.hashCode();
    h *= 1000003;
    h ^= this.environment.hashCode();
    h *= 1000003;
    h ^= this.directory.hashCode();
    h *= 1000003;
    // Booleans use the same constants as Boolean.hashCode: 1231 for true, 1237 for false.
    h ^= this.redirectErrorStream ? 1231 : 1237;
    h *= 1000003;
    // Folds the long into an int as Long.hashCode does: for timeout 5 the high half is 0 and the
    // result is 5, while for 2^32 + 1 the high half 1 xors with the value to give 2^32, which
    // casts to 0.
    h ^= (int) ((this.timeout >>> 32) ^ this.timeout);
    h *= 1000003;
    h ^= this.timeUnit.hashCode();
    h *= 1000003;
    h ^= this.executorService.hashCode();
    h *= 1000003;
    h ^= this.processCleaner.hashCode();
    h *= 1000003;
    h ^= this.streamHandler.hashCode();
    h *= 1000003;
    h ^= this.destroyExecutor ? 1231 : 1237;
    h *= 1000003;
    h ^= this.executor.hashCode();
    h *= 1000003;
    h ^= this.resultLogger.hashCode();
    return h;
  }

  /**
   * Returns a Builder prefilled with this instance's values; setters on it replace the builder's
   * references and leave this instance untouched, though the list and map objects themselves are
   * shared.
   */
  @Override
  public Exec.Builder<R> toBuilder() {
    return new Builder<>(this);
  }

  /**
   * Primitive properties are held boxed so that null can mean not yet set; the Optional properties
   * default to empty and so never count as missing.
   */
  static final class Builder<R> extends Exec.Builder<R> {
    private List<String> command;
    private Consumer<List<String>> commandLogger;
    private Map<String, String> environment;
    private Optional<File> directory = Optional.empty();
    private Boolean redirectErrorStream;
    private Long timeout;
    private TimeUnit timeUnit;
    private Optional<Supplier<ExecutorService>> executorService = Optional.empty();
    private Predicate<Object> processCleaner;
    private Optional<Supplier<StreamHandler<? extends R>>> streamHandler = Optional.empty();
    private Boolean destroyExecutor;
    private ProcessExecutor<R> executor;
    private Consumer<ProcessResult<R>> resultLogger;
    Builder() {
    }
    /**
     * Copies every property; the primitives autobox, so a builder made by toBuilder already passes
     * every autoBuild check.
     */
    private Builder(Exec<R> source) {
      this.command = source.command();
      this.commandLogger = source.commandLogger();
      this.environment = source.environment();
      this.directory = source.directory();
      this.redirectErrorStream = source.redirectErrorStream();
      this.timeout = source.timeout();
      this.timeUnit = source.timeUnit();
      this.executorService = source.executorService();
      this.processCleaner = source.processCleaner();
      this.streamHandler = source.streamHandler();
      this.destroyExecutor = source.destroyExecutor();
      this.executor = source.executor();
      this.resultLogger = source.resultLogger();
    }
    /**
     * Setters for required reference properties fail fast with NullPointerException instead of
     * leaving the property unset.
     */
    @Override
    public Exec.Builder<R> command(List<String> command) {
      if (command == null) {
        throw new NullPointerException("Null command");
      }
      this.command = command;
      return this;
    }
    /**
     * Throws IllegalStateException while unset rather than returning null; Exec.Builder.build
     * reads the command through here, so building without a command fails with this exception.
     */
    @Override
    public List<String> command() {
      if (command == null) {
        throw new IllegalStateException("Property \"command\" has not been set");
      }
      return command;
    }
    @Override
    public Exec.Builder<R> commandLogger(Consumer<List<String>> commandLogger) {
      if (commandLogger == null) {
        throw new NullPointerException("Null commandLogger");
      }
      this.commandLogger = commandLogger;
      return this;
    }
    @Override
    public Exec.Builder<R> environment(Map<String, String> environment) {
      if (environment == null) {
        throw new NullPointerException("Null environment");
      }
      this.environment = environment;
      return this;
    }
    /**
     * Same rule as command(): Exec.Builder.build reads the map through here, so an unset
     * environment throws IllegalStateException.
     */
    @Override
    public Map<String, String> environment() {
      if (environment == null) {
        throw new IllegalStateException("Property \"environment\" has not been set");
      }
      return environment;
    }
    /**
     * Optional.of throws NullPointerException on a null directory, so a directory once set cannot
     * be cleared through this setter.
     */
    @Override
    public Exec.Builder<R> directory(File directory) {
      this.directory = Optional.of(directory);
      return this;
    }
    @Override
    public Exec.Builder<R> redirectErrorStream(boolean redirectErrorStream) {
      this.redirectErrorStream = redirectErrorStream;
      return this;
    }
    @Override
    public Exec.Builder<R> timeout(long timeout) {
      this.timeout = timeout;
      return this;
    }
    @Override
    public Exec.Builder<R> timeUnit(TimeUnit timeUnit) {
      if (timeUnit == null) {
        throw new NullPointerException("Null timeUnit");
      }
      this.timeUnit = timeUnit;
      return this;
    }
    /**
     * Wraps with Optional.of like directory, so a null supplier is rejected with
     * NullPointerException.
     */
    @Override
    public Exec.Builder<R> executorService(Supplier<ExecutorService> executorService) {
      this.executorService = Optional.of(executorService);
      return this;
    }
    @Override
    public Exec.Builder<R> processCleaner(Predicate<Object> processCleaner) {
      if (processCleaner == null) {
        throw new NullPointerException("Null processCleaner");
      }
      this.processCleaner = processCleaner;
      return this;
    }
    @Override
    public Exec.Builder<R> streamHandler(Supplier<StreamHandler<? extends R>> streamHandler) {
      this.streamHandler = Optional.of(streamHandler);
      return this;
    }
    @Override
    public Exec.Builder<R> destroyExecutor(boolean destroyExecutor) {
      this.destroyExecutor = destroyExecutor;
      return this;
    }
    @Override
    public Exec.Builder<R> executor(ProcessExecutor<R> executor) {
      if (executor == null) {
        throw new NullPointerException("Null executor");
      }
      this.executor = executor;
      return this;
    }
    @Override
    public Exec.Builder<R> resultLogger(Consumer<ProcessResult<R>> resultLogger) {
      if (resultLogger == null) {
        throw new NullPointerException("Null resultLogger");
      }
      this.resultLogger = resultLogger;
      return this;
    }
    /**
     * Gathers the names of all unset required properties, each with a leading space, before
     * failing, so one error lists them all: with command and resultLogger unset the message reads
     * Missing required properties: command resultLogger.
     */
    @Override
    Exec<R> autoBuild() {
      if (this.command == null
          || this.commandLogger == null
          || this.environment == null
          || this.redirectErrorStream == null
          || this.timeout == null
          || this.timeUnit == null
          || this.processCleaner == null
          || this.destroyExecutor == null
          || this.executor == null
          || this.resultLogger == null) {
        StringBuilder missing = new StringBuilder();
        if (this.command == null) {
          missing.append(" command");
        }
        if (this.commandLogger == null) {
          missing.append(" commandLogger");
        }
        if (this.environment == null) {
          missing.append(" environment");
        }
        if (this.redirectErrorStream == null) {
          missing.append(" redirectErrorStream");
        }
        if (this.timeout == null) {
          missing.append(" timeout");
        }
        if (this.timeUnit == null) {
          missing.append(" timeUnit");
        }
        if (this.processCleaner == null) {
          missing.append(" processCleaner");
        }
        if (this.destroyExecutor == null) {
          missing.append(" destroyExecutor");
        }
        if (this.executor == null) {
          missing.append(" executor");
        }
        if (this.resultLogger == null) {
          missing.append(" resultLogger");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Every required property is non-null here, so unboxing redirectErrorStream, timeout and
      // destroyExecutor cannot throw.
      return new AutoValue_Exec<>(
          this.command,
          this.commandLogger,
          this.environment,
          this.directory,
          this.redirectErrorStream,
          this.timeout,
          this.timeUnit,
          this.executorService,
          this.processCleaner,
          this.streamHandler,
          this.destroyExecutor,
          this.executor,
          this.resultLogger);
    }
  }

}
