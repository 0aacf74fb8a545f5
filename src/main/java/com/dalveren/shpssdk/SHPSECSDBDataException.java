/*
 * Unchecked exception carrying only a message, so callers need no throws clause.
 */
package com.dalveren.shpssdk;

public final class SHPSECSDBDataException extends RuntimeException {
  public SHPSECSDBDataException(String message) {
    super(message);
  }
}
