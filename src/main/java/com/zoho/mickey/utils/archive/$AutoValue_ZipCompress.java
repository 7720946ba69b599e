/*
 * Holds the settings for packing files into a zip archive as an immutable value: archive path,
 * base directory and how it is included, four lists of entry names to include or exclude plainly
 * or recursively, an optional password, method, level, encryption method and thread count. The
 * nested Builder gathers these through chained setters. Its autoBuild checks that every value
 * except the password is set, then hands them to the AutoValue_ZipCompress constructor. That class
 * extends this one. The constructor here rejects null for the same values, so only the password
 * can be null in an instance. equals, hashCode and toString cover all twelve values, and toBuilder
 * turns an instance back into a builder.
 */
package com.zoho.mickey.utils.archive;

import com.zoho.mickey.utils.internal.Nullable;

import java.nio.file.Path;
import java.util.List;

/**
 * Package-private and abstract, so instances come only through a concrete subclass in this
 * package, such as the one autoBuild constructs.
 */
abstract class $AutoValue_ZipCompress extends ZipCompress {

  private final Path archiveFile;

  private final Path baseDirectory;

  private final BaseDirInclusion baseDirInclusion;

  private final List<String> entriesToInclude;

  /**
   * The one field allowed to be null; as a char array it is compared, hashed and printed by
   * content through java.util.Arrays rather than by reference.
   */
  private final char[] password;

  private final List<String> entriesToExclude;

  private final List<String> entriesToIncludeRecursively;

  private final List<String> entriesToExcludeRecursively;

  private final ZipCompress.Method method;

  private final ZipCompress.Level level;

  private final ZipCompress.EncryptionMethod encryptionMethod;

  /**
   * Primitive, so a built instance always has a thread count; detecting an unset count is left to
   * the builder's boxed field.
   */
  private final int noOfThreads;

  /**
   * Checks the required values in parameter order and throws NullPointerException naming the first
   * null one, e.g. a null baseDirectory together with a null method gives "Null baseDirectory".
   * The password and thread count are stored unchecked, so any int, zero or negative included,
   * gets through.
   */
  $AutoValue_ZipCompress(
      Path archiveFile,
      Path baseDirectory,
      BaseDirInclusion baseDirInclusion,
      List<String> entriesToInclude,
      @Nullable char[] password,
      List<String> entriesToExclude,
      List<String> entriesToIncludeRecursively,
      List<String> entriesToExcludeRecursively,
      ZipCompress.Method method,
      ZipCompress.Level level,
      ZipCompress.EncryptionMethod encryptionMethod,
      int noOfThreads) {
    if (archiveFile == null) {
      throw new NullPointerException("Null archiveFile");
    }
    this.archiveFile = archiveFile;
    if (baseDirectory == null) {
      throw new NullPointerException("Null baseDirectory");
    }
    this.baseDirectory = baseDirectory;
    if (baseDirInclusion == null) {
      throw new NullPointerException("Null baseDirInclusion");
    }
    this.baseDirInclusion = baseDirInclusion;
    if (entriesToInclude == null) {
      throw new NullPointerException("Null entriesToInclude");
    }
    this.entriesToInclude = entriesToInclude;
    this.password = password;
    if (entriesToExclude == null) {
      throw new NullPointerException("Null entriesToExclude");
    }
    this.entriesToExclude = entriesToExclude;
    if (entriesToIncludeRecursively == null) {
      throw new NullPointerException("Null entriesToIncludeRecursively");
    }
    this.entriesToIncludeRecursively = entriesToIncludeRecursively;
    if (entriesToExcludeRecursively == null) {
      throw new NullPointerException("Null entriesToExcludeRecursively");
    }
    this.entriesToExcludeRecursively = entriesToExcludeRecursively;
    if (method == null) {
      throw new NullPointerException("Null method");
    }
    this.method = method;
    if (level == null) {
      throw new NullPointerException("Null level");
    }
    this.level = level;
    if (encryptionMethod == null) {
      throw new NullPointerException("Null encryptionMethod");
    }
    this.encryptionMethod = encryptionMethod;
    this.noOfThreads = noOfThreads;
  }

  @Override
  public Path archiveFile() {
    return archiveFile;
  }

  @Override
  public Path baseDirectory() {
    return baseDirectory;
  }

