// Stand-in: an R8-merged task (no published library holds it), written from its callers: a Runnable over
// one object; case 26 tells the camera page (CameraPageFragment) that its region is laid out.
package com.facebook.internal;

import com.dalveren.sz.mediasdk.ui.fragment.CameraPageFragment;

public final class d implements Runnable {
    private final Object target;
    private final int type;

    public d(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 26) {
            ((CameraPageFragment) target).onRegionApplied();
        }
    }
}
