/*
 * Stores each template attribute in a field as the view binds. String keys and int keys go through
 * separate setters, and an int attribute that acts as a flag is true only when it is above zero.
 * Keys this class does not know fall through to ViewBase. After parsing, the whole set is pushed
 * to the native view in a single call. Fields start at the defaults shown below, and nothing in
 * this class resets them, so a key that a later bind leaves out keeps its earlier value.
 */
package com.dalveren.leego.vaf.virtualview.view.video;

import android.view.View;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.vaf.virtualview.core.ViewCache;

/**
 * The virtual video view: it takes the video's attributes (keys are the names' hash codes) and
 * hands them to its native view, NVideoImpl, once a bind has set them all. Made by its Builder.
 */
public class NVideo extends ViewBase {
    /**
     * Made once per virtual view in the constructor and returned as the native view, so layout and
     * drawing act on it.
     */
    private final NVideoImpl mNative;
    private int playerType;
    private String url;
    private String placeHolderUrl;
    /**
     * These defaults reach the native view unchanged when a template sets none of these keys.
     */
    private int placeHolderScaleType = 1;
    private int placeHolderWidth = -1;
    private int placeHolderHeight = -1;
    private boolean mute = true;
    private boolean loop;
    private boolean canBeAutoPlayed;
    private String mmsData;
    private int sceneId;
    private String module;
    private int parentLevel;
    private int minPercentageVisible;
    private int maxSimultaneousPlay = 4;
    private boolean sendVideoEndEveryTime;
    private String ubtOperation;
    private String videoTag;

    public NVideo(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // The native view is created first and then linked back, so it can reach this virtual view
        // from its first use.
        mNative = new NVideoImpl(context, viewCache);
        mNative.setVirtualView(this);
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    @Override
    public String getUbtOperationData() {
        // Callers get an empty string rather than null when the template sets no operation.
        return ubtOperation != null ? ubtOperation : "";
    }

    /** Where the video is, in milliseconds; 0 without a player. */
    public long getCurrentPosition() {
        // Delegates to the native view, which owns the player.
        return mNative.getCurrentPosition();
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Returning true marks the key as handled. The default branch lets ViewBase apply its
        // common attributes, such as size and margins.
        switch (key) {
            case 116079: // url
                url = value;
                return true;
            case 259329756: // placeHolderUrl
                placeHolderUrl = value;
                return true;
            case 1182558493: // mmsData
                mmsData = value;
                return true;
            case -1068784020: // module
                module = value;
                return true;
            case 261175712: // ubtOperation
                ubtOperation = value;
                return true;
            case 1151376671: // videoTag
                videoTag = value;
                return true;
            default:
                return super.setAttribute(key, value);
        }
    }

    @Override
    public boolean setAttribute(int key, int value) {
        switch (key) {
            case 2095859131: // playerType
                playerType = value;
                return true;
            case 707861329: // placeHolderScaleType
                placeHolderScaleType = value;
                return true;
            case 109367283: // placeHolderWidth
                placeHolderWidth = value;
                return true;
            case -1337576294: // placeHolderHeight
                placeHolderHeight = value;
                return true;
            case 3363353: // mute
                // For example, 1 gives true, while 0 or -1 gives false.
                mute = value > 0;
                return true;
            case 3327652: // loop
                loop = value > 0;
                return true;
            case -442273291: // canBeAutoPlayed
                canBeAutoPlayed = value > 0;
                return true;
            case 1914646215: // sceneId
                sceneId = value;
                return true;
            case 997227770: // parentLevel
                parentLevel = value;
                return true;
            case -1820648378: // minPercentageVisible
                minPercentageVisible = value;
                return true;
            case -1129907757: // maxSimultaneousPlay
                maxSimultaneousPlay = value;
                return true;
            case 1827572576: // sendVideoEndEveryTime
                sendVideoEndEveryTime = value > 0;
                return true;
            default:
                return super.setAttribute(key, value);
        }
    }

    @Override
    public void onParseValueFinished() {
        // The base class finishes its own values first, then this view's collected values are
        // handed on.
        super.onParseValueFinished();
        // All eighteen values go over in one call, so the native view always gets a complete and
        // consistent set instead of a stream of partial updates.
        mNative.setParams(playerType, url, placeHolderUrl, placeHolderScaleType, placeHolderWidth,
                placeHolderHeight, mute, loop, canBeAutoPlayed, mmsData, sceneId, module, parentLevel,
                minPercentageVisible, maxSimultaneousPlay, sendVideoEndEveryTime, ubtOperation, videoTag);
    }

    /**
     * Each build returns a new, separate NVideo.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NVideo(context, viewCache);
        }
    }
}