  @Override
  public BaseDirInclusion baseDirInclusion() {
    return baseDirInclusion;
  }

  @Override
  public List<String> entriesToInclude() {
    return entriesToInclude;
  }

  @Override
  @Nullable
  public char[] password() {
    return password;
  }

  @Override
  public List<String> entriesToExclude() {
    return entriesToExclude;
  }

  @Override
  public List<String> entriesToIncludeRecursively() {
    return entriesToIncludeRecursively;
  }

  @Override
  public List<String> entriesToExcludeRecursively() {
    return entriesToExcludeRecursively;
  }

  @Override
  public ZipCompress.Method method() {
    return method;
  }

  @Override
  public ZipCompress.Level level() {
    return level;
  }

  @Override
  public ZipCompress.EncryptionMethod encryptionMethod() {
    return encryptionMethod;
  }

  @Override
  public int noOfThreads() {
    return noOfThreads;
  }

  /**
   * Lists every value as name=value in field order; Arrays.toString prints a null password as
   * "null" and a set one as a bracketed list of its characters.
   */
  @Override
  public String toString() {
    return "ZipCompress{"
        + "archiveFile=" + archiveFile + ", "
        + "baseDirectory=" + baseDirectory + ", "
        + "baseDirInclusion=" + baseDirInclusion + ", "
        + "entriesToInclude=" + entriesToInclude + ", "
        + "password=" + java.util.Arrays.toString(password) + ", "
        + "entriesToExclude=" + entriesToExclude + ", "
        + "entriesToIncludeRecursively=" + entriesToIncludeRecursively + ", "
        + "entriesToExcludeRecursively=" + entriesToExcludeRecursively + ", "
        + "method=" + method + ", "
        + "level=" + level + ", "
        + "encryptionMethod=" + encryptionMethod + ", "
        + "noOfThreads=" + noOfThreads
        + "}";
  }

  /**
   * Accepts any ZipCompress, not only this class, by reading the other side through its accessors;
   * the thread count is compared with == and every other value with equals.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ZipCompress) {
      ZipCompress that = (ZipCompress) o;
      // For the password the other object's field is read directly when it is also this class, and
      // its accessor otherwise; Arrays.equals then compares contents and treats two null passwords
      // as equal.
      return this.archiveFile.equals(that.archiveFile())
          && this.baseDirectory.equals(that.baseDirectory())
          && this.baseDirInclusion.equals(that.baseDirInclusion())
          && this.entriesToInclude.equals(that.entriesToInclude())
          && java.util.Arrays.equals(this.password, (that instanceof $AutoValue_ZipCompress) ? (($AutoValue_ZipCompress) that).password : that.password())
          && this.entriesToExclude.equals(that.entriesToExclude())
          && this.entriesToIncludeRecursively.equals(that.entriesToIncludeRecursively())
          && this.entriesToExcludeRecursively.equals(that.entriesToExcludeRecursively())
          && this.method.equals(that.method())
          && this.level.equals(that.level())
          && this.encryptionMethod.equals(that.encryptionMethod())
          && this.noOfThreads == that.noOfThreads();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the values in the same order as equals: multiply the running value by 1000003, then
    // XOR in the next hash, with int overflow wrapping silently. Tracing the start, 1 times
    // 1000003 gives 1000003, which is XORed with archiveFile's hash before the next multiply.
    // Arrays.hashCode yields 0 for a null password and a content hash otherwise, so equal
    // instances hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= archiveFile.hashCode();
    h$ *= 1000003;
    h$ ^= baseDirectory.hashCode();
    h$ *= 1000003;
    h$ ^= baseDirInclusion.hashCode();
    h$ *= 1000003;
    h$ ^= entriesToInclude.hashCode();
    h$ *= 1000003;
    h$ ^= java.util.Arrays.hashCode(password);
    h$ *= 1000003;
    h$ ^= entriesToExclude.hashCode();
    h$ *= 1000003;
    h$ ^= entriesToIncludeRecursively.hashCode();
    h$ *= 1000003;
    h$ ^= entriesToExcludeRecursively.hashCode();
    h$ *= 1000003;
    h$ ^= method.hashCode();
    h$ *= 1000003;
    h$ ^= level.hashCode();
    h$ *= 1000003;
    h$ ^= encryptionMethod.hashCode();
    h$ *= 1000003;
    h$ ^= noOfThreads;
    return h$;
  }

  /**
   * Returns a builder pre-filled from this instance, so one value can be changed and autoBuild
   * called without setting the other eleven again.
   */
  @Override
  public ZipCompress.Builder toBuilder() {
    return new $AutoValue_ZipCompress.Builder(this);
  }

