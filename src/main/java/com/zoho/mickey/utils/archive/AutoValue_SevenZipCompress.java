/*
 * Holds the thirteen compression settings, passes them unchanged to its superclass, and overrides
 * toString. When a password is present, toString shows a fixed placeholder in its place, or null
 * when there is none, so logging the object never prints the password characters.
 */
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.List;

 final class AutoValue_SevenZipCompress extends $AutoValue_SevenZipCompress {

  AutoValue_SevenZipCompress(
      Path arg_archiveFile,
      Path arg_baseDirectory,
      BaseDirInclusion arg_baseDirInclusion,
      List<String> arg_entriesToInclude,
      char[] arg_password,
      List<String> arg_entriesToExclude,
      List<String> arg_entriesToIncludeRecursively,
      List<String> arg_entriesToExcludeRecursively,
      SevenZipCompress.Method arg_method,
      SevenZipCompress.Level arg_level,
      int arg_noOfThreads,
      int arg_memoryPercentage,
      boolean arg_encryptHeader) {
    // Arguments are forwarded in declaration order. Four of them are lists of strings, so swapping
    // two of those would still compile.
    super(arg_archiveFile, arg_baseDirectory, arg_baseDirInclusion, arg_entriesToInclude, arg_password, arg_entriesToExclude, arg_entriesToIncludeRecursively, arg_entriesToExcludeRecursively, arg_method, arg_level, arg_noOfThreads, arg_memoryPercentage, arg_encryptHeader);
  }

  @Override
  public final String toString() {
   // Every other setting prints through its accessor; for example, four threads shows as
   // noOfThreads=4.
   return "SevenZipCompress{"
        + "archiveFile=" + archiveFile()
        + ", baseDirectory=" + baseDirectory()
        + ", baseDirInclusion=" + baseDirInclusion()
        + ", entriesToInclude=" + entriesToInclude()
        + ", password=" + ((password()!= null ) ? "██" : null)
        + ", entriesToExclude=" + entriesToExclude()
        + ", entriesToIncludeRecursively=" + entriesToIncludeRecursively()
        + ", entriesToExcludeRecursively=" + entriesToExcludeRecursively()
        + ", method=" + method()
        + ", level=" + level()
        + ", noOfThreads=" + noOfThreads()
        + ", memoryPercentage=" + memoryPercentage()
        + ", encryptHeader=" + encryptHeader()
        + '}';
  }
}
