// Stand-in: obfuscated holder that no published library holds; n_2 is the live-stream sample rate
// (percent) of launch records, set from the launch2 config when its task starts.
package androidx.core.graphics.drawable;

public final class b {
    public static int n_2;

    private b() {
    }
}
