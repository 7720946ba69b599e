/*
 * Holds the settings for unpacking a zip archive as an immutable value: archive path, destination,
 * four lists of entry names to include or exclude plainly or recursively, an optional password and
 * a thread count. The nested Builder gathers them through chained setters. Its autoBuild passes
 * them to the AutoValue_ZipExtract constructor once every value but the password has been set. The
 * constructor rejects null for the same values. equals, hashCode and toString cover all eight,
 * handling the password array by content, and toBuilder copies an instance back into a builder.
 */
package com.zoho.mickey.utils.archive;

import com.zoho.mickey.utils.internal.Nullable;

import java.nio.file.Path;
import java.util.List;

/**
 * Package-private and abstract, so instances are made only through a concrete subclass in this
 * package, as autoBuild does.
 */
abstract class $AutoValue_ZipExtract extends ZipExtract {

  private final Path archiveFile;

  private final Path destination;

  private final List<String> entriesToInclude;

  /**
   * Only this field may be null; Arrays methods give it content-based equality, hashing and
   * printing.
   */
  private final char[] password;

  private final List<String> entriesToExclude;

  private final List<String> entriesToIncludeRecursively;

  private final List<String> entriesToExcludeRecursively;

  private final int noOfThreads;

  /**
   * Tests the required values in parameter order and throws NullPointerException for the first
   * null one. With both destination and entriesToExclude null, the message is "Null destination".
   * The password and thread count are stored without checks.
   */
  $AutoValue_ZipExtract(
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
  public int noOfThreads() {
    return noOfThreads;
  }

  /**
   * Prints the values in field order; a null password appears as "null" through Arrays.toString.
   */
  @Override
  public String toString() {
    return "ZipExtract{"
        + "archiveFile=" + archiveFile + ", "
        + "destination=" + destination + ", "
        + "entriesToInclude=" + entriesToInclude + ", "
        + "password=" + java.util.Arrays.toString(password) + ", "
        + "entriesToExclude=" + entriesToExclude + ", "
        + "entriesToIncludeRecursively=" + entriesToIncludeRecursively + ", "
        + "entriesToExcludeRecursively=" + entriesToExcludeRecursively + ", "
        + "noOfThreads=" + noOfThreads
        + "}";
  }

  /**
   * Works against any ZipExtract by calling its accessors, so another subclass with the same
   * values compares equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ZipExtract) {
      ZipExtract that = (ZipExtract) o;
      // The password is read from the field when the other object is this class and from
      // password() otherwise, then compared by content with Arrays.equals, where two nulls match.
      return this.archiveFile.equals(that.archiveFile())
          && this.destination.equals(that.destination())
          && this.entriesToInclude.equals(that.entriesToInclude())
          && java.util.Arrays.equals(this.password, (that instanceof $AutoValue_ZipExtract) ? (($AutoValue_ZipExtract) that).password : that.password())
          && this.entriesToExclude.equals(that.entriesToExclude())
          && this.entriesToIncludeRecursively.equals(that.entriesToIncludeRecursively())
          && this.entriesToExcludeRecursively.equals(that.entriesToExcludeRecursively())
          && this.noOfThreads == that.noOfThreads();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as equals order: multiply by 1000003, then XOR the next hash, over eight values
    // with silent int overflow. The last step XORs noOfThreads itself, so thread counts 2 and 3
    // with all else equal give results differing only in the lowest bit.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= archiveFile.hashCode();
    h$ *= 1000003;
    h$ ^= destination.hashCode();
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
    h$ ^= noOfThreads;
    return h$;
  }

  /**
   * Gives a builder already holding this instance's values, ready for a change and a rebuild.
   */
  @Override
  public ZipExtract.Builder toBuilder() {
    return new $AutoValue_ZipExtract.Builder(this);
  }

  /**
   * Fields hold null until set, which is how autoBuild and the checking getters tell an unset
   * value from a chosen one.
   */
  static class Builder extends ZipExtract.Builder {
    private Path archiveFile;
    private Path destination;
    private List<String> entriesToInclude;
    private char[] password;
    private List<String> entriesToExclude;
    private List<String> entriesToIncludeRecursively;
    private List<String> entriesToExcludeRecursively;
    /**
     * Boxed so that a thread count never given stays null rather than defaulting to 0.
     */
    private Integer noOfThreads;
    Builder() {
    }
    /**
     * Copies each value through the source's accessors, so toBuilder output passes autoBuild
     * unchanged.
     */
    private Builder(ZipExtract source) {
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
     * Required setters fail with NullPointerException at the call on null and return this for
     * chaining.
     */
    @Override
    public ZipExtract.Builder archiveFile(Path archiveFile) {
      if (archiveFile == null) {
        throw new NullPointerException("Null archiveFile");
      }
      this.archiveFile = archiveFile;
      return this;
    }
    /**
     * Throws IllegalStateException while unset rather than returning null, letting package code
     * read a value chosen earlier.
     */
    @Override
    Path archiveFile() {
      if (archiveFile == null) {
        throw new IllegalStateException("Property \"archiveFile\" has not been set");
      }
      return archiveFile;
    }
    @Override
    public ZipExtract.Builder destination(Path destination) {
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
    public ZipExtract.Builder entriesToInclude(List<String> entriesToInclude) {
      if (entriesToInclude == null) {
        throw new NullPointerException("Null entriesToInclude");
      }
      this.entriesToInclude = entriesToInclude;
      return this;
    }
    /**
     * No null check: null here leaves the password unset, and autoBuild allows that.
     */
    @Override
    public ZipExtract.Builder password(char[] password) {
      this.password = password;
      return this;
    }
    @Override
    public ZipExtract.Builder entriesToExclude(List<String> entriesToExclude) {
      if (entriesToExclude == null) {
        throw new NullPointerException("Null entriesToExclude");
      }
      this.entriesToExclude = entriesToExclude;
      return this;
    }
    @Override
    public ZipExtract.Builder entriesToIncludeRecursively(List<String> entriesToIncludeRecursively) {
      if (entriesToIncludeRecursively == null) {
        throw new NullPointerException("Null entriesToIncludeRecursively");
      }
      this.entriesToIncludeRecursively = entriesToIncludeRecursively;
      return this;
    }
    @Override
    public ZipExtract.Builder entriesToExcludeRecursively(List<String> entriesToExcludeRecursively) {
      if (entriesToExcludeRecursively == null) {
        throw new NullPointerException("Null entriesToExcludeRecursively");
      }
      this.entriesToExcludeRecursively = entriesToExcludeRecursively;
      return this;
    }
    /**
     * Any int is stored, zero and negatives included; skipping this call leaves noOfThreads null
     * and makes autoBuild fail.
     */
    @Override
    public ZipExtract.Builder noOfThreads(int noOfThreads) {
      this.noOfThreads = noOfThreads;
      return this;
    }
    /**
     * Checks the seven required values together, then names every missing one in field order. With
     * destination and noOfThreads unset, the exception reads "Missing required properties:
     * destination noOfThreads".
     */
    @Override
    ZipExtract autoBuild() {
      if (archiveFile == null
          || destination == null
          || entriesToInclude == null
          || entriesToExclude == null
          || entriesToIncludeRecursively == null
          || entriesToExcludeRecursively == null
          || noOfThreads == null) {
        StringBuilder missing = new StringBuilder();
        if (archiveFile == null) {
          missing.append(" archiveFile");
        }
        if (destination == null) {
          missing.append(" destination");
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
        if (noOfThreads == null) {
          missing.append(" noOfThreads");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // All required values are known non-null here, so the constructor's checks pass and
      // noOfThreads unboxes safely to int.
      return new AutoValue_ZipExtract(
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
