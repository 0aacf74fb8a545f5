package com.dalveren.sz.mediacamera.video.resource;

import com.dalveren.sz.mediacamera.video.resource.mmc.MmcResource;
import com.dalveren.sz.mediacamera.video.resource.st.StResource;

/**
 * @Description: ResourceManager
 */
public final class ResourceManager {

    public static ResourceManager INSTANCE = new ResourceManager();

    public volatile MmcResource mmcResource;

    public volatile StResource stResource;

    /** The effect resources' download state (3: failed); nothing downloads them here, so 0. */
    public int state;

    /**
     * Lazily creates the instance, checking again under the class lock so concurrent first calls
     * build only one.
     */
    public final MmcResource getMmcResource() {
        if (mmcResource == null) {
            synchronized (ResourceManager.class) {
                if (mmcResource == null) {
                    mmcResource = new MmcResource();
                }
            }
        }
        return mmcResource;
    }

    /**
     * Makes sure the MMS effect resource of the business is set up before a magic effect needs it;
     * the listener, when given, is not called back.
     */
    public final void downloadMmsEffectResourceIfNot(Object listener, String businessId) {
        getMmcResource();
    }

    /**
     * Same lazy scheme as getMmcResource, sharing the same class lock.
     */
    public final StResource getStResource() {
        if (stResource == null) {
            synchronized (ResourceManager.class) {
                if (stResource == null) {
                    stResource = new StResource();
                }
            }
        }
        return stResource;
    }
}
