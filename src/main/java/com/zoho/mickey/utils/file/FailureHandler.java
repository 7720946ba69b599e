package com.zoho.mickey.utils.file;

import java.nio.file.Path;
import java.util.List;

import lombok.NonNull;

@FunctionalInterface
public interface FailureHandler {

  public void validate(Exception exception, List<Path> paths, String operation);

  /**
   * Wrap the provided pre-checker with the failure handler
   * 
   * @param preChecker pre-checker to run on each failure
   * @return failure handler which runs the pre-check and ignores the exception
   */
  static FailureHandler from(@NonNull PreChecker preChecker) {
    // The exception is ignored. Only the pre-check, by throwing, can stop the fallback from
    // running.
    return (e, paths, operation) ->  preChecker.check(paths, operation);
  }
}
