// Stand-in: an R8 name of AndroidX's TransitionManager (no published library holds it), written from
// its callers; it hands on to androidx.transition.TransitionManager.
package androidx.transition;

import android.view.ViewGroup;

public class l {
    /** Animates the scene's next layout change with the transition. */
    public static void a(ViewGroup sceneRoot, h transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, transition.build());
    }

    /** Ends the transitions running in the scene. */
    public static void b(ViewGroup sceneRoot) {
        TransitionManager.endTransitions(sceneRoot);
    }
}
