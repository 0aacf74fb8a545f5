/*
 * Stand-in for io.reactivex.schedulers.a, an R8 name of the product's build that no published
 * RxJava holds: its c is RxJava's computation scheduler.
 */
package io.reactivex.schedulers;

import io.reactivex.Scheduler;

public final class a {
    public static final Scheduler c = Schedulers.computation();

    private a() {
    }
}