  /**
   * Each field stays null until its setter runs; autoBuild and the checking getters rely on that
   * null to spot a value that was never set.
   */
  static class Builder extends ZipCompress.Builder {
    private Path archiveFile;
    private Path baseDirectory;
    private BaseDirInclusion baseDirInclusion;
    private List<String> entriesToInclude;
    private char[] password;
    private List<String> entriesToExclude;
    private List<String> entriesToIncludeRecursively;
    private List<String> entriesToExcludeRecursively;
    private ZipCompress.Method method;
    private ZipCompress.Level level;
    private ZipCompress.EncryptionMethod encryptionMethod;
    /**
     * Boxed so an unset thread count is null instead of a default 0 that would pass for a real
     * choice.
     */
    private Integer noOfThreads;
    Builder() {
    }
    /**
     * Fills every field through the source's accessors, so any ZipCompress works as a source and
     * autoBuild finds nothing missing afterwards.
     */
    private Builder(ZipCompress source) {
      this.archiveFile = source.archiveFile();
      this.baseDirectory = source.baseDirectory();
      this.baseDirInclusion = source.baseDirInclusion();
      this.entriesToInclude = source.entriesToInclude();
      this.password = source.password();
      this.entriesToExclude = source.entriesToExclude();
      this.entriesToIncludeRecursively = source.entriesToIncludeRecursively();
      this.entriesToExcludeRecursively = source.entriesToExcludeRecursively();
      this.method = source.method();
      this.level = source.level();
      this.encryptionMethod = source.encryptionMethod();
      this.noOfThreads = source.noOfThreads();
    }
    /**
     * Each required setter throws NullPointerException at the call on null, so a bad value fails
     * where it is passed instead of later in autoBuild; each returns this for chaining.
     */
    @Override
    public ZipCompress.Builder archiveFile(Path archiveFile) {
      if (archiveFile == null) {
        throw new NullPointerException("Null archiveFile");
      }
      this.archiveFile = archiveFile;
      return this;
    }
    /**
     * Package-private getter that throws IllegalStateException while the value is unset instead of
     * returning null, so package code can read a value already chosen before building.
     */
    @Override
    Path archiveFile() {
      if (archiveFile == null) {
        throw new IllegalStateException("Property \"archiveFile\" has not been set");
      }
      return archiveFile;
    }
    @Override
    public ZipCompress.Builder baseDirectory(Path baseDirectory) {
      if (baseDirectory == null) {
        throw new NullPointerException("Null baseDirectory");
      }
      this.baseDirectory = baseDirectory;
      return this;
    }
    @Override
    Path baseDirectory() {
      if (baseDirectory == null) {
        throw new IllegalStateException("Property \"baseDirectory\" has not been set");
      }
      return baseDirectory;
    }
    @Override
    public ZipCompress.Builder baseDirInclusion(BaseDirInclusion baseDirInclusion) {
      if (baseDirInclusion == null) {
        throw new NullPointerException("Null baseDirInclusion");
      }
      this.baseDirInclusion = baseDirInclusion;
      return this;
    }
    @Override
    BaseDirInclusion baseDirInclusion() {
      if (baseDirInclusion == null) {
        throw new IllegalStateException("Property \"baseDirInclusion\" has not been set");
      }
      return baseDirInclusion;
    }
    @Override
    public ZipCompress.Builder entriesToInclude(List<String> entriesToInclude) {
      if (entriesToInclude == null) {
        throw new NullPointerException("Null entriesToInclude");
      }
      this.entriesToInclude = entriesToInclude;
      return this;
    }
    @Override
    List<String> entriesToInclude() {
      if (entriesToInclude == null) {
        throw new IllegalStateException("Property \"entriesToInclude\" has not been set");
      }
      return entriesToInclude;
    }
    /**
     * The only setter with no null check: null clears any earlier password, and autoBuild accepts
     * either state.
     */
    @Override
    public ZipCompress.Builder password(@Nullable char[] password) {
      this.password = password;
      return this;
    }
    @Override
    public ZipCompress.Builder entriesToExclude(List<String> entriesToExclude) {
      if (entriesToExclude == null) {
        throw new NullPointerException("Null entriesToExclude");
      }
      this.entriesToExclude = entriesToExclude;
      return this;
    }
    @Override
    public ZipCompress.Builder entriesToIncludeRecursively(List<String> entriesToIncludeRecursively) {
      if (entriesToIncludeRecursively == null) {
        throw new NullPointerException("Null entriesToIncludeRecursively");
      }
      this.entriesToIncludeRecursively = entriesToIncludeRecursively;
      return this;
    }
    @Override
    List<String> entriesToIncludeRecursively() {
      if (entriesToIncludeRecursively == null) {
        throw new IllegalStateException("Property \"entriesToIncludeRecursively\" has not been set");
      }
      return entriesToIncludeRecursively;
    }
    @Override
    public ZipCompress.Builder entriesToExcludeRecursively(List<String> entriesToExcludeRecursively) {
      if (entriesToExcludeRecursively == null) {
        throw new NullPointerException("Null entriesToExcludeRecursively");
      }
      this.entriesToExcludeRecursively = entriesToExcludeRecursively;
      return this;
    }
    @Override
    public ZipCompress.Builder method(ZipCompress.Method method) {
      if (method == null) {
        throw new NullPointerException("Null method");
      }
      this.method = method;
      return this;
    }
    @Override
    public ZipCompress.Builder level(ZipCompress.Level level) {
      if (level == null) {
        throw new NullPointerException("Null level");
      }
      this.level = level;
      return this;
    }
    @Override
    public ZipCompress.Builder encryptionMethod(ZipCompress.EncryptionMethod encryptionMethod) {
      if (encryptionMethod == null) {
        throw new NullPointerException("Null encryptionMethod");
      }
      this.encryptionMethod = encryptionMethod;
      return this;
    }
    /**
     * Stores any int without a range check; calling it is the only way noOfThreads becomes
     * non-null, so a builder that never calls it fails in autoBuild.
     */
    @Override
    public ZipCompress.Builder noOfThreads(int noOfThreads) {
      this.noOfThreads = noOfThreads;
      return this;
    }
    /**
     * One combined test decides whether anything is missing; only then does a second pass collect
     * every missing name, not just the first. For example, with archiveFile and method unset the
     * exception reads "Missing required properties: archiveFile method". The password takes no
     * part in either test.
     */
    @Override
    ZipCompress autoBuild() {
      if (archiveFile == null
          || baseDirectory == null
          || baseDirInclusion == null
          || entriesToInclude == null
          || entriesToExclude == null
          || entriesToIncludeRecursively == null
          || entriesToExcludeRecursively == null
          || method == null
          || level == null
          || encryptionMethod == null
          || noOfThreads == null) {
        StringBuilder missing = new StringBuilder();
        if (archiveFile == null) {
          missing.append(" archiveFile");
        }
        if (baseDirectory == null) {
          missing.append(" baseDirectory");
        }
        if (baseDirInclusion == null) {
          missing.append(" baseDirInclusion");
        }
        if (entriesToInclude == null) {
          missing.append(" entriesToInclude");
        }
        if (entriesToExclude == null) {
          missing.append(" entriesToExclude");
        }
        if (entriesToIncludeRecursively == null) {
          missing.append(" entriesToIncludeRecursively");
        }
        if (entriesToExcludeRecursively == null) {
          missing.append(" entriesToExcludeRecursively");
        }
        if (method == null) {
          missing.append(" method");
        }
        if (level == null) {
          missing.append(" level");
        }
        if (encryptionMethod == null) {
          missing.append(" encryptionMethod");
        }
        if (noOfThreads == null) {
          missing.append(" noOfThreads");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Every required value is non-null here, so the constructor's null checks pass and unboxing
      // noOfThreads cannot throw.
      return new AutoValue_ZipCompress(
          this.archiveFile,
          this.baseDirectory,
          this.baseDirInclusion,
          this.entriesToInclude,
          this.password,
          this.entriesToExclude,
          this.entriesToIncludeRecursively,
          this.entriesToExcludeRecursively,
          this.method,
          this.level,
          this.encryptionMethod,
          this.noOfThreads);
    }
  }

}
