package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for the view-binding interface of androidx.databinding:viewbinding, which no reachable
 * registry serves: a binding gives its root view.
 */
public interface ViewBinding {
    View getRoot();
}
