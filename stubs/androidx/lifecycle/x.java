package androidx.lifecycle;

/**
 * Stand-in for an obfuscated class of the build's lifecycle library: a live value that can be
 * posted from any thread; l(value) posts it to the observers on the main thread.
 */
public class x<T> extends MutableLiveData<T> {
    public void l(T value) {
        postValue(value);
    }
}
