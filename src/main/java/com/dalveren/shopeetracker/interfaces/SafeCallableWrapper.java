/*
 * Adapts a SafeCallable: call() hands this wrapper to SafeCallInvoker.invoke, and safeCall() runs
 * the delegate's call(), not its safeCall().
 */
package com.dalveren.shopeetracker.interfaces;

public final class SafeCallableWrapper implements SafeCallable {
  public final SafeCallable delegate;

  public SafeCallableWrapper(SafeCallable delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object safeCall() {
    return delegate.call();
  }

  @Override
  public final Object call() {
    return SafeCallInvoker.invoke(this);
  }
}
