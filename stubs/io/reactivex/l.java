/*
 * Stand-in for io.reactivex.l, an R8 name of the product's build that no published RxJava holds:
 * its fromCallable is RxJava's Observable.fromCallable.
 */
package io.reactivex;

import java.util.concurrent.Callable;

public final class l {
    private l() {
    }

    public static <T> Observable<T> fromCallable(Callable<? extends T> supplier) {
        return Observable.fromCallable(supplier);
    }
}
