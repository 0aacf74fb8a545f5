// Stand-in: an R8 name of AndroidX's Fade (no published library holds it), written from its
// callers: fades views in (mode 1) or out (mode 2).
package androidx.transition;

public class d extends h {
    private final int mode;

    public d(int mode) {
        this.mode = mode;
    }

    @Override
    protected Transition create() {
        return new Fade(mode);
    }
}
