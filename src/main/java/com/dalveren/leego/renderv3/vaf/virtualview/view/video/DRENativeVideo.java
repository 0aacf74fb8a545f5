/*
 * Backs a video element in the virtual view tree by keeping the template's video config, adjusting
 * it from node properties and tracking bindings, and handing it to a native DREVideoImpl view
 * along with two image nodes used as the mute and unmute buttons. setTemplateNodeInfo loads the
 * config, updateNodeExtend and updateNodeTrack edit it and the button impression settings, and
 * onParseValueFinished binds button impressions and pushes the config to the view. reset later
 * releases those bindings on the UI thread.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.deserializer.a;
import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.DREImpressionBinderKt;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXVideoConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.test.ImpressionJSON;
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DRENativeImage;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

public class DRENativeVideo extends DREViewBase {

    /**
     * Created once in the constructor with no view cache and never replaced, so context updates
     * and native view creation forward to them unconditionally.
     */
    private final DRENativeImage muteButtonImageNode;
    private final DRENativeImage unMuteButtonImageNode;
    /**
     * Native view; null until createNativeView or setNativeView runs, and onParseValueFinished
     * dereferences it whenever a config is present.
     */
    public DREVideoImpl impl;

    /**
     * Created lazily the first time the matching impression key appears, then attached to its
     * button node and reused on later updates; a non-null value is what makes reset schedule an
     * unbind.
     */
    private TrackingModel muteButtonTrackingModel;
    private TrackingModel unMuteButtonTrackingModel;

    /**
     * Config given to the native view; replaced from the template node and then edited in place by
     * property updates, including those of subclasses.
     */
    public GXVideoConfig videoModel;

    public DRENativeVideo(VafContext vafContext, DREViewCache viewCache) {
        super(vafContext, viewCache);
        this.muteButtonImageNode = new DRENativeImage(vafContext, null);
        this.unMuteButtonImageNode = new DRENativeImage(vafContext, null);

    }

    /**
     * For each button only the presence of its key matters: a present key with a null value still
     * installs an empty ImpressionJSON, replacing earlier data, while an absent key leaves earlier
     * data untouched. Any Throwable, such as one from parsing the value, is caught so the update
     * goes on, and is passed to a.g with the SDK exception callback.
     */
    private void parseMuteImpression(JSONObject data) {
        try {
            if (data.containsKey("ubt-mute-button-impression")) {
                if (muteButtonTrackingModel == null) {
                    muteButtonTrackingModel = new TrackingModel();
                    muteButtonImageNode.setTrackingModel(muteButtonTrackingModel);
                }
                String imp = data.getString("ubt-mute-button-impression");
                ImpressionJSON impressionConfigModel = null;
                if (imp != null) {
                    impressionConfigModel = new ImpressionJSON(imp);
                } else {
                    impressionConfigModel = new ImpressionJSON();
                }

                muteButtonTrackingModel.mergedImpressionData = impressionConfigModel;
            }

            if (data.containsKey("ubt-un-mute-button-impression")) {
                if (unMuteButtonTrackingModel == null) {
                    unMuteButtonTrackingModel = new TrackingModel();
                    unMuteButtonImageNode.setTrackingModel(unMuteButtonTrackingModel);
                }
                String imp = data.getString("ubt-un-mute-button-impression");
                ImpressionJSON impressionConfigModel = null;
                if (imp != null) {
                    impressionConfigModel = new ImpressionJSON(imp);
                } else {
                    impressionConfigModel = new ImpressionJSON();
                }
                unMuteButtonTrackingModel.mergedImpressionData = impressionConfigModel;
            }
        } catch (Throwable e) {
            a.g("DRENativeVideo# _BUTTON_IMPRESSION", e,
                DRERenderSDK.INSTANCE.getExceptionCallback());
        }
    }

    @Override
    public void createNativeView(Context context) {
        // With template info, the view manager is asked for a native view already registered under
        // this node's path so an existing player can be reused; without it, any impl set earlier
        // is kept, and a new view is built only if none exists.
        if (templateNodeInfo != null) {
            impl = (DREVideoImpl) mContext.getViewManager().getNativeView(getNodePath());
        }

        if (DETAIL_TRACE) {
            Trace.beginSection("new DREVideoImpl");
        }

        if (impl == null) {
            impl = new DREVideoImpl(context, mContext);
        }

        // Only the highlight subclass turns off the stand-alone play controller; plain video nodes
        // keep the view's default.
        if (this instanceof DRENativeHighLightVideo) {
            impl.setUseStandAlongPlayController(false);
        }

        // The button nodes need their own native views before the video view receives them and is
        // asked to initialise them.
        muteButtonImageNode.createNativeView(context);
        unMuteButtonImageNode.createNativeView(context);
        impl.setVirtualView(this);
        impl.setVVNode(muteButtonImageNode, unMuteButtonImageNode);
        impl.initVVNode();
        if (DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();

        ImpressionRebindable rebindable = null;
        // Impressions are bound only for visible nodes whose config shows the mute button, and
        // only when the context provides an ImpressionRebindable service; both buttons use that
        // one service.
        if (!isFinallyGone()) {
            if (videoModel != null && videoModel.getShowMuteButton()) {
                if (DETAIL_TRACE) {
                    Trace.beginSection("bindImpression muteButtonImageNode");
                }
                rebindable = mContext.getService(ImpressionRebindable.class);
                if (rebindable != null) {
                    DREImpressionBinderKt.bindImpression(muteButtonImageNode, rebindable);
                    DREImpressionBinderKt.bindImpression(unMuteButtonImageNode, rebindable);
                }
                if (DETAIL_TRACE) {
                    Trace.endSection();
                }
            }
        }

        // The operation data comes from this node's own tracking model and is null when there is
        // none; with no config the view is not updated at all.
        String ubtOperationData =
            (trackingModel != null) ? trackingModel.ubtOperationData : null;
        if (videoModel != null) {
            impl.setViewModel(videoModel, ubtOperationData);
        }
    }

    @Override
    public void reset(boolean recycle) {
        Trace.beginSection("DREVideo.rest");

        super.reset(recycle);

        // Unbinding is posted to the UI thread rather than run here, so it happens after reset and
        // super.reset have returned.
        mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
            @Override
            public void run() {
                // The TraceLogger enter and exit calls share this flag, so they are made as a pair
                // and only on the main thread.
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    TraceLogger.enter("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DRENativeVideo$1", "runnable");
                }
                // Thread CPU time taken at the start is handed to CpuAsmEntry with this runnable's
                // class tag once the work is done.
                long cpuStartTime = SystemClock.currentThreadTimeMillis();
                if (muteButtonTrackingModel != null || unMuteButtonTrackingModel != null) {
                    if (DETAIL_TRACE) {
                        Trace.beginSection("unbindImpression");
                    }
                    ImpressionRebindable rebindable = mContext.getService(ImpressionRebindable.class);
                    if (rebindable != null) {
                        // A button is unbound only if its tracking model holds impression data,
                        // which parseMuteImpression always sets when it creates the model.
                        if (muteButtonTrackingModel != null
                                && muteButtonTrackingModel.mergedImpressionData != null) {
                            DREImpressionBinderKt.unbindImpression(muteButtonImageNode,
                                rebindable);
                        }
                        if (unMuteButtonTrackingModel != null
                                && unMuteButtonTrackingModel.mergedImpressionData != null) {
                            DREImpressionBinderKt.unbindImpression(unMuteButtonImageNode,
                                rebindable);
                        }
                    }
                    if (DETAIL_TRACE) {
                        Trace.endSection();
                    }
                }
                CpuAsmEntry.asmRunnableEntry(cpuStartTime, "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/view/video/DRENativeVideo$1");
                if (isMainThread) {
                    TraceLogger.exit("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DRENativeVideo$1", "runnable");
                }
            }
        });
        Trace.endSection();
    }

    @Override
    public void resetVafContext(VafContext vafContext) {
        super.resetVafContext(vafContext);
        muteButtonImageNode.resetVafContext(vafContext);
        unMuteButtonImageNode.resetVafContext(vafContext);
    }

    @Override
    public void setNativeView(View view) {
        // A null view is accepted and clears impl without a back-reference; a non-null one must be
        // a DREVideoImpl or the cast throws.
        this.impl = (DREVideoImpl) view;
        if (impl != null) {
            impl.setVirtualView(this);
        }
    }

    @Override
    public void setTemplateNodeInfo(GXTemplateNode templateNode) {
        super.setTemplateNodeInfo(templateNode);
        // Replaces any earlier config, so properties applied by updateNodeExtend must come after
        // this call to take effect.
        videoModel = templateNode.getFinalVideoConfig();
    }

    @Override
    public void updateContext(VafContext context) {
        super.updateContext(context);
        if (muteButtonImageNode != null) {
            muteButtonImageNode.updateContext(context);
        }
        if (unMuteButtonImageNode != null) {
            unMuteButtonImageNode.updateContext(context);
        }
    }

    @Override
    public void updateNodeExtend(PropertyMap propMap) {
        super.updateNodeExtend(propMap);
        // Values are copied only onto an existing config; absent keys and null integers leave the
        // current values.
        if (videoModel != null) {
            if (propMap.containsKey(-2016561564)) {
                videoModel.setMmsData(propMap.getString(Integer.valueOf(-2016561564)));
            }

            Integer bizId = propMap.getInteger(-1388659691);
            if (bizId != null) {
                videoModel.setBizId(bizId);
            }

            Integer mmsSceneId = propMap.getInteger(-775536132);
            if (mmsSceneId != null) {
                videoModel.setMmsSceneId(mmsSceneId);
            }
        }

        // Button impression keys are read even without a config, since they feed the tracking
        // models rather than the config.
        parseMuteImpression(propMap);
    }

    @Override
    public void updateNodeTrack(JSONObject data) {
        super.updateNodeTrack(data);

        try {
            // Nothing to do without a track binding; a null templateNodeInfo would throw here and
            // be caught below.
            if (templateNodeInfo.getTrackBinding() == null) {
                return;
            }

            // The binding is evaluated against the incoming data through the template context's
            // cache, keyed by node id; a null result ends the update with no change.
            JSONObject bindExtend = templateContext.getTrackerBindingCacheValue(
                templateNodeInfo.getNodeId(),
                templateNodeInfo.getTrackBinding(), data);

            if (bindExtend == null) {
                return;
            }

            parseMuteImpression(bindExtend);

        } catch (Throwable e) {
            a.g("DRENativeVideo# _BUTTON_IMPRESSION", e,
                DRERenderSDK.INSTANCE.getExceptionCallback());
        }
    }

    /**
     * Same rules as the JSONObject overload, applied to a property map so property and tracking
     * updates set button impressions the same way.
     */
    private void parseMuteImpression(PropertyMap data) {
        try {
            if (data.containsKey("ubt-mute-button-impression")) {
                if (muteButtonTrackingModel == null) {
                    muteButtonTrackingModel = new TrackingModel();
                    muteButtonImageNode.setTrackingModel(muteButtonTrackingModel);
                }
                String imp = data.getString("ubt-mute-button-impression");
                ImpressionJSON impressionConfigModel = null;
                if (imp != null) {
                    impressionConfigModel = new ImpressionJSON(imp);
                } else {
                    impressionConfigModel = new ImpressionJSON();
                }
                muteButtonTrackingModel.mergedImpressionData = impressionConfigModel;
            }

            if (data.containsKey("ubt-un-mute-button-impression")) {
                if (unMuteButtonTrackingModel == null) {
                    unMuteButtonTrackingModel = new TrackingModel();
                    unMuteButtonImageNode.setTrackingModel(unMuteButtonTrackingModel);
                }
                String imp = data.getString("ubt-un-mute-button-impression");
                ImpressionJSON impressionConfigModel = null;
                if (imp != null) {
                    impressionConfigModel = new ImpressionJSON(imp);
                } else {
                    impressionConfigModel = new ImpressionJSON();
                }
                unMuteButtonTrackingModel.mergedImpressionData = impressionConfigModel;
            }
        } catch (Throwable e) {
            a.g("DRENativeVideo# _BUTTON_IMPRESSION", e,
                DRERenderSDK.INSTANCE.getExceptionCallback());
        }

    }

    @Override
    public View getNativeView() {
        // Null until a native view has been created or set.
        return impl;
    }

}
