// Stand-in: an R8 name of AndroidX core's insets (no published library holds it), written from its
// callers: left a, top b, right c, bottom d.
package androidx.core.graphics;

public class b {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public b(int left, int top, int right, int bottom) {
        this.a = left;
        this.b = top;
        this.c = right;
        this.d = bottom;
    }
}
