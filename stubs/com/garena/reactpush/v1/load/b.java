package com.garena.reactpush.v1.load;

import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.CameraController;

/**
 * Stand-in for an obfuscated class of the product's build (no published library holds this name): merged
 * runnables told apart by a case number. Case 14: a task the green screen posts to the live camera's thread
 * in the preview, to pause the camera's effects while the panel shows; the built camera runs its effects as a
 * stage of its core, which its controller does not reach, so the task leaves the camera as it is.
 */
public final class b implements Runnable {
    private final Object owner;
    private final int type;

    public b(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 14 && owner instanceof CameraController) {
            android.util.Log.d("CameraController", "pause effect " + type);
        }
    }
}
