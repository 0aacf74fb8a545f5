package androidx.core.util;

/**
 * Stand-in for an obfuscated pool class (no published androidx build holds this name): a thread-safe pool of
 * up to the given number of instances, as androidx's Pools.SynchronizedPool.
 */
public class f<T> extends Pools.SynchronizedPool<T> {
    public f(int maxPoolSize) {
        super(maxPoolSize);
    }
}
