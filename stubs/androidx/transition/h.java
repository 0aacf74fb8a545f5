// Stand-in: an R8 name of AndroidX's Transition (no published library holds it), written from its
// callers: a transition described here and built as the real androidx.transition one when it runs,
// which tells the listeners (d: a start, b cancel, c pause, d end, e resume) with this transition.
package androidx.transition;

import java.util.ArrayList;
import java.util.List;

public abstract class h {
    public interface d {
        void a(h transition);

        void b(h transition);

        void c(h transition);

        void d(h transition);

        void e(h transition);
    }

    private long duration = -1;
    private final List<d> listeners = new ArrayList<>();

    /** Sets the duration in ms. */
    public h M(long duration) {
        this.duration = duration;
        return this;
    }

    public h J(d listener) {
        listeners.add(listener);
        return this;
    }

    /** The real transition this one describes. */
    protected abstract Transition create();

    Transition build() {
        Transition transition = create();
        if (duration >= 0) {
            transition.setDuration(duration);
        }
        for (d listener : listeners) {
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition t) {
                    listener.a(h.this);
                }

                @Override
                public void onTransitionEnd(Transition t) {
                    listener.d(h.this);
                }

                @Override
                public void onTransitionCancel(Transition t) {
                    listener.b(h.this);
                }

                @Override
                public void onTransitionPause(Transition t) {
                    listener.c(h.this);
                }

                @Override
                public void onTransitionResume(Transition t) {
                    listener.e(h.this);
                }
            });
        }
        return transition;
    }
}
