// Stand-in: an R8 name of AndroidX's AutoTransition (no published library holds it), written from its
// callers: fades out, moves and resizes, then fades in.
package androidx.transition;

public class a extends h {
    @Override
    protected Transition create() {
        return new AutoTransition();
    }
}
