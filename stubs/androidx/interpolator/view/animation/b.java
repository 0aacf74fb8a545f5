// Stand-in: an R8 name (no published library holds it), written from its callers: the
// fast-out-slow-in easing curve (cubic 0.4, 0, 0.2, 1).
package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

public class b extends PathInterpolator {
    public b() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
