/*
 * Stand-in for io.reactivex.l, an R8 name of the product's build that no published RxJava holds:
 * its fromCallable and interval are RxJava's Observable.fromCallable and Observable.interval.
 */
package io.reactivex;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class l {
    private l() {
    }

    public static <T> Observable<T> fromCallable(Callable<? extends T> supplier) {
        return Observable.fromCallable(supplier);
    }

    public static Observable<Long> interval(long period, TimeUnit unit) {
        return Observable.interval(period, unit);
    }
}
