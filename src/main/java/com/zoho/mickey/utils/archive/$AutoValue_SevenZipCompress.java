/*
 * Holds the settings for one archive compression run as an immutable value: archive path, base
 * directory and how it is included, four entry lists, an optional password, method, level, thread
 * count, memory percentage and header encryption. The constructor rejects null for every reference
 * except the password, so the accessors, equals and hashCode can use those fields without null
 * checks. Builder collects settings one setter at a time, with null meaning unset, and autoBuild
 * checks that all required ones were given before calling the AutoValue_SevenZipCompress
 * constructor. toBuilder goes the other way, seeding a new Builder from an existing value so a
 * copy can be changed and rebuilt.
 */
package com.zoho.mickey.utils.archive;

import com.zoho.mickey.utils.internal.Nullable;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * autoBuild instantiates the concrete AutoValue_SevenZipCompress subclass; all state here is final
 * and set once in the constructor.
 */
abstract class $AutoValue_SevenZipCompress extends SevenZipCompress {

  private final Path archiveFile;

  private final Path baseDirectory;

  private final BaseDirInclusion baseDirInclusion;

  private final List<String> entriesToInclude;

  /**
   * The only field allowed to be null; equals and hashCode treat it by content through Arrays, and
   * password() returns the same array reference that was passed in.
   */
  private final char[] password;

  private final List<String> entriesToExclude;

  private final List<String> entriesToIncludeRecursively;

  private final List<String> entriesToExcludeRecursively;

  private final SevenZipCompress.Method method;

  private final SevenZipCompress.Level level;

  /**
   * Stored as given with no range check, so zero or negative values pass through unchanged.
   */
  private final int noOfThreads;

  private final int memoryPercentage;

  private final boolean encryptHeader;

