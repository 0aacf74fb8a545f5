// Stand-in: an R8 name of ConstraintLayout's ConstraintSet (no published library holds it), written
// from its callers; each member hands on to androidx.constraintlayout.widget.ConstraintSet.
package androidx.constraintlayout.widget;

public class e {
    private final ConstraintSet set = new ConstraintSet();

    /** Takes the layout's constraints. */
    public void f(ConstraintLayout layout) {
        set.clone(layout);
    }

    /** Clears one side's constraint of the view. */
    public void e(int viewId, int side) {
        set.clear(viewId, side);
    }

    /** Joins a side of the view to a side of another (0: the parent). */
    public void g(int viewId, int side, int otherId, int otherSide) {
        set.connect(viewId, side, otherId, otherSide);
    }

    /** Joins a side of the view to a side of another with a margin. */
    public void h(int viewId, int side, int otherId, int otherSide, int margin) {
        set.connect(viewId, side, otherId, otherSide, margin);
    }

    /** Gives the layout these constraints. */
    public void b(ConstraintLayout layout) {
        set.applyTo(layout);
    }
}
