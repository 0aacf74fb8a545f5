/*
 * A checked exception with no message or cause, distinguished only by its type.
 */
package com.dalveren.app.network.processors.coroutine;

public final class CoroutineCancelledException extends Exception {
  
}