  /**
   * Checks the arguments in parameter order and throws NullPointerException naming the first null
   * one, so a null baseDirectory gives "Null baseDirectory" even if later arguments are null too.
   * Lists are stored by reference, not copied.
   */
  $AutoValue_SevenZipCompress(
      Path archiveFile,
      Path baseDirectory,
      BaseDirInclusion baseDirInclusion,
      List<String> entriesToInclude,
      @Nullable char[] password,
      List<String> entriesToExclude,
      List<String> entriesToIncludeRecursively,
      List<String> entriesToExcludeRecursively,
      SevenZipCompress.Method method,
      SevenZipCompress.Level level,
      int noOfThreads,
      int memoryPercentage,
      boolean encryptHeader) {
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
    // No null check because the password is optional.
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
    this.noOfThreads = noOfThreads;
    this.memoryPercentage = memoryPercentage;
    this.encryptHeader = encryptHeader;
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

  /**
   * Returns null when no password was set, otherwise the stored array itself.
   */
  @Nullable
  @Override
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
  public SevenZipCompress.Method method() {
    return method;
  }

  @Override
  public SevenZipCompress.Level level() {
    return level;
  }

  @Override
  public int noOfThreads() {
    return noOfThreads;
  }

  @Override
  public int memoryPercentage() {
    return memoryPercentage;
  }

  @Override
  public boolean encryptHeader() {
    return encryptHeader;
  }

  @Override
  public String toString() {
    return "SevenZipCompress{"
         + "archiveFile=" + archiveFile + ", "
         + "baseDirectory=" + baseDirectory + ", "
         + "baseDirInclusion=" + baseDirInclusion + ", "
         + "entriesToInclude=" + entriesToInclude + ", "
         + "password=" + Arrays.toString(password) + ", "
         + "entriesToExclude=" + entriesToExclude + ", "
         + "entriesToIncludeRecursively=" + entriesToIncludeRecursively + ", "
         + "entriesToExcludeRecursively=" + entriesToExcludeRecursively + ", "
         + "method=" + method + ", "
         + "level=" + level + ", "
         + "noOfThreads=" + noOfThreads + ", "
         + "memoryPercentage=" + memoryPercentage + ", "
         + "encryptHeader=" + encryptHeader
        + "}";
  }

  /**
   * Accepts any SevenZipCompress, not only this class, and reads the other side through its
   * accessors, so two separately built values with the same settings are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SevenZipCompress) {
      SevenZipCompress that = (SevenZipCompress) o;
      // Passwords are compared by content with Arrays.equals, so two nulls match and null never
      // matches a non-null array; when the other object is this class its field is read directly
      // instead of through password(). The int and boolean fields are compared with ==.
      return this.archiveFile.equals(that.archiveFile())
          && this.baseDirectory.equals(that.baseDirectory())
          && this.baseDirInclusion.equals(that.baseDirInclusion())
          && this.entriesToInclude.equals(that.entriesToInclude())
          && Arrays.equals(this.password, (that instanceof $AutoValue_SevenZipCompress) ? ((
              $AutoValue_SevenZipCompress) that).password : that.password())
          && this.entriesToExclude.equals(that.entriesToExclude())
          && this.entriesToIncludeRecursively.equals(that.entriesToIncludeRecursively())
          && this.entriesToExcludeRecursively.equals(that.entriesToExcludeRecursively())
          && this.method.equals(that.method())
          && this.level.equals(that.level())
          && this.noOfThreads == that.noOfThreads()
          && this.memoryPercentage == that.memoryPercentage()
          && this.encryptHeader == that.encryptHeader();
    }
    return false;
  }

  /**
   * Folds the fields in the same order as equals: multiply the running value by 1000003, then XOR
   * in the next field's hash, letting int overflow wrap. Starting from 1, the value is 1000003
   * just before archiveFile's hash is XORed in. Every field that equals compares feeds in here
   * through a matching hash, so equal values hash equally.
   */
  @Override
  public int hashCode() {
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
    // Arrays.hashCode gives 0 for a null password and a content-based hash otherwise, matching the
    // Arrays.equals used in equals.
    h$ ^= Arrays.hashCode(password);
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
    // int fields are XORed in directly as their own hash.
    h$ ^= noOfThreads;
    h$ *= 1000003;
    h$ ^= memoryPercentage;
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    h$ ^= encryptHeader ? 1231 : 1237;
    return h$;
  }

  /**
   * Starts a Builder that already holds every property of this value, so callers can change a few
   * and build a new instance while this one stays unchanged.
   */
  @Override
  public SevenZipCompress.Builder toBuilder() {
    return new $AutoValue_SevenZipCompress.Builder(this);
  }

  /**
   * Mutable accumulator for one SevenZipCompress where a null field means the property was never
   * set, which is why noOfThreads, memoryPercentage and encryptHeader are boxed here.
   */
  static class Builder extends SevenZipCompress.Builder {
    private Path archiveFile;
    private Path baseDirectory;
    private BaseDirInclusion baseDirInclusion;
    private List<String> entriesToInclude;
    private char[] password;
    private List<String> entriesToExclude;
    private List<String> entriesToIncludeRecursively;
    private List<String> entriesToExcludeRecursively;
    private SevenZipCompress.Method method;
    private SevenZipCompress.Level level;
    private Integer noOfThreads;
    private Integer memoryPercentage;
    private Boolean encryptHeader;
    /**
     * Starts with every property unset.
     */
    Builder() {
    }
    /**
     * Copies through the accessors, so any SevenZipCompress can seed it; the lists and the
     * password array are shared with the source, not copied. The int and boolean values are boxed
     * on assignment, so all three count as set.
     */
    private Builder(SevenZipCompress source) {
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
      this.noOfThreads = source.noOfThreads();
      this.memoryPercentage = source.memoryPercentage();
      this.encryptHeader = source.encryptHeader();
    }
    /**
     * Setters reject null right away with NullPointerException, so a set property can never go
     * back to unset, and each returns this for chaining.
     */
    @Override
    public SevenZipCompress.Builder archiveFile(Path archiveFile) {
      if (archiveFile == null) {
        throw new NullPointerException("Null archiveFile");
      }
      this.archiveFile = archiveFile;
      return this;
    }
    /**
     * Package-private getter that lets code in this package read a property before build; it
     * throws IllegalStateException instead of returning null when the property is unset.
     */
    @Override
    Path archiveFile() {
      if (archiveFile == null) {
        throw new IllegalStateException("Property \"archiveFile\" has not been set");
      }
      return archiveFile;
    }
    @Override
    public SevenZipCompress.Builder baseDirectory(Path baseDirectory) {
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
    public SevenZipCompress.Builder baseDirInclusion(BaseDirInclusion baseDirInclusion) {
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
    public SevenZipCompress.Builder entriesToInclude(List<String> entriesToInclude) {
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
     * The only setter without a null check; passing null leaves the value with no password.
     */
    @Override
    public SevenZipCompress.Builder password(@Nullable char[] password) {
      this.password = password;
      return this;
    }
    @Override
    public SevenZipCompress.Builder entriesToExclude(List<String> entriesToExclude) {
      if (entriesToExclude == null) {
        throw new NullPointerException("Null entriesToExclude");
      }
      this.entriesToExclude = entriesToExclude;
      return this;
    }
    @Override
    public SevenZipCompress.Builder entriesToIncludeRecursively(List<String> entriesToIncludeRecursively) {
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
    public SevenZipCompress.Builder entriesToExcludeRecursively(List<String> entriesToExcludeRecursively) {
      if (entriesToExcludeRecursively == null) {
        throw new NullPointerException("Null entriesToExcludeRecursively");
      }
      this.entriesToExcludeRecursively = entriesToExcludeRecursively;
      return this;
    }
    @Override
    public SevenZipCompress.Builder method(SevenZipCompress.Method method) {
      if (method == null) {
        throw new NullPointerException("Null method");
      }
      this.method = method;
      return this;
    }
    @Override
    public SevenZipCompress.Builder level(SevenZipCompress.Level level) {
      if (level == null) {
        throw new NullPointerException("Null level");
      }
      this.level = level;
      return this;
    }
    /**
     * Boxed to Integer on assignment, so any int, including 0 or a negative number, counts as set.
     */
    @Override
    public SevenZipCompress.Builder noOfThreads(int noOfThreads) {
      this.noOfThreads = noOfThreads;
      return this;
    }
    @Override
    public SevenZipCompress.Builder memoryPercentage(int memoryPercentage) {
      this.memoryPercentage = memoryPercentage;
      return this;
    }
    /**
     * Takes a Boolean rather than a boolean, so it needs its own null check.
     */
    @Override
    public SevenZipCompress.Builder encryptHeader(Boolean encryptHeader) {
      if (encryptHeader == null) {
        throw new NullPointerException("Null encryptHeader");
      }
      this.encryptHeader = encryptHeader;
      return this;
    }
    /**
     * Checks every required property in one pass, leaving out the password because null is
     * allowed. If any are unset, it names all of them in one IllegalStateException, for example
     * "Missing required properties: archiveFile level" when only those two were never set.
     */
    @Override
    SevenZipCompress autoBuild() {
      if (this.archiveFile == null
          || this.baseDirectory == null
          || this.baseDirInclusion == null
          || this.entriesToInclude == null
          || this.entriesToExclude == null
          || this.entriesToIncludeRecursively == null
          || this.entriesToExcludeRecursively == null
          || this.method == null
          || this.level == null
          || this.noOfThreads == null
          || this.memoryPercentage == null
          || this.encryptHeader == null) {
        StringBuilder missing = new StringBuilder();
        if (this.archiveFile == null) {
          missing.append(" archiveFile");
        }
        if (this.baseDirectory == null) {
          missing.append(" baseDirectory");
        }
        if (this.baseDirInclusion == null) {
          missing.append(" baseDirInclusion");
        }
        if (this.entriesToInclude == null) {
          missing.append(" entriesToInclude");
        }
        if (this.entriesToExclude == null) {
          missing.append(" entriesToExclude");
        }
        if (this.entriesToIncludeRecursively == null) {
          missing.append(" entriesToIncludeRecursively");
        }
        if (this.entriesToExcludeRecursively == null) {
          missing.append(" entriesToExcludeRecursively");
        }
        if (this.method == null) {
          missing.append(" method");
        }
        if (this.level == null) {
          missing.append(" level");
        }
        if (this.noOfThreads == null) {
          missing.append(" noOfThreads");
        }
        if (this.memoryPercentage == null) {
          missing.append(" memoryPercentage");
        }
        if (this.encryptHeader == null) {
          missing.append(" encryptHeader");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Every required value is non-null at this point, so unboxing the Integer and Boolean fields
      // for the constructor cannot throw.
      return new AutoValue_SevenZipCompress(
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
          this.noOfThreads,
          this.memoryPercentage,
          this.encryptHeader);
    }
  }

}
