package com.zoho.mickey.utils.file;

import java.nio.file.Path;
import java.util.List;

/** 
 * It validates all the provided paths before performing the file
 * handler operation.
 *
 */
@FunctionalInterface
public interface PreChecker {

  /**
   * Validates whether all the file paths are valid for performing the 
   * actual operation
   * 
   * @param paths provided paths for performing the file operations
   * @param operation operation to be performed
   */
  public void check(List<Path> paths, String operation);


  /**
   * To perform multiple pre-checks
   * 
   * @param secondaryCheck secondary pre-check to be performed after the current pre-check
   * @return combined pre-checker 
   */
  default PreChecker andThen(PreChecker secondaryCheck) {
    // Both checks receive the same paths and operation name. If the first throws, the second never
    // runs, so the order of chaining matters.
    return (paths, operation) -> {
      this.check(paths, operation);  
      secondaryCheck.check(paths, operation);  
    };
  }
}
