// Stand-in: obfuscated holder that no published library holds; n_2 is the live-stream sample rate
// (percent) of launch records, set from the launch2 config when its task starts; u() is an image
// library result's error type as a response code (-10000, an unknown failure, when there is no result).
package androidx.core.graphics.drawable;

public final class b {
    public static int n_2;

    private b() {
    }

    public static int u(Integer errorType) {
        return errorType == null ? -10000 : errorType;
    }
}
