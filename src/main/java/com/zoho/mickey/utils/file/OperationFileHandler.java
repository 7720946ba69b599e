package com.zoho.mickey.utils.file;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import lombok.NonNull;

/**
 * FileHandler which performs every file operation through the provided {@link Operation}
 *
 */
class OperationFileHandler implements FileHandler {

  /*
   * (non-Javadoc) 
   * Functional interface to plug the Operation while instantiating
   * {@link OperationFileHandler}
   */
  @FunctionalInterface
  static interface Operation {

    /**
     * It operates/perform a file operation over the provided paths.
     * 
     * @param action A function to perform the file handler operation over the provided path
     * @param paths provider for the required paths for the operation
     * @param operation name of the operation performed currently
     */
    void operate(Consumer<FileHandler> action, Supplier<List<Path>> paths, String operation);
  }

  /**
   * All seven methods funnel through this single operation. Each call is passed as a Consumer so
   * the same call can be run against any FileHandler, such as a fallback.
   */
  private final Operation operation;

  @Override
  public void createFileWithDirectories(@NonNull Path path) {
    // The paths are supplied lazily, and the operation name is the method name, which pre-checkers
    // and failure handlers receive.
    operation.operate(it -> it.createFileWithDirectories(path),
                      () -> Collections.singletonList(path),
                      "createFileWithDirectories");
  }

  @Override
  public void delete(@NonNull Path path) {
    // Single-path operations report a one-element list.
    operation.operate(it -> it.delete(path), () -> Collections.singletonList(path), "delete");
  }

  @Override
  public void cleanDirectory(@NonNull Path directory) {
    operation.operate(it -> it.cleanDirectory(directory), () -> Collections.singletonList(directory), "cleanDirectory");
  }

  @Override
  public void copy(@NonNull Path source, @NonNull Path destination) {
    // Two-path operations always list the source first, then the destination.
    operation.operate(it -> it.copy(source, destination), () -> Arrays.asList(source, destination), "copy");
  }

  @Override
  public void copyIntoDirectory(@NonNull Path source, @NonNull Path directory) {
    operation.operate(it -> it.copyIntoDirectory(source, directory), () -> Arrays.asList(source, directory), "copyIntoDirectory");
  }

  @Override
  public void move(@NonNull Path source, @NonNull Path destination) {
    operation.operate(it -> it.move(source, destination), () -> Arrays.asList(source, destination), "move");
  }

  @Override
  public void moveIntoDirectory(@NonNull Path source, @NonNull Path directory) {
    operation.operate(it -> it.moveIntoDirectory(source, directory), () -> Arrays.asList(source, directory), "moveIntoDirectory");
  }

  public OperationFileHandler(Operation operation) {
    this.operation = operation;
  }

}
