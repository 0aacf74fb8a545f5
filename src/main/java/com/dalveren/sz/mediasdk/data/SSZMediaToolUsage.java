/*
 * Groups the tools a media came from: the camera's function info and the template usage, each null
 * until set. Java serialization of this object needs a non-null camera entry to be serializable as
 * well.
 */
package com.dalveren.sz.mediasdk.data;

import com.dalveren.sz.mediasdk.ui.view.bottombar.entity.SSZCameraFuncInfoEntity;

import java.io.Serializable;

/**
 * The tools a media was made with: the camera's functions and the template.
 */
public class SSZMediaToolUsage implements Serializable {
    private SSZCameraFuncInfoEntity camera;
    private SSZMediaTemplateUsage template;

    public SSZCameraFuncInfoEntity getCamera() {
        return camera;
    }

    public void setCamera(SSZCameraFuncInfoEntity camera) {
        this.camera = camera;
    }

    public SSZMediaTemplateUsage getTemplate() {
        return template;
    }

    public void setTemplate(SSZMediaTemplateUsage template) {
        this.template = template;
    }
}
