/*
 * Stand-in for io.reactivex.f, an R8 name of the product's build that no published RxJava holds: a
 * Flowable as the callers chain it (f = just, g = map, h = observeOn, l = subscribeOn,
 * i = subscribe); it hands each step on to RxJava's Flowable.
 */
package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class f<T> {
    private final Flowable<T> flowable;

    private f(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    public static <T> f<T> f(T item) {
        return new f<>(Flowable.just(item));
    }

    public <R> f<R> g(Function<? super T, ? extends R> mapper) {
        return new f<>(flowable.map(mapper));
    }

    public f<T> h(Scheduler scheduler) {
        return new f<>(flowable.observeOn(scheduler));
    }

    public f<T> l(Scheduler scheduler) {
        return new f<>(flowable.subscribeOn(scheduler));
    }

    public Disposable i(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return flowable.subscribe(onNext, onError);
    }
}
