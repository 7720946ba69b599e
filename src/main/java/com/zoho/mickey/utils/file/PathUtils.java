package com.zoho.mickey.utils.file;

import java.nio.file.Files;
import java.nio.file.Path;

final class PathUtils {

  /**
   * To get the exact path of a file, normalized and absolute.
   */
  public static String name(Path source) {
    // Normalizing first removes "." and "x/.." segments before the path is resolved against the
    // working directory, e.g. "a/../b" in /work becomes /work/b.
    return source.normalize()
                 .toAbsolutePath()
                 .toString();
  }
  
  /**
   * Whether the provided path is a regular file or symlink
   */
  public static boolean isFile(Path source) {
    // isRegularFile follows links, but isSymbolicLink does not. Every link, including one to a
    // directory or a broken one, is therefore treated as a file.
    return Files.isRegularFile(source) || Files.isSymbolicLink(source);
  }
  
  /**
   * Checks whether the file is a directory or not
   */
  public static void validateIsDirectory(Path directory) {
    if (!Files.isDirectory(directory))
      throw new IllegalArgumentException("Provided path [" + name(directory) + "] should be directory");
  }
  
  /**
   * Function to check whether the file is present or not
   */
  public static void checkFilePresent(Path source) {
    // Files.exists follows links, so a broken link counts as absent.
    if (!Files.exists(source))
      throw new IllegalArgumentException("Provided path [" + name(source) + "] should be present");
  }
  
  /**
   * Returned rather than thrown, so callers write "throw unknownFileType(...)" and the compiler
   * sees that the branch ends.
   */
  public static UnsupportedOperationException unknownFileType(Path source) {
    return new UnsupportedOperationException("Unknown File type for [" + name(source) + "]");
  }
  
  private PathUtils() {
    // Utility class
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  
}
