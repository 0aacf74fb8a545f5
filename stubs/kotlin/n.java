/*
 * Stand-in for an obfuscated class of the Kotlin standard library that no published kotlin-stdlib
 * holds: the synchronized lazy value that g.b makes (SynchronizedLazyImpl), handed on to LazyKt.lazy.
 */
package kotlin;

public final class n implements Lazy<Object> {
    private final Lazy<?> lazy;

    n(Lazy<?> lazy) {
        this.lazy = lazy;
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
