/*
 * Contract for views that report an index and View, accept a listener, and can be destroyed.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view;

import android.view.View;

public interface IntersectionView {
    void setListener(IntersectionListener intersectionListener);

    int getIndex();

    View getView();

    void destroy();
}
