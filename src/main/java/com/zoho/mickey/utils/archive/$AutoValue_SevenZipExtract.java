/*
 * Holds the settings for one archive extraction as an immutable value: archive path, destination,
 * four entry lists, an optional password and a thread count. The constructor rejects null for
 * every reference except the password, and equals and hashCode rely on those non-null fields.
 * Builder gathers settings with null meaning unset, autoBuild checks that all required ones were
 * given before calling the AutoValue_SevenZipExtract constructor, and toBuilder seeds a Builder
 * from an existing value so it can be changed and rebuilt.
 */
package com.zoho.mickey.utils.archive;

import com.zoho.mickey.utils.internal.Nullable;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * All state is final and set once in the constructor; autoBuild creates the concrete
 * AutoValue_SevenZipExtract subclass.
 */
abstract class $AutoValue_SevenZipExtract extends SevenZipExtract {

  private final Path archiveFile;

  private final Path destination;

  private final List<String> entriesToInclude;

  /**
   * The one field that may be null; it keeps the very array that was passed in.
   */
  private final char[] password;

  private final List<String> entriesToExclude;

  private final List<String> entriesToIncludeRecursively;

  private final List<String> entriesToExcludeRecursively;

  /**
   * No range check, so a zero or negative thread count is stored as given.
   */
  private final int noOfThreads;

  /**
   * Throws NullPointerException naming the first null argument in parameter order; lists are
   * stored by reference, not copied.
   */
  $AutoValue_SevenZipExtract(
      Path archiveFile,
      Path destination,
      List<String> entriesToInclude,
      @Nullable char[] password,
      List<String> entriesToExclude,
      List<String> entriesToIncludeRecursively,
      List<String> entriesToExcludeRecursively,
      int noOfThreads) {
    if (archiveFile == null) {
      throw new NullPointerException("Null archiveFile");
    }
    this.archiveFile = archiveFile;
    if (destination == null) {
      throw new NullPointerException("Null destination");
    }
    this.destination = destination;
    if (entriesToInclude == null) {
      throw new NullPointerException("Null entriesToInclude");
    }
    this.entriesToInclude = entriesToInclude;
    // The password is optional, so null is stored without a check.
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
    this.noOfThreads = noOfThreads;
  }

  @Override
  public Path archiveFile() {
    return archiveFile;
  }

  @Override
  public Path destination() {
    return destination;
  }

  @Override
  public List<String> entriesToInclude() {
    return entriesToInclude;
  }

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
  public int noOfThreads() {
    return noOfThreads;
  }

  @Override
  public String toString() {
    return "SevenZipExtract{"
         + "archiveFile=" + archiveFile + ", "
         + "destination=" + destination + ", "
         + "entriesToInclude=" + entriesToInclude + ", "
         + "password=" + Arrays.toString(password) + ", "
         + "entriesToExclude=" + entriesToExclude + ", "
         + "entriesToIncludeRecursively=" + entriesToIncludeRecursively + ", "
         + "entriesToExcludeRecursively=" + entriesToExcludeRecursively + ", "
         + "noOfThreads=" + noOfThreads
        + "}";
  }

  /**
   * Works against any SevenZipExtract through its accessors. Password contents are compared with
   * Arrays.equals, reading the field directly when the other object is this class, and noOfThreads
   * is compared with ==.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SevenZipExtract) {
      SevenZipExtract that = (SevenZipExtract) o;
      return this.archiveFile.equals(that.archiveFile())
          && this.destination.equals(that.destination())
          && this.entriesToInclude.equals(that.entriesToInclude())
          && Arrays.equals(this.password, (that instanceof $AutoValue_SevenZipExtract) ? ((
              $AutoValue_SevenZipExtract) that).password : that.password())
          && this.entriesToExclude.equals(that.entriesToExclude())
          && this.entriesToIncludeRecursively.equals(that.entriesToIncludeRecursively())
          && this.entriesToExcludeRecursively.equals(that.entriesToExcludeRecursively())
          && this.noOfThreads == that.noOfThreads();
    }
    return false;
  }

  /**
   * Uses the same field order as equals: multiply by 1000003, then XOR in the next field's hash,
   * with int overflow wrapping. Arrays.hashCode makes a null password contribute 0 and keeps the
   * hash consistent with the content-based equals.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= archiveFile.hashCode();
    h$ *= 1000003;
    h$ ^= destination.hashCode();
    h$ *= 1000003;
    h$ ^= entriesToInclude.hashCode();
    h$ *= 1000003;
    h$ ^= Arrays.hashCode(password);
    h$ *= 1000003;
    h$ ^= entriesToExclude.hashCode();
    h$ *= 1000003;
    h$ ^= entriesToIncludeRecursively.hashCode();
    h$ *= 1000003;
    h$ ^= entriesToExcludeRecursively.hashCode();
    h$ *= 1000003;
    h$ ^= noOfThreads;
    return h$;
  }

  /**
   * Returns a Builder pre-filled from this value; the value itself stays unchanged.
   */
  @Override
  public SevenZipExtract.Builder toBuilder() {
    return new $AutoValue_SevenZipExtract.Builder(this);
  }

