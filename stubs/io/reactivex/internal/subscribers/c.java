/*
 * Stand-in for io.reactivex.internal.subscribers.c, an R8 name of the product's build that no published RxJava
 * holds: the subscriber of a running request, cancelled through RxJava's DisposableSubscriber.
 */
package io.reactivex.internal.subscribers;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class c<T> extends DisposableSubscriber<T> {
}
