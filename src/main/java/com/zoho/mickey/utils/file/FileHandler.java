package com.zoho.mickey.utils.file;

import java.nio.file.Path;

import lombok.NonNull;

/**
 * Abstraction layer to perform file operations. The operations are non-negotiable
 * and will either be a success or an exception. A silent failure is not allowed. 
 *
 */
public interface FileHandler {

  /**
   * Touches the file and creates it. If the directories are not already present
   * for the provided path, will be created. If the file already exists, nothing
   * will be done. 
   * 
   * @param path path of a file
   */
  void createFileWithDirectories(@NonNull Path path);

  /**
   * Deletes a path if present, if not nothing will be done. Can be either a 
   * file or a directory. 
   * 
   * @param path path of a file or directory
   */
  void delete(@NonNull Path path);

  /**
   * Cleans all the sub-directories and the file within the provided directory.
   * The provided path should be a directory, if not an IllegalArgumentException
   * will be thrown. 
   * 
   * @param path path of a directory
   */
  void cleanDirectory(@NonNull Path path);

  /**
   * Copies the file to the destination directory. The destination directory may
   * be same as the source directory. The same file will get copied. Can be either a 
   * file or a directory.
   * 
   * If the source file is not present, IllegalArgumentException will be thrown.
   * 
   * @param source path of a directory or a file
   * @param destination path of a directory
   */
  void copyIntoDirectory(@NonNull Path source, @NonNull Path destination);

  /**
   * Copies a file to the provided destination file. The destination file may be 
   * same as the source file. The same file will get copied. Can be either a file 
   * or a directory. 
   * 
   * If the source file is not present, IllegalArgumentException will be thrown.
   * 
   * @param source path of a directory or a file
   * @param destination path of a directory or a file
   */
  void copy(@NonNull Path source, @NonNull Path destination);

  /**
   * Moves the file to the destination directory. The file will no more exists in the
   * source directory. Can be either a file or a directory.
   * 
   * If the source file is not present, IllegalArgumentException will be thrown.
   * 
   * @param source path of a directory or a file
   * @param destination path of a directory
   */
  void moveIntoDirectory(@NonNull Path source, @NonNull Path destination);

  /**
   * Moves a file to the provided destination file. The file will no more exists in the
   * source directory. Can be either a file or a directory.
   * If the source file is not present, IllegalArgumentException will be thrown.
   * 
   * @param source path of a directory or a file
   * @param destination path of a directory or a file
   */
  void move(@NonNull Path source, @NonNull Path destination);

  /**
   * Performs each operation with this {@link FileHandler}. If the operation fails, the wait logic
   * is run, the failure handler validates the paths and the operation is performed again with the
   * fallback {@link FileHandler}. If the operation fails again, exception will be thrown.
   * 
   * @param fallbackFileHandler fallback {@link FileHandler} implementation
   * @param failureHandler failure handler to perform the validation on failure
   * @param waitLogic waiting logic which performs the `wait` in case of failure
   * 
   * @return {@link FileHandler} which falls back to the provided implementation
   */
  default FileHandler withFallback(@NonNull FileHandler fallbackFileHandler, Runnable waitLogic, @NonNull FailureHandler failureHandler) {
    // A null wait logic becomes a no-op, so the catch block needs no null check.
    final Runnable newWaitLogic = waitLogic == null ? () -> {} : waitLogic;

    // Every operation of the returned handler goes through this lambda. Here the paths supplier is
    // only evaluated after a failure.
    return new OperationFileHandler((consumer, paths, operation) -> {
      try {
        // Any exception from this handler leads to exactly one fallback attempt, made after the
        // wait and the validation. If validation throws, the fallback is skipped and that
        // exception propagates. A failure in the fallback is not caught.
        consumer.accept(this); // Try with actual handler
      } catch (Exception e) {
        // wait logic for each failure
        newWaitLogic.run();

        // Validate the paths for each failure
        failureHandler.validate(e, paths.get(), operation);

        // On failure, use fallback
        consumer.accept(fallbackFileHandler);
      }
    });
  }

  /**
   * The pre-check runs before every operation and blocks it by throwing. The wrapped handler still
   * performs its own checks afterwards.
   */
  static FileHandler withPreCheck(@NonNull PreChecker prechecker, @NonNull FileHandler fileHandler) {
    return new OperationFileHandler((consumer, paths, operation) -> {
      // Run the pre-check for each operation
      prechecker.check(paths.get(), operation);

      // Perform the operation
      consumer.accept(fileHandler);
    });
  }

}
