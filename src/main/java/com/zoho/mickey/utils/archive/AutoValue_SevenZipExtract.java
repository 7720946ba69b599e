/*
 * Concrete value type for SevenZipExtract. The constructor passes all eight components to the
 * superclass unchanged, and toString prints each component in the order they are declared.
 */
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.List;

final class AutoValue_SevenZipExtract extends $AutoValue_SevenZipExtract {
  AutoValue_SevenZipExtract(
      Path archiveFile,
      Path destination,
      List<String> entriesToInclude,
      char[] password,
      List<String> entriesToExclude,
      List<String> entriesToIncludeRecursively,
      List<String> entriesToExcludeRecursively,
      int noOfThreads) {
    super(
        archiveFile,
        destination,
        entriesToInclude,
        password,
        entriesToExclude,
        entriesToIncludeRecursively,
        entriesToExcludeRecursively,
        noOfThreads);
  }

  @Override
  public final String toString() {
    // The password is never printed. A non-null array shows as two block characters and a null one
    // prints as null, so a log line reveals only whether a password was set. For example, a
    // request with password "x" prints password=██.
    return "SevenZipExtract{"
        + "archiveFile=" + archiveFile() + ", "
        + "destination=" + destination() + ", "
        + "entriesToInclude=" + entriesToInclude() + ", "
        + "password=" + (password() != null ? "\u2588\u2588" : null) + ", "
        + "entriesToExclude=" + entriesToExclude() + ", "
        + "entriesToIncludeRecursively=" + entriesToIncludeRecursively() + ", "
        + "entriesToExcludeRecursively=" + entriesToExcludeRecursively() + ", "
        + "noOfThreads=" + noOfThreads()
        + "}";
  }
}
