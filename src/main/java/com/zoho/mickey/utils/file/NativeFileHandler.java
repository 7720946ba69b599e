package com.zoho.mickey.utils.file;

import com.zoho.mickey.utils.OSUtil;
import com.zoho.mickey.utils.internal.process.Exec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * FileHandler using platform dependent command
 *
 */
public class NativeFileHandler extends AbstractFileHandler {

  private static final Logger LOGGER = Logger.getLogger(NativeFileHandler.class.getName());

  @Override
  protected void internalCreateFileWithDirectories(Path path) {
    // Create parent dir and touch file
    createEmptyDirectory(path.getParent());
    createTouchFile(path);
  }

  private void createEmptyDirectory(Path directory) {
    // -p creates every missing parent and does not fail when the directory already exists.
    List<String> command = OSUtil.isWindows() ? Arrays.asList("cmd", "/c", "mkdir", PathUtils.name(directory)) : Arrays.asList("mkdir", "-p", PathUtils.name(directory));
    execute(command);
  }

  private void createTouchFile(Path file) {
    // The redirection is parsed by cmd itself. It writes the empty output of "type NUL" into the
    // file, creating it.
    List<String> command = OSUtil.isWindows() ? Arrays.asList("cmd", "/c", "type", "NUL", ">", PathUtils.name(file)) : Arrays.asList("touch", PathUtils.name(file));
    execute(command);
  }

  @Override
  protected void internalDelete(Path path) {
    // Windows needs separate commands for files and directories, while rm -rf handles both.
    // delete() has already ensured the path exists.
    if (OSUtil.currentOS() == OSUtil.SimpleOS.Windows) {
      if (PathUtils.isFile(path)) {
        deleteWindowsFile(path);
      } else if (Files.isDirectory(path)) {
        // The contents are removed first; then RMDIR removes the directory itself.
        cleanWindowsDirectory(path);
        deleteWindowsDirectory(path);
      } else {
        throw new UnsupportedOperationException();
      }
    } else {
      deleteUnixFile(path);
    }
  }

  private void deleteWindowsFile(Path path) {
    List<String> command = Arrays.asList("cmd", "/c", "del", PathUtils.name(path), "/Q", "/F");
    execute(command);
  }

  private void deleteUnixFile(Path path) {
    // -r handles directories, -f ignores entries that are already missing, and -v lists removed
    // entries in the logged output.
    List<String> command = Arrays.asList("rm", "-rfv", PathUtils.name(path));
    execute(command);
  }

  @Override
  protected void internalCleanDirectory(Path directory) {
    if (OSUtil.isWindows())
      cleanWindowsDirectory(directory);
    else
      cleanUnixDirectory(directory);
  }

  private void cleanWindowsDirectory(Path directory) {
    Path emptyDirectory = null;
    try {
      // Mirroring an empty temp directory onto the target with /MIR removes everything inside the
      // target but keeps the target itself. The finally block removes the temp directory whether
      // or not ROBOCOPY succeeds.
      emptyDirectory = Files.createTempDirectory("delete");

      // ROBOCOPY <SOURCE FOLDER> <DESTINATION FOLDER> /MIR
      // /MIR :: MIRror a directory tree (equivalent to /E plus /PURGE).

      // /R: n :: number of Retries on failed copies: default 1 million.
      // /W: n :: Wait time between retries: default is 30 seconds.
      List<String> command = Arrays.asList("ROBOCOPY", PathUtils.name(emptyDirectory), PathUtils.name(directory), "/MIR", "/R:3");
      execute(command);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } finally {
      // Delete the temp directory
      if (emptyDirectory != null)
        deleteWindowsDirectory(emptyDirectory);
    }
  }

  private void deleteWindowsDirectory(Path path) {
    List<String> command = Arrays.asList("cmd", "/c", "RMDIR", PathUtils.name(path), "/S", "/Q");
    execute(command);
  }

  // Run through bash so the shell expands the glob; the path is passed as a positional argument
  private void cleanUnixDirectory(Path directory) {
    // The extra "bash" fills $0, so the directory becomes $1. For an empty directory the unmatched
    // glob stays literal, and -f keeps rm from failing on it.
    List<String> command = Arrays.asList("bash", "-c", "shopt -s dotglob; rm -rvf \"$1\"/*", "bash", PathUtils.name(directory));
    execute(command);
  }

