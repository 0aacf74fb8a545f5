// Stand-in: an R8 name of AndroidX's TransitionSet (no published library holds it), written from its
// callers: K adds a transition; y says whether they play together (else one after another).
package androidx.transition;

import java.util.ArrayList;
import java.util.List;

public class m extends h {
    public boolean y = true;
    private final List<h> transitions = new ArrayList<>();

    public m K(h transition) {
        transitions.add(transition);
        return this;
    }

    @Override
    protected Transition create() {
        TransitionSet set = new TransitionSet();
        set.setOrdering(y ? TransitionSet.ORDERING_TOGETHER : TransitionSet.ORDERING_SEQUENTIAL);
        for (h transition : transitions) {
            set.addTransition(transition.build());
        }
        return set;
    }
}
