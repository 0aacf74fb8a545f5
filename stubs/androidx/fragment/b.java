// Stand-in for an obfuscated hook holder (androidx.fragment.b) that no published library holds: an optional
// validator of tracked events in its static field l; while none is set, events count as valid.
package androidx.fragment;

public abstract class b {
    public static b l;

    public abstract Boolean validate();
}