  /**
   * Null fields mark unset properties; noOfThreads is a boxed Integer so that an unset count can
   * be told apart from 0.
   */
  static class Builder extends SevenZipExtract.Builder {
    private Path archiveFile;
    private Path destination;
    private List<String> entriesToInclude;
    private char[] password;
    private List<String> entriesToExclude;
    private List<String> entriesToIncludeRecursively;
    private List<String> entriesToExcludeRecursively;
    private Integer noOfThreads;
    Builder() {
    }
    /**
     * Reads through the accessors, so any SevenZipExtract can seed it; the lists and the password
     * array are shared with the source. noOfThreads is boxed on assignment, so it counts as set.
     */
    private Builder(SevenZipExtract source) {
      this.archiveFile = source.archiveFile();
      this.destination = source.destination();
      this.entriesToInclude = source.entriesToInclude();
      this.password = source.password();
      this.entriesToExclude = source.entriesToExclude();
      this.entriesToIncludeRecursively = source.entriesToIncludeRecursively();
      this.entriesToExcludeRecursively = source.entriesToExcludeRecursively();
      this.noOfThreads = source.noOfThreads();
    }
    /**
     * Setters throw NullPointerException on null, so a required property cannot be unset again,
     * and each returns this for chaining.
     */
    @Override
    public SevenZipExtract.Builder archiveFile(Path archiveFile) {
      if (archiveFile == null) {
        throw new NullPointerException("Null archiveFile");
      }
      this.archiveFile = archiveFile;
      return this;
    }
    /**
     * Package-private read of a property before build; it throws IllegalStateException rather than
     * returning null when the property is unset.
     */
    @Override
    Path archiveFile() {
      if (archiveFile == null) {
        throw new IllegalStateException("Property \"archiveFile\" has not been set");
      }
      return archiveFile;
    }
    @Override
    public SevenZipExtract.Builder destination(Path destination) {
      if (destination == null) {
        throw new NullPointerException("Null destination");
      }
      this.destination = destination;
      return this;
    }
    @Override
    Path destination() {
      if (destination == null) {
        throw new IllegalStateException("Property \"destination\" has not been set");
      }
      return destination;
    }
    @Override
    public SevenZipExtract.Builder entriesToInclude(List<String> entriesToInclude) {
      if (entriesToInclude == null) {
        throw new NullPointerException("Null entriesToInclude");
      }
      this.entriesToInclude = entriesToInclude;
      return this;
    }
    /**
     * No null check, so null means no password.
     */
    @Override
    public SevenZipExtract.Builder password(char[] password) {
      this.password = password;
      return this;
    }
    @Override
    public SevenZipExtract.Builder entriesToExclude(List<String> entriesToExclude) {
      if (entriesToExclude == null) {
        throw new NullPointerException("Null entriesToExclude");
      }
      this.entriesToExclude = entriesToExclude;
      return this;
    }
    @Override
    public SevenZipExtract.Builder entriesToIncludeRecursively(List<String> entriesToIncludeRecursively) {
      if (entriesToIncludeRecursively == null) {
        throw new NullPointerException("Null entriesToIncludeRecursively");
      }
      this.entriesToIncludeRecursively = entriesToIncludeRecursively;
      return this;
    }
    @Override
    public SevenZipExtract.Builder entriesToExcludeRecursively(List<String> entriesToExcludeRecursively) {
      if (entriesToExcludeRecursively == null) {
        throw new NullPointerException("Null entriesToExcludeRecursively");
      }
      this.entriesToExcludeRecursively = entriesToExcludeRecursively;
      return this;
    }
    /**
     * Once boxed, any int, including 0, marks the count as set.
     */
    @Override
    public SevenZipExtract.Builder noOfThreads(int noOfThreads) {
      this.noOfThreads = noOfThreads;
      return this;
    }
    /**
     * The password is not required, so it is left out of the check. All missing required names go
     * into one message, for example "Missing required properties: destination noOfThreads" when
     * only those two were never set.
     */
    @Override
    SevenZipExtract autoBuild() {
      if (this.archiveFile == null
          || this.destination == null
          || this.entriesToInclude == null
          || this.entriesToExclude == null
          || this.entriesToIncludeRecursively == null
          || this.entriesToExcludeRecursively == null
          || this.noOfThreads == null) {
        StringBuilder missing = new StringBuilder();
        if (this.archiveFile == null) {
          missing.append(" archiveFile");
        }
        if (this.destination == null) {
          missing.append(" destination");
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
        if (this.noOfThreads == null) {
          missing.append(" noOfThreads");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Every required value is non-null here, so unboxing noOfThreads for the constructor cannot
      // throw.
      return new AutoValue_SevenZipExtract(
          this.archiveFile,
          this.destination,
          this.entriesToInclude,
          this.password,
          this.entriesToExclude,
          this.entriesToIncludeRecursively,
          this.entriesToExcludeRecursively,
          this.noOfThreads);
    }
  }

}
