package com.zoho.mickey.utils.file;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.Consumer;

/**
 * FileHandler using NIO for file system activities
 *
 */
public class NIOHandler extends AbstractFileHandler {

  @Override
  protected void internalCreateFileWithDirectories(Path path) {
    // Create directory
    checkAndCreateDir(path.getParent());

    // Checked IOExceptions are wrapped in UncheckedIOException throughout, keeping the FileHandler
    // methods free of checked exceptions. If the file appears after the caller's existence check,
    // createFile fails here.
    try {
      // Create file
      Files.createFile(path);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  protected void internalDelete(Path path) {
    // Links are tested first because Files.isDirectory follows them. A link to a directory is
    // therefore deleted as a link, and the tree it points to is left alone.
    if (PathUtils.isFile(path)) {
      deleteRegularFile(path);
    } else if (Files.isDirectory(path)) {
      // true removes the root directory as well as its contents.
      cleanExistingDirectory(path, true);
    } else {
      throw PathUtils.unknownFileType(path);
    }
  }

  /**
   * Class which implement {@link SimpleFileVisitor}. To perform the file operation in
   * {@link Files#walkFileTree(Path, java.nio.file.FileVisitor)}
   *
   */
  private static class OperationFileVisitor extends SimpleFileVisitor<Path> {

    private final Consumer<Path> preVisitDirectory;
    private final Consumer<Path> visitFile;
    private final Consumer<Path> postVisitDirectory;

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes a) {
      preVisitDirectory.accept(dir);
      return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes a) {
      visitFile.accept(file);
      return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
      // A failure while listing a directory's entries is rethrown, so that directory is never
      // passed to the post-visit action.
      if (exc != null)
        throw exc;
      postVisitDirectory.accept(dir);
      return FileVisitResult.CONTINUE;
    }

    public OperationFileVisitor(Consumer<Path> preVisitDirectory, Consumer<Path> visitFile, Consumer<Path> postVisitDirectory) {
      this.preVisitDirectory = preVisitDirectory;
      this.visitFile = visitFile;
      this.postVisitDirectory = postVisitDirectory;
    }
  }

  /**
   * Function to walk the user provided directory using {@link Files#walkFileTree(Path, java.nio.file.FileVisitor)}.
   * To perform the file operation, FileHandler will pass an {@link java.util.function.Consumer lambda}
   * 
   * @param source path of a directory
   * @param preVisitDirectoryFunction {@link java.util.function.Consumer lambda} to be triggered before visiting directory
   * @param visitFileFunction {@link java.util.function.Consumer lambda} to be triggered while visiting a file
   * @param postVisitDirectoryFunction {@link java.util.function.Consumer lambda} to be triggered after visiting a directory
   */
  private void walkFileTree(Path source, Consumer<Path> preVisitDirectoryFunction, Consumer<Path> visitFileFunction,
      Consumer<Path> postVisitDirectoryFunction) {
    try {
      Files.walkFileTree(source,
          new OperationFileVisitor(preVisitDirectoryFunction, visitFileFunction, postVisitDirectoryFunction));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Deletes the files within the path and deletes the directories apart from the provided path. Once the
   * internal directories are deleted, provided path is deleted or left based on deletedRootDir. If the
   * provided directory is left as it is, will be an empty directory.
   * 
   * @param path path of a directory
   * @param deletedRootDir {@link Boolean} to indicate to delete or left the directory
   */
  private void cleanExistingDirectory(Path path, boolean deletedRootDir) {
    // Post-visit runs only after all children are handled, so each directory is empty when
    // deleted. With deletedRootDir false, the root is skipped and stays as an empty directory.
    Consumer<Path> operation = deletedRootDir ? this::deleteRegularFile : it -> {
      if (!it.equals(path))
        deleteRegularFile(it);
    };
    // Files are deleted during the visit and directories in post-visit. The pre-visit action does
    // nothing.
    walkFileTree(path, it -> {}, this::deleteRegularFile, operation);
  }

  /**
   * Function to delete a file or an empty directory. 
   * 
   * @param path path of a regular file
   */
  private void deleteRegularFile(Path path) {
    try {
      // An entry that is already gone is not an error. A directory must be empty, or deletion
      // throws.
      Files.deleteIfExists(path);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  protected void internalCleanDirectory(Path path) {
    cleanExistingDirectory(path, false);
  }

  @Override
  protected void internalCopy(Path source, Path destination) {
    // A symbolic link counts as a file here. Files.copy without NOFOLLOW_LINKS copies the content
    // the link points to.
    if (PathUtils.isFile(source)) {
      // Files.copy does not create missing parents, so they are created first.
      checkAndCreateDir(destination.getParent());

      copyFile(source, destination);
    } else if (Files.isDirectory(source)) {
      // The destination root is created even when the source directory is empty.
      checkAndCreateDir(destination);

      copyDirectory(source, destination);
    } else {
      throw PathUtils.unknownFileType(source);
    }
  }

  /**
   * Copy the entire directory recursively 
   * 
   * @param source directory path
   * @param destination directory path
   */
  private void copyDirectory(Path source, Path destination) {
    // Each entry lands at the same relative place under the destination. For example, with source
    // /a, file /a/x/y.txt and destination /b, the file goes to /b/x/y.txt. Pre-visit creates each
    // directory before its files arrive.
    walkFileTree(source, directory -> checkAndCreateDir(destination.resolve(source.relativize(directory))),
        file -> copyFile(file, destination.resolve(source.relativize(file))), it -> {});
  }

  /**
   * Copy the file. The target path can be same as the source path(no side effect)
   * 
   * @param source regular file path
   * @param destination regular file path
   */
  private void copyFile(Path source, Path destination) {
    try {
      // REPLACE_EXISTING overwrites an existing target. When source and target are the same file,
      // Files.copy completes without copying.
      Files.copy(source, destination, StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Function to create directories if not present. If present and not a directory, will throw
   * {@link IllegalStateException}
   * 
   * @param directory directories path which to be created
   */
  private void checkAndCreateDir(Path directory) {
    // A non-directory at this path fails with IllegalStateException. Otherwise createDirectories
    // creates every missing level and accepts an existing directory.
    if (Files.exists(directory) && !Files.isDirectory(directory)) {
      throw new IllegalStateException("[" + PathUtils.name(directory) + "] is already present and its not a directory");
    }

    try {
      // Create all the missing parent dirs as well
      Files.createDirectories(directory);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  protected void internalMove(Path source, Path destination) {
    PathUtils.checkFilePresent(source);

    if (PathUtils.isFile(source)) {
      checkAndCreateDir(destination.getParent());

      moveFile(source, destination);
    } else if (Files.isDirectory(source)) {
      checkAndCreateDir(destination);

      moveDirectory(source, destination);
    } else {
      throw PathUtils.unknownFileType(source);
    }
  }

  /**
   * Move the entire directory recursively 
   * 
   * @param source directory path
   * @param destination directory path
   */
  private void moveDirectory(Path source, Path destination) {
    // Files are moved during the walk. Each source directory is deleted in post-visit, once its
    // entries have been moved out.
    walkFileTree(source, directory -> checkAndCreateDir(destination.resolve(source.relativize(directory))),
        file -> moveFile(file, destination.resolve(source.relativize(file))), this::deleteRegularFile);
  }

  /**
   * Move the file
   * 
   * @param source regular file path
   * @param destination regular file path
   */
  private void moveFile(Path source, Path destination) {
    try {
      // REPLACE_EXISTING overwrites a file already at the destination.
      Files.move(source, destination, StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

}
