/*
 * Concrete value type for ZipCompress. The constructor passes all twelve components, from the
 * archive path and base directory to the method, level, encryption method and thread count, to the
 * superclass unchanged. toString prints them in that same order.
 */
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.List;

final class AutoValue_ZipCompress extends $AutoValue_ZipCompress {
  AutoValue_ZipCompress(
      Path archiveFile,
      Path baseDirectory,
      BaseDirInclusion baseDirInclusion,
      List<String> entriesToInclude,
      char[] password,
      List<String> entriesToExclude,
      List<String> entriesToIncludeRecursively,
      List<String> entriesToExcludeRecursively,
      ZipCompress.Method method,
      ZipCompress.Level level,
      ZipCompress.EncryptionMethod encryptionMethod,
      int noOfThreads) {
    // The argument order must match the superclass constructor exactly. Several components share
    // the type List<String>, so swapping two of them would still compile but would mix up the
    // include and exclude filters.
    super(
        archiveFile,
        baseDirectory,
        baseDirInclusion,
        entriesToInclude,
        password,
        entriesToExclude,
        entriesToIncludeRecursively,
        entriesToExcludeRecursively,
        method,
        level,
        encryptionMethod,
        noOfThreads);
  }

  @Override
  public final String toString() {
    // The password is masked as two block characters when it is non-null and printed as null
    // otherwise, so logged requests never contain the secret itself.
    return "ZipCompress{"
        + "archiveFile=" + archiveFile() + ", "
        + "baseDirectory=" + baseDirectory() + ", "
        + "baseDirInclusion=" + baseDirInclusion() + ", "
        + "entriesToInclude=" + entriesToInclude() + ", "
        + "password=" + (password() != null ? "\u2588\u2588" : null) + ", "
        + "entriesToExclude=" + entriesToExclude() + ", "
        + "entriesToIncludeRecursively=" + entriesToIncludeRecursively() + ", "
        + "entriesToExcludeRecursively=" + entriesToExcludeRecursively() + ", "
        + "method=" + method() + ", "
        + "level=" + level() + ", "
        + "encryptionMethod=" + encryptionMethod() + ", "
        + "noOfThreads=" + noOfThreads()
        + "}";
  }
}