  @Override
  protected void internalCopy(Path source, Path destination) {
    PathUtils.checkFilePresent(source);

    if (PathUtils.isFile(source)) {
      // The parent directory is created first so the copy has somewhere to land.
      createEmptyDirectory(destination.getParent());

      if (OSUtil.isWindows())
        copyWindowsFile(source, destination);
      else
        copyUnixFile(source, destination);
    } else if (Files.isDirectory(source)) {
      createEmptyDirectory(destination);

      if (OSUtil.isWindows())
        copyWindowsDirectory(source, destination);
      else
        copyAllFilesInUnixDirectory(source, destination);
    } else {
      throw PathUtils.unknownFileType(source);
    }
  }

  private void copyWindowsDirectory(Path source, Path destination) {
    // ROBOCOPY <SOURCE FOLDER> <DESTINATION FOLDER> /E
    // /E :: copy subdirectories, including Empty ones.
    
    // /R: n :: number of Retries on failed copies: default 1 million.
    // /W: n :: Wait time between retries: default is 30 seconds.
    List<String> command = Arrays.asList("ROBOCOPY", PathUtils.name(source), PathUtils.name(destination), "/E", "/R:3");
    execute(command);
  }

  private void copyWindowsFile(Path source, Path destination) {
    List<String> command = Arrays.asList("cmd", "/c", "COPY", PathUtils.name(source), PathUtils.name(destination));
    execute(command);
  }

  private void copyUnixFile(Path source, Path destination) {
    // -f overwrites an existing destination file, and -v lists copied files in the log.
    List<String> command = Arrays.asList("cp", "-fv", PathUtils.name(source), PathUtils.name(destination));
    execute(command);
  }

  // Run through bash so the shell expands the glob; the paths are passed as positional arguments
  private void copyAllFilesInUnixDirectory(Path source, Path destination) {
    // This copies the contents of the source into the destination, not the source directory
    // itself. The destination was created just before.
    List<String> command = Arrays.asList("bash", "-c", "shopt -s dotglob; cp -rvf \"$1\"/* \"$2\"/", "bash", PathUtils.name(source), PathUtils.name(destination));
    execute(command);
  }

  @Override
  protected void internalMove(Path source, Path destination) {
    if (PathUtils.isFile(source)) {
      createEmptyDirectory(destination.getParent());

      if (OSUtil.isWindows())
        moveWindowsFile(source, destination);
      else
        moveUnixFile(source, destination);
    } else if (Files.isDirectory(source)) {
      createEmptyDirectory(destination);

      if (OSUtil.isWindows()) {
        moveWindowsDirectory(source, destination);
        // After /MOVE, whatever remains in the source is cleaned out, and then the source
        // directory itself is removed.
        cleanWindowsDirectory(source);
        deleteWindowsDirectory(source);
      } else {
        moveAllFilesUnixDirectory(source, destination);
        // This removes the source directory itself once its contents have been moved.
        deleteUnixFile(source);
      }
    } else {
      throw PathUtils.unknownFileType(source);
    }
  }

  private void moveUnixFile(Path source, Path destination) {
    List<String> command = Arrays.asList("mv", "-f", PathUtils.name(source), PathUtils.name(destination));
    execute(command);
  }

  // Run through bash so the shell expands the glob; the paths are passed as positional arguments
  private void moveAllFilesUnixDirectory(Path source, Path destination) {
    List<String> command = Arrays.asList("bash", "-c", "shopt -s dotglob; mv -vf \"$1\"/* \"$2\"/", "bash", PathUtils.name(source), PathUtils.name(destination));
    execute(command);
  }

  private void moveWindowsDirectory(Path source, Path destination) {
    // ROBOCOPY <SOURCE FOLDER> <DESTINATION FOLDER> /MOVE
    // /MOVE :: MOVE files AND dirs (deletes from source after they are copied).
    //
    // /E :: copy subdirectories, including Empty ones.
    
    // /R: n :: number of Retries on failed copies: default 1 million.
    // /W: n :: Wait time between retries: default is 30 seconds.
    List<String> command = Arrays.asList("ROBOCOPY", PathUtils.name(source), PathUtils.name(destination), "/MOVE", "/E", "/R:3");
    execute(command);
  }

  private void moveWindowsFile(Path source, Path destination) {
    // /Y overwrites an existing destination without prompting.
    List<String> command = Arrays.asList("cmd", "/c", "move", "/Y", PathUtils.name(source), PathUtils.name(destination));
    execute(command);
  }

  private void execute(List<String> command) {
    try {
      // The command, its output and its result are logged. Any exception is rethrown as an
      // unchecked RuntimeException.
      Exec.builder(command).logResult(LOGGER).logCommand(LOGGER).logContent(LOGGER).build().execute();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

}
