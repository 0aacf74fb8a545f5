package com.dalveren.sz.sargeras.camera;

import android.app.Application;

/**
 * The camera capture the controller holds, made for the running application.
 */
public class SSPCameraProxy extends SSPCameraCapture {

    public SSPCameraProxy(Application application) {
        super(application);
    }
}
