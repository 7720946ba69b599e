package com.zoho.mickey.utils.file;

import java.nio.file.Files;
import java.nio.file.Path;

import lombok.NonNull;

/**
 * Abstraction of all the common operations to be validated
 */
abstract class AbstractFileHandler implements FileHandler {

  /**
   * Final so every implementation gets the same argument checks. Subclasses only supply the
   * internal step, which can rely on those checks having passed.
   */
  @Override
  public final void createFileWithDirectories(@NonNull Path path) {
    // An existing regular file makes this a no-op. An existing directory or other non-file entry
    // is rejected rather than replaced.
    if (Files.exists(path)) {
      if (Files.isRegularFile(path))
        return;
      throw new UnsupportedOperationException("Provide path [" + path + "] already exists and is not a file");
    }
    internalCreateFileWithDirectories(path);
  }

  /**
   * Create a file and its directories if required. The directory which to created already
   * checked. The path should not be present before calling this method, verified/checked by
   * {@link #createFileWithDirectories(Path)}
   * 
   * @param path path of a file
   */
  protected abstract void internalCreateFileWithDirectories(Path path);

  @Override
  public final void delete(@NonNull Path path) {
    // A missing path is a silent no-op, so internalDelete only ever receives a path that existed
    // at check time.
    if (!Files.exists(path)) {
      return;
    }
    internalDelete(path);
  }

  /**
   * Delete either a file or a directory. All the files present in the provided path is checked and
   * not null. {@link #delete(Path)}
   * 
   * @param path path of a file or directory to delete
   */
  protected abstract void internalDelete(Path path);

  @Override
  public final void cleanDirectory(@NonNull Path directory) {
    // A missing path or a non-directory fails with IllegalArgumentException before anything is
    // removed.
    PathUtils.validateIsDirectory(directory);
    internalCleanDirectory(directory);
  }

  /**
   * Clean everything inside the directory. The provided path is checked to be a directory
   * and not null. {@link #cleanDirectory(Path)}
   * 
   * @param directory path of a directory to clean
   */
  protected abstract void internalCleanDirectory(Path directory);

  @Override
  public final void copyIntoDirectory(@NonNull Path source, @NonNull Path directory) {
    // Only the source is checked here. The destination may or may not exist, and the
    // implementation decides how to treat it.
    PathUtils.checkFilePresent(source);

    // The copy keeps the source's own name, e.g. copying /a/b.txt into /c targets /c/b.txt.
    internalCopy(source, directory.resolve(source.getFileName()));
  }

  @Override
  public final void copy(@NonNull Path source, @NonNull Path destination) {
    PathUtils.checkFilePresent(source);

    internalCopy(source, destination);
  }

  /**
   * Copy file or directory from source to destination. All the files present in the provided path
   * is checked and not null. {@link #copy(Path, Path)} {@link #copyIntoDirectory(Path, Path)}
   * 
   * @param source path of a directory or a file
   * @param destination path of a directory or a file
   */
  protected abstract void internalCopy(Path source, Path destination);

  @Override
  public final void moveIntoDirectory(@NonNull Path source, @NonNull Path directory) {
    PathUtils.checkFilePresent(source);

    // Same naming rule as copyIntoDirectory: moving /a/b into /c targets /c/b.
    internalMove(source, directory.resolve(source.getFileName()));
  }

  @Override
  public final void move(@NonNull Path source, @NonNull Path destination) {
    PathUtils.checkFilePresent(source);

    internalMove(source, destination);
  }

  /**
   * Move file or directory from source to destination. All the files present in the provided path is
   * checked and not null. {@link #move(Path, Path)} {@link #moveIntoDirectory(Path, Path)}
   * 
   * @param source path of a directory or a file
   * @param destination path of a directory or a file
   */
  protected abstract void internalMove(Path source, Path destination);

}
