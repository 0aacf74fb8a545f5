/*
 * Base class for a template node backed by an Android View: it turns template bindings into style,
 * event, tracking and animation state, and then applies that state to the native view. The update
 * methods fill shared fields such as style, viewClickable, actionDataMap, actionPathMap,
 * trackingModel and bXId. onParseValueFinished then reads those fields to set the background,
 * transform, listeners, test tag and impression binding. Listener callbacks route click,
 * long-click, touch, pan and onMount into the context's event manager under numeric event ids, and
 * the bound action data is read back through getActionDataByType. reset clears mount state and
 * queues impression unbinding on the UI thread.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.impression.dre.delegate.ImpressionDelegate;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.render.common.DreContextInfo;
import com.dalveren.leego.render.common.IDreContextInfo;
import com.dalveren.leego.render.common.IDreTracking;
import com.dalveren.leego.render.common.keys.EventKeys;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.DREYogaPool;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.DREImpressionBinderKt;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.EdgeValue;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VirtualViewUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.template.DREViewBackgroundDrawable;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLinearColor;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLinearGradientShader;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyleKt;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXAnimationBinding;
import com.dalveren.leego.renderv3.vaf.virtualview.test.ActionDataMap;
import com.dalveren.leego.renderv3.vaf.virtualview.test.ImpressionJSON;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public abstract class DREViewBase extends DREFlexBase implements ImpressionDelegate {
    private static final String TAG = "VV-DREViewBase";

    /**
     * Sentinel stored in actionDataMap when a bound event has no value. containsKey still reports
     * the event as bound, while getActionDataByType and getActionPathByType return null for it.
     */
    public static final Object ACTION_NULL = new Object();

    /**
     * When true, tracking, impression binding, reset and parse-finished work are wrapped in
     * android.os.Trace sections.
     */
    public static boolean DETAIL_TRACE = false;

    public static boolean LOG_PARAMS = false;

    public static boolean LOG_LAYOUT = false;

    /**
     * Cleared together with isMount by reset.
     */
    public boolean mIsDrawn;

    public String mAction;

    @Deprecated
    public DREViewBase(VafContext context, DREViewCache cache) {
        super(context, cache);
    }

    public DREViewBase(VafContext context) {
        super(context);
    }

    public int getLastDataHash() {
        return lastDataHash;
    }

    /**
     * Creates the background drawable used while the gradient toggle is on and installs it on the
     * native view. An existing background is kept by stacking it after the new drawable in a
     * LayerDrawable, which draws later layers on top. With no previous background the new drawable
     * is set alone. The caller receives the new drawable to configure.
     */
    private DREViewBackgroundDrawable createReactViewBackground() {
        DREViewBackgroundDrawable drawable = new DREViewBackgroundDrawable(getNativeView().getContext());
        Drawable prevDrawable = getNativeView().getBackground();
        getNativeView().setBackground(null);
        if (prevDrawable == null) {
            getNativeView().setBackground(drawable);
        } else {
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, prevDrawable});
            getNativeView().setBackground(layerDrawable);
        }
        return drawable;
    }

    /**
     * Replaced with a fresh model in setTemplateNodeInfo from the node's final CSS; the draw and
     * background methods read it afterwards.
     */
    public StyleModel style = new StyleModel();

    /** The style that the optimized render reads: the same model as {@link #style}. */
    public StyleModel getOptStyle() {
        return style;
    }

    /**
     * Impression state produced by updateNodeTrack: the merged impression JSON and its delay.
     * ubtOperationData is not set anywhere in this class.
     */
    public static class TrackingModel{
        public Long ubtImpressionDelay;
        public String ubtOperationData;
        public ImpressionJSON mergedImpressionData;
    }

    /**
     * Cleared in reset.
     */
    public boolean isMount = false;

    /**
     * Boxed because updateNodeValue reads it from the property map; a null read there is replaced
     * with true.
     */
    public Boolean viewClickable = true;
    /**
     * Animation bind id computed by updateNodeAnimation. bXIdChanged starts true and is raised
     * again whenever the id changes; the impression helpers read and clear it through
     * getBxIdChanged and setBxIdChanged.
     */
    public String bXId = "";
    public boolean bXIdChanged = true;
    public boolean userVisible = false;

    /**
     * Maps event id to bound value and is filled by updateNodeEvent. Whether a key is present
     * decides which native listeners registerAllEventListeners installs and which callbacks emit.
     */
    public Map<Integer, Object> actionDataMap;

    /** Whether the node's template binds the image-loaded event. */
    public boolean isOnImageLoaded() {
        return actionDataMap != null && actionDataMap.containsKey(EventKeys.ACTION_ON_IMAGE_LOADED);
    }

    /**
     * Maps event id to a JSON object holding __dreNativeEvent with dreKey, keyPath and an optional
     * subTemplateKey. updateNodeEvent builds it from the template's event key paths.
     */
    public Map<Integer, Object> actionPathMap;

    public ClickHelper clickHelper;

    public View.OnTouchListener onTouchListener;

    /**
     * Created lazily in registerAllEventListeners and then kept, so updateNodeValue can reattach
     * the same listener when the view becomes clickable again.
     */
    private View.OnClickListener clickListener = null;

    public GXContainer<?, ?> containerParent;

    /**
     * Coordinates of the last ACTION_DOWN seen by onTouch; ACTION_UP measures the drag from them.
     */
    public float touchStartX, touchStartY;

    public boolean isMove = false;

    public TrackingModel trackingModel;

    /**
     * Copied into every native event entry built by updateNodeEvent; a null or empty key is
     * written as an empty string.
     */
    public String dreKey;

    /**
     * Converts the template node's final CSS into a fresh StyleModel and takes the node's test id.
     * updateNodeExtend can later override that test id.
     */
    @Override
    public void setTemplateNodeInfo(GXTemplateNode nodeInfo) {
        super.setTemplateNodeInfo(nodeInfo);
        style = GXStyleKt.toStyleModel(nodeInfo.getFinalCss().getStyle(), mContext);
        this.mTestID = nodeInfo.getTestId();
    }

    /**
     * Applies the clickable property only while the dre_clickable_prop lifecycle feature is on.
     * The value under key -1964681502 defaults to true when null. Turning clickable on reattaches
     * clickListener only if registerAllEventListeners has already created one. Turning it off
     * removes the listener and clears the view's clickable state. Any exception is handed to
     * printStackTraceSafely instead of being thrown.
     */
    @Override
    public void updateNodeValue(PropertyMap map) {
        super.updateNodeValue(map);
        try {
            if (DRERenderSDK.INSTANCE.isLifecycleFeatureOn("dre_clickable_prop")){
                viewClickable = map.getBoolean(-1964681502);
                if(viewClickable == null){
                    viewClickable = true;
                }
                View nativeView = getNativeView();
                // Returns before touching listeners when there is no native view. viewClickable
                // has still been updated for registerAllEventListeners to read later.
                if (nativeView == null) {
                    return;
                }
                if(viewClickable){
                    if(clickListener != null){
                        nativeView.setClickable(true);
                        nativeView.setOnClickListener(clickListener);
                    }
                }else {
                    nativeView.setOnClickListener(null);
                    nativeView.setClickable(false);
                }
            }
        } catch (Exception e){
            printStackTraceSafely(e);
        }
    }

    @Override
    public void updateNodeExtend(com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap map) {
        super.updateNodeExtend(map);
        // Keeps the string under key 1537082593 as actionData. A test id under key -1548370049
        // replaces the template node's test id only when it is non-empty.
        actionData = map.getString(1537082593);
        String testID = map.getString(-1548370049);
        if(!TextUtils.isEmpty(testID)){
            mTestID = testID;
        }
    }

    /**
     * Evaluates the animation binding's bind id against the node data. bXIdChanged is raised only
     * when the new id differs from the stored one by TextUtils.equals, so rebinding with the same
     * data leaves the flag as the impression helpers last set it. Nodes without an animation
     * binding or bind id keep their current id.
     */
    @Override
    public void updateNodeAnimation(JSONObject data) {
        super.updateNodeAnimation(data);
        GXTemplateNode templateNode = templateNodeInfo;
        GXAnimationBinding animationBinding = templateNode.getAnimationBinding();
        if (animationBinding == null) return;

        if (animationBinding.getBindId() != null) {
            String newBindId = (String) animationBinding.getBindId().value(toArguments(data));
            if (!TextUtils.equals(newBindId, bXId)) {
                bXId = newBindId;
                bXIdChanged = true;
            }
        }
    }

    /**
     * Builds two maps from the template's event binding. First, each entry of the event key path
     * map becomes an actionPathMap entry keyed by the id from EventKeys.DRE.toVVEvent. Then, when
     * the evaluated event is a JSONArray, each JSONObject in it becomes an actionDataMap entry,
     * and non-object items are skipped. A node without an event binding returns before either map
     * is touched.
     */
    @Override
    public void updateNodeEvent(JSONObject data) {
        GXTemplateNode templateNode = templateNodeInfo;
        if (templateNode.getEventBinding() == null) return;
        Object event = templateNode.getEventBinding().getEvent().value(toArguments(data));
        Map<String, String> nativeEvents = templateNode.getEventKeyPath();
        if (nativeEvents != null) {
            // Both maps are created on first use with an initial capacity of 4. This method only
            // adds entries, so ids bound by earlier calls stay present.
            if (actionPathMap == null) actionPathMap = new ActionDataMap<>(4);
            try {
                for (Map.Entry<String, String> entry : nativeEvents.entrySet()) {
                    // Each native event carries the dreKey, the sub-template key and the key path of its data
                    Map<String, Object> eleMap = new HashMap<>();
                    Map<String, Object> nativeEvent = new HashMap<>();
                    // __subTemplateKey holds the name of another data field, and that field's
                    // value is the sub-template key. For example, data {"__subTemplateKey":
                    // "kind", "kind": "card"} gives subTemplateKey "card". A missing or empty
                    // value gives an empty string, and data without __subTemplateKey gives an
                    // entry with no subTemplateKey.
                    String subTemplateKey = "__subTemplateKey";
                    if(data.containsKey(subTemplateKey)){
                        String subKey = data.getString(data.getString(subTemplateKey));
                        if(!TextUtils.isEmpty(subKey)){
                            nativeEvent.put("subTemplateKey", subKey);
                        }else {
                            nativeEvent.put("subTemplateKey", "");
                        }
                    }
                    if(TextUtils.isEmpty(dreKey)){
                        nativeEvent.put("dreKey", "");
                    }else {
                        nativeEvent.put("dreKey", dreKey);
                    }
                    nativeEvent.put("keyPath", entry.getValue());
                    eleMap.put("__dreNativeEvent", nativeEvent);
                    JSONObject eleJSON = new JSONObject(eleMap);
                    actionPathMap.put(EventKeys.DRE.toVVEvent(entry.getKey()), eleJSON);
                }
            }catch (Exception e){
                // A failure while building path entries is reported and the remaining key paths
                // are skipped. Entries already added stay, and the action data below is still
                // processed.
                ExceptionReporter.INSTANCE.report(e);
            }
        }
        if (event instanceof JSONArray) {
            Iterator it = ((JSONArray) event).iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                if (!(obj instanceof JSONObject)) continue;
                JSONObject eventJSON = (JSONObject) obj;
                Object value = eventJSON.get("value");
                String type = eventJSON.getString("type");
                // Items without a type are treated as taps.
                if (type == null) {
                    type = "tap";
                }
                actionTarget = templateNode.getNodeId();
                int id = EventKeys.DRE.toVVEvent(type);
                if (actionDataMap == null) actionDataMap = new ActionDataMap<>(4);
                // A missing value is stored as ACTION_NULL, so the event's id is still present for
                // the containsKey checks in registerAllEventListeners, pan and onDRETouch.
                if (value == null) {
                    actionDataMap.put(id, ACTION_NULL);
                } else {
                    actionDataMap.put(id, value);
                }
                // Tap and longpress also set flag bits 32 and 64 respectively; other types only
                // get their map entry.
                if ("tap".equals(type)) {
                    this.setFlag(32, 32);
                } else if ("longpress".equals(type)) {
                    this.setFlag(64, 64);
                }
            }
        }
    }

    /**
     * Reads the node's tracking values and merges them into trackingModel. A non-empty
     * impression-id takes precedence: the result then holds only impressionId and
     * impressionOpt=true, and both ubt-impression and ads-impression are ignored. Otherwise
     * ubt-impression is parsed as the base object, and ads-impression is added under adsData,
     * parsed if possible or kept as its raw string. When none of the three values is present,
     * trackingModel is left as it was.
     */
    @Override
    public void updateNodeTrack(JSONObject data) {
        GXTemplateNode templateNode = templateNodeInfo;

        if (templateNode.getTrackBinding() == null) {
            return;
        }

        // Values come from the template context's cache, looked up by node id, track binding and
        // data. A null result means there is nothing to track.
        JSONObject trackData = templateContext.getTrackerBindingCacheValue(templateNode.getNodeId(), templateNode.getTrackBinding(),data);

        if (trackData == null) {
            return;
        }

        String impId = trackData.getString("impression-id");

        String ubtImpression = trackData.getString("ubt-impression");

        String adsImpression = trackData.getString("ads-impression");

        // The node's own delay wins; without it the page-level delay from the context is used.
        Long ubtDelayLong = TypeUtils.castToLong(trackData.get("ubt-impression-delay"));

        if(ubtDelayLong == null){
            ubtDelayLong = getContext().getPageUbtImpressionDelay();
        }

        if (ubtImpression != null || adsImpression != null || impId != null) {
            if (DETAIL_TRACE) Trace.beginSection("updateNodeTrack");

            if (trackingModel == null) {
                trackingModel = new TrackingModel();
            }

            try {
                ImpressionJSON ubtImpressionJSON;
                // An empty impression-id counts as absent, so ubt-impression is used as usual in
                // that case.
                boolean hasImpId = !TextUtils.isEmpty(impId);
                if(ubtImpression != null && !hasImpId){
                    ubtImpressionJSON = new ImpressionJSON(ubtImpression);
                }else {
                    ubtImpressionJSON = new ImpressionJSON();
                }

                if(hasImpId){
                    ubtImpressionJSON.put("impressionId", impId);
                    ubtImpressionJSON.put("impressionOpt", true);
                }
                if(adsImpression != null && !hasImpId){
                    try {
                        ubtImpressionJSON.put("adsData", new ImpressionJSON(adsImpression));
                    }catch (Exception e){
                        ubtImpressionJSON.put("adsData", adsImpression);
                    }
                }
                trackingModel.mergedImpressionData = ubtImpressionJSON;
                trackingModel.ubtImpressionDelay = ubtDelayLong;
            } catch (Exception e) {
                // If building the JSON fails, the merged data is dropped but the delay is still
                // stored, and the error is reported.
                trackingModel.mergedImpressionData = null;
                trackingModel.ubtImpressionDelay = ubtDelayLong;
                ExceptionReporter.INSTANCE.report(e);
            }
            if (DETAIL_TRACE) Trace.endSection();
        }
    }

    public void updateContext(VafContext context) {
        mContext = context;
    }

    /**
     * isTouch selects the long-click path rather than the tap path; x, y and parent are not used.
     */
    @Override
    public boolean click(int x, int y, boolean isTouch, View parent) {
        return clickRoute(isTouch);
    }

    public boolean clickRoute(boolean isTouch) {
        boolean handle = false;
        if (isTouch) {
            handle = onLongClick();
        } else {
            handle = onClick();
        }
        return handle;
    }

    /**
     * Reports only whether the view can consume events; the coordinates and the MotionEvent are
     * ignored.
     */
    @Override
    public boolean handleEvent(int x, int y, View parent, MotionEvent event) {
        return handleRoute();
    }

    public boolean handleRoute() {
        return onCheckHandle();
    }

    /**
     * Whether this view can consume click, long-click or touch events.
     */
    public boolean onCheckHandle() {
        boolean result = isClickable() || isLongClickable() || isTouchable();
        if (LOG_PARAMS) toString();
        return result;
    }

    /**
     * Records the start point on ACTION_DOWN. On ACTION_UP it fires pan when the straight-line
     * distance exceeds VafContext.SLOP. For example, down at (10, 10) and up at (40, 50) give
     * dx=30, dy=40 and a distance of 50, so pan gets (10, 10, 30, 40) if SLOP is below 50.
     * Separately, each event reaching here is emitted as event 5 when the view is touchable. The
     * result is the OR of both.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handle = false;
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = x;
            touchStartY = y;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float minX = x - touchStartX;
            float minY = y - touchStartY;
            double distance = Math.sqrt(Math.pow(minX, 2.) + Math.pow(minY, 2.));
            if (distance > VafContext.SLOP) {
                // Start coordinates and deltas are truncated to int pixels; pan converts the
                // deltas to dp.
                handle |= pan((int)touchStartX, (int)touchStartY, (int)minX, (int)minY, v);
            }
        }
        if (isTouchable() ) {
            if (LOG_PARAMS) toString();
            handle |= mContext.getEventManager().emitEvent(5,
                    EventData.obtainData(mContext, this, v, event));
        }
        return handle;
    }

    /**
     * Emits event 28 with the drag delta in dp under "delta", but only when mFinalVisibility is 1
     * and event 28 is bound. The start position and parent are not sent.
     */
    @Override
    public boolean pan(int x, int y, int dx, int dy, View parent) {
        if (mFinalVisibility == 1
                && actionDataMap != null
                && actionDataMap.containsKey(28)) {
            if (LOG_PARAMS) toString();
            EventData data = EventData.obtainData(mContext, this);
            Map<String, Float> param = new HashMap<>();
            param.put("x", ValueUtils.px2dpInFloat(dx));
            param.put("y", ValueUtils.px2dpInFloat(dy));
            data.paramMap.put("delta", param);
            return mContext.getEventManager().emitEvent(28, data);
        }
        return false;
    }

    /**
     * When mFinalVisibility is not 1, no event is emitted. Instead an exception naming the node
     * path (or "default"), plus the module name and version when known, goes to the exception
     * callback, and false is returned. Otherwise a clickable view gets its click tracking data
     * stamped through addDreTrackingDataForView before event 0 is emitted.
     */
    public boolean onClick() {
        if (mFinalVisibility != 1) {
            String name = "default";
            if (!TextUtils.isEmpty(nodePath)) {
                name = nodePath;
            }
            IDreContextInfo iDreContextInfo = mContext.getService(IDreContextInfo.class);
            if (iDreContextInfo != null) {
                DreContextInfo dreContextInfo = iDreContextInfo.getDreContextInfo();
                if (dreContextInfo != null) {
                    String name1 = dreContextInfo.getModuleName();
                    String ver = dreContextInfo.getVersion();
                    if (!TextUtils.isEmpty(name1)) {
                        name += " " + name1;
                    }
                    if (!TextUtils.isEmpty(ver)) {
                        name += " " + ver;
                    }
                }
            }
            Exception e = new Exception("DREViewBase#onClick mFinalVisibility == ViewBaseCommon.VISIBLE false " + name);
            mContext.getExceptionCallback().onException(e);
            return false;
        }
        boolean handle = false;
        if (isClickable()) {
            if (LOG_PARAMS) toString();
            String type = "click";
            addDreTrackingDataForView(0, type, type);
            handle = mContext.getEventManager().emitEvent(0,
                    EventData.obtainData(mContext, this));
        }
        return handle;
    }

    /**
     * Emits event 29 for a press and 30 for a release, each only if bound. The touch position is
     * converted from px to dp and sent under "position".
     */
    public boolean onDRETouch(View v, boolean down, float x, float y) {
        int vtEvent = 29;
        if (!down) {
            vtEvent = 30;
        }
        if (actionDataMap != null && actionDataMap.containsKey(vtEvent)) {
            EventData data = EventData.obtainData(mContext, this);
            Map<String, Float> param = new HashMap<>();
            param.put("x", ValueUtils.px2dpInFloat(x));
            param.put("y", ValueUtils.px2dpInFloat(y));
            data.paramMap.put("position", param);
            if (LOG_PARAMS) toString();
            return mContext.getEventManager().emitEvent(vtEvent, data);
        }
        return false;
    }

    /**
     * Emits event 4 for long-clickable views and returns whether the event manager handled it.
     */
    public boolean onLongClick() {
        boolean handle = false;
        if (isLongClickable()) {
            if (LOG_PARAMS) toString();
            handle = mContext.getEventManager().emitEvent(4,
                    EventData.obtainData(mContext, this));
        }
        return handle;
    }

    /**
     * Returns the layout params' yoga node to the shared DREYogaPool and passes on whatever the
     * pool's release reports.
     */
    public boolean recycleYoga() {
        return DREYogaPool.INSTANCE.release(mLayoutParams.yogaNode);
    }


    /**
     * Visual style read from CSS. elevation and opacity use NaN for unset, and the parse-finished
     * code checks for NaN before applying them. background and border colours default to
     * transparent, and border radii default to 0.
     */
    public static class StyleModel {
        public static final EdgeValue<Integer> EMPTY_BORDER_COLOR = new EdgeValue<Integer>(Color.TRANSPARENT);
        public static final CornerValue<Float> EMPTY_BORDER_RADIUS = new CornerValue<Float>(0f);

        public int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        public int background = Color.TRANSPARENT;
        public GXLinearColor backgroundImage = null;
        public GXLinearGradientShader backgroundImageShader = null;
        public Float elevation = Float.NaN;

        public EdgeValue<Integer> borderColor = new EdgeValue<Integer>(Color.TRANSPARENT);
        public CornerValue<Float> borderRadius = new CornerValue<Float>(0f);

        public String transform3d = "";

        public float opacity = Float.NaN;

        @Override
        public String toString() {

            return "StyleModel{" +
                    "gravity=" + gravity +
                    ", background=" + background +
                    ", backgroundImage=" + backgroundImage +
                    ", elevation=" + elevation +
                    ", borderColor=" + borderColor +
                    ", borderRadius=" + borderRadius +
                    ", transform3d='" + transform3d + '\'' +
                    '}';
        }
    }

    /**
     * Paints a non-transparent background with the style's corner radii, passing the layout's main
     * border width. It is skipped while the gradient toggle is on, because onParseValueFinished
     * then installs a DREViewBackgroundDrawable that carries the colour, border and radii itself.
     */
    public void drawBackgroundColor(Canvas canvas, int bgColor, int width, int height) {
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_search_native_difference_gradient_toggle")) {
            return;
        }
        if (bgColor != Color.TRANSPARENT) {
            FlexModel flexModel = this.mLayoutParams;
            if (flexModel == null) {
                return;
            }
            VirtualViewUtils.drawBackground(canvas, bgColor, width, height, flexModel.borderWidth.main().intValue(), style.borderRadius);
        }
    }

    /**
     * Same as drawBackgroundColor, but passes a border width of 0; the layout params are only
     * checked for presence.
     */
    public void drawBackgroundColorV2(Canvas canvas, int bgColor, int width, int height) {
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_search_native_difference_gradient_toggle")) {
            return;
        }
        if (bgColor != Color.TRANSPARENT) {
            if (mLayoutParams == null) {
                return;
            }
            VirtualViewUtils.drawBackground(canvas, bgColor, width, height, 0, style.borderRadius);
        }
    }

    /**
     * Delegates to drawBorderV2.
     */
    public void drawBorder(Canvas canvas, int width, int height) {
        drawBorderV2(canvas, width, height);
    }

    /**
     * Passes the style's border colours, the layout's border widths and the style's corner radii
     * to VirtualViewUtils.drawBorder2. Skipped under the gradient toggle for the same reason as
     * the background methods.
     */
    public void drawBorderV2(Canvas canvas, int width, int height) {
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_search_native_difference_gradient_toggle")) {
            return;
        }

        FlexModel flexModel = this.mLayoutParams;
        if (flexModel == null) {
            return;
        }
        VirtualViewUtils.drawBorder2(canvas, style.borderColor, width, height, flexModel.borderWidth, style.borderRadius);
    }

    /**
     * Returns 0 when the view is this node's own native view. Otherwise it adds this node's layout
     * x to each ancestor's layout x until it reaches the ancestor whose native view, or whose
     * DREFlexLayoutImpl container view, is the given view; that ancestor's own offset is not
     * added. For example, a node at x=8 whose parent's native view is the target gives 8. With one
     * more ancestor at x=20 in between, the result is 28. If no ancestor matches, every ancestor
     * offset is summed.
     */
    public final int getDrawLeftToContainer(View view) {
        if (getNativeView() == view) return 0;

        int left = layoutResult.x;
        DREFlexBase node = this.mParent;

        while (node != null) {
            View nodeNativeView = node.getNativeView();
            if(nodeNativeView == view){
                break;
            }
            if (nodeNativeView instanceof DREFlexLayoutImpl) {
                DREFlexLayoutImpl layout = (DREFlexLayoutImpl) nodeNativeView;
                if (layout.getContainerView() == view) {
                    break;
                }
            }
            left += node.layoutResult.x;
            node = node.mParent;
        }
        return left;
    }

    /**
     * Same walk as getDrawLeftToContainer, summing layout y instead of x.
     */
    public final int getDrawTopToContainer(View view) {
        if (getNativeView() == view) return 0;

        int top = layoutResult.y;
        DREFlexBase node = this.mParent;

        while (node != null) {
            View nodeNativeView = node.getNativeView();
            if(nodeNativeView == view){
                break;
            }
            if (nodeNativeView instanceof DREFlexLayoutImpl) {
                DREFlexLayoutImpl layout = (DREFlexLayoutImpl) nodeNativeView;
                if (layout.getContainerView() == view) {
                    break;
                }
            }
            top += node.layoutResult.y;
            node = node.mParent;
        }
        return top;
    }

    /**
     * Applies elevation, opacity and impression binding after values are parsed. When an elevation
     * is set, or the node is a part render, the background becomes a GradientDrawable with the
     * style colour and main corner radius, unless the gradient toggle is on. Android derives the
     * elevation shadow from the background's outline, so that radius also shapes the shadow.
     * Impression binding runs only for nodes that are not finally gone, and only when the context
     * provides ImpressionRebindable.
     */
    @Override
    public void onParseValueFinished(boolean isInitView){
        super.onParseValueFinished(isInitView);
        if (getNativeView() != null) {
            if(style.elevation != null && !Float.isNaN(style.elevation) || isPartRender){
                if (!DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_search_native_difference_gradient_toggle")) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(style.background);
                    gradientDrawable.setCornerRadius(style.borderRadius.getMain());
                    ViewCompat.setBackground(getNativeView(), gradientDrawable);
                }
                if (!Float.isNaN(style.elevation)) {
                    ViewCompat.setElevation(getNativeView(), style.elevation);
                }
            }
        }
        // Opacity stays NaN unless the style set one; a set value becomes the view's alpha.
        if (getNativeView() != null && !Float.isNaN(style.opacity)) {
            getNativeView().setAlpha(style.opacity);
        }
        if (!isFinallyGone()) {
            if (DETAIL_TRACE) Trace.beginSection("bindImpression");
            ImpressionRebindable impressionRebindable = mContext.getService(ImpressionRebindable.class);
            if (impressionRebindable != null) {
                DREImpressionBinderKt.bindImpression(this, impressionRebindable);
            }
            if (DETAIL_TRACE) Trace.endSection();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public String getDebugInfo() {
        return "";
    }

    /**
     * Clears mount and drawn state synchronously, then queues impression unbinding on the UI
     * thread. The unbind therefore runs after reset returns and reads the tracking data as it is
     * at that later moment.
     */
    @Override
    public void reset(boolean reparse) {
        if (DETAIL_TRACE) Trace.beginSection("DREViewBase.rest");
        super.reset(reparse);
        isMount = false;
        mIsDrawn = false;
        mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
            @Override
            public void run() {
                // The TraceLogger begin/end pair is emitted only on the main looper. CpuAsmEntry
                // receives the thread CPU time taken at the start of the task.
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceLogger.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/core/DREViewBase$1", "runnable");
                }
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                // Nodes without merged impression data skip the binder lookup.
                if (getMergedImpressionData() != null) {
                    if (DETAIL_TRACE) Trace.beginSection("unbindImpression");
                    ImpressionRebindable impressionRebindable = mContext.getService(ImpressionRebindable.class);
                    if (impressionRebindable != null) {
                        DREImpressionBinderKt.unbindImpression(DREViewBase.this, impressionRebindable);
                    }
                    if (DETAIL_TRACE) Trace.endSection();
                }
                CpuAsmEntry.asmRunnableEntry(currentThreadTimeMillis,
                        "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/core/DREViewBase$1");
                if (onMainThread) {
                    TraceLogger.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/core/DREViewBase$1", "runnable");
                }
            }
        });
        if (DETAIL_TRACE) Trace.endSection();
    }

    public void onUserVisibleChange(boolean userVisible) {
        this.userVisible = userVisible;
    }

    /**
     * A node without its own native view uses the nearest ancestor's, so the rectangle can cover
     * more than this node. If no view exists anywhere up the chain, the failure is reported and
     * false is returned, with visibleRect left untouched.
     */
    public boolean getGlobalVisibleRect(Rect visibleRect) {
        View nativeView = getNativeView();
        if (nativeView == null) {
            DREFlexBase parent = getParent();
            while(parent != null && nativeView == null) {
                nativeView = parent.getNativeView();
                if (nativeView != null) {
                    break;
                }
                parent = parent.getParent();
            }
        }
        if (nativeView != null) {
            return nativeView.getGlobalVisibleRect(visibleRect);
        }
        Exception exception = new Exception("getGlobalVisibleRect fail");
        ExceptionReporter.INSTANCE.report(exception);
        return false;
    }

    @Override
    public boolean isVisibleWithMinPercent(int minPercent) {
        return DREImpressionBinderKt.isVisibleWithMinPercent(this, minPercent);
    }

    /**
     * Checks (x, y) against a box placed at parentView's offset relative to childView, as computed
     * by getDrawLeftToContainer and getDrawTopToContainer. The box is sized by parentView's
     * measured width and height.
     */
    public static boolean isEventInSubNodeArea(int x, int y, DREViewBase parentView, View childView) {
        int subViewLeft = parentView.getDrawLeftToContainer(childView);
        int subViewTop = parentView.getDrawTopToContainer(childView);
        int subViewWidth = parentView.getComMeasuredWidth();
        int subViewHeight = parentView.getComMeasuredHeight();
        return x >= subViewLeft && x < subViewLeft + subViewWidth && y >= subViewTop && y <= subViewTop + subViewHeight;
    }

    /**
     * Tags live on the native view; without one, reads return null and writes are dropped.
     */
    @Override
    public Object getTag(int key) {
        if(getNativeView() != null){
            return getNativeView().getTag(key);
        }
        return null;
    }

    @Override
    public void setTag(int key, Object value) {
        if(getNativeView() != null){
            getNativeView().setTag(key, value);
        }
    }

    public int getBackground() {
        return style.background;
    }

    /**
     * Syncs native listeners with actionDataMap: a bound event 0 gets the click listener, 4 gets a
     * long-click listener, and 5 or 28 gets a touch listener. Each unbound kind is removed when
     * its subclass hook returns true, as the defaults here do. Click and long-click removal also
     * require the view to currently report clickable or long-clickable.
     */
    public void registerAllEventListeners() {
        View view = getNativeView();
        if(view == null){
            return;
        }
        if(actionDataMap != null && actionDataMap.containsKey(0)){
            if(clickListener == null){
                clickListener = v -> invokeOnClick(this, v);
            }
            // With the dre_clickable_prop feature on and viewClickable false, the listener is
            // built but not attached, matching updateNodeValue.
            if(!(DRERenderSDK.INSTANCE.isLifecycleFeatureOn("dre_clickable_prop") && !viewClickable)){
                view.setOnClickListener(clickListener);
            }
        } else if(setOnClickListenerNullWhenActionDataNotSet() && view.isClickable()){
            view.setOnClickListener(null);
            view.setClickable(false);
        }

        if(actionDataMap != null && actionDataMap.containsKey(4)){
            // Returns true so the long press is consumed and Android does not follow it with a
            // click.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DREViewBase.this.onLongClick();
                    return true;
                }
            });
        }else if(view.isLongClickable() && setOnLongClickListenerNullWhenActionDataNotSet()) {
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
        }

        if(actionDataMap != null && (actionDataMap.containsKey(5) || actionDataMap.containsKey(28))){
            // Always returns true, so the view keeps receiving the rest of the gesture after
            // ACTION_DOWN, whatever onTouch reports.
            onTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    DREViewBase.this.onTouch(v, event);
                    return true;
                }
            };
            view.setOnTouchListener(onTouchListener);
        }else if(setOnTouchListenerNullWhenActionDataNotSet()){
            onTouchListener = null;
            view.setOnTouchListener(null);
        }
    }

    /**
     * An override of this hook, or of either of the two below, that returns false leaves an
     * existing listener of that kind in place when no matching event is bound.
     */
    public boolean setOnClickListenerNullWhenActionDataNotSet(){
        return true;
    }
    public boolean setOnLongClickListenerNullWhenActionDataNotSet(){
        return true;
    }
    public boolean setOnTouchListenerNullWhenActionDataNotSet(){
        return true;
    }

    public String getAction(){
        return mAction;
    }

    /**
     * Exposes the test id that onParseValueFinished stores under tag key -1548370049 as the
     * accessibility node's view id resource name.
     */
    public static class DreViewBaseAccessibility extends AccessibilityDelegateCompat {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            Object tag = host.getTag(-1548370049);
            if(tag instanceof String){
                String viewId = (String) tag;
                info.unwrap().setViewIdResourceName(viewId);
            }
        }
    }

    /**
     * Both lookups turn the ACTION_NULL sentinel back into null, so a bound event without a value
     * looks the same as an unbound one here; only the map's containsKey tells them apart.
     */
    @Override
    public Object getActionDataByType(int eventType) {
        if(actionDataMap == null){
            return null;
        }
        Object actionData = actionDataMap.get(eventType);
        if(actionData == ACTION_NULL){
            return null;
        }
        return actionData;
    }

    @Override
    public Object getActionPathByType(int eventType) {
        if(actionPathMap == null){
            return null;
        }
        Object actionData = actionPathMap.get(eventType);
        if(actionData == ACTION_NULL){
            return null;
        }
        return actionData;
    }

    /**
     * Null until updateNodeTrack builds a tracking model or setTrackingModel supplies one.
     */
    public Long getImpressionDelay() {
        if(trackingModel == null){
            return null;
        }
        return trackingModel.ubtImpressionDelay;
    }

    /**
     * The ImpressionJSON is returned as an org.json.JSONObject; reset unbinds impressions only
     * when this is non-null.
     */
    public org.json.JSONObject getMergedImpressionData() {
        if(trackingModel == null){
            return null;
        }
        return trackingModel.mergedImpressionData;
    }

    public void setTrackingModel(TrackingModel model) {
        trackingModel = model;
    }

    public String getDreKey() {
        return dreKey;
    }

    @Override
    public void setDreKey(String key) {
        dreKey = key;
    }

    public boolean useNativeSize(){
        return false;
    }

    public static void printStackTraceSafely(Exception e){

    }

    /**
     * impression 监控相关
     */
    @Override
    public String getBxId() {
        return bXId;
    }

    @Override
    public void setBxIdChanged(boolean bxIdChanged) {
        bXIdChanged = bxIdChanged;
    }

    @Override
    public boolean getBxIdChanged() {
        return bXIdChanged;
    }

    /**
     * Clears the id but leaves bXIdChanged as it is.
     */
    @Override
    public void restBxId() {
        bXId = "";
    }

    /**
     * Both overloads delegate to DREImpressionBinderKt; the no-argument one looks the binder up
     * from the context, which can yield null.
     */
    public void checkAndRebindImpression(ImpressionRebindable impressionRebindable) {
        DREImpressionBinderKt.checkAndBindImpression(this, impressionRebindable);
    }

    public void checkAndRebindImpression() {
        DREImpressionBinderKt.checkAndBindImpression(this, mContext.getService(ImpressionRebindable.class));
    }

    private void handleViewClick(View view) {
        onClick();
    }

    /**
     * Entry point used by clickListener; the view argument is not passed on to onClick.
     */
    public static void invokeOnClick(DREViewBase dreViewBase, View view) {
        dreViewBase.handleViewClick(view);
    }

    public View.OnTouchListener getOnTouchListener(){
        return onTouchListener;
    }

    /**
     * Applies the parsed style and events to the native view. With the gradient toggle on, a
     * DREViewBackgroundDrawable receives the shader, or else a non-transparent colour, plus border
     * colours, radii and border widths. With the toggle off, a background image wins over a
     * colour. A view that still has an old background but no new colour is reset to transparent,
     * so it does not keep a background from earlier data. The transform and listeners follow, then
     * the test id tag and accessibility delegate when a test id is set.
     */
    @Override
    public void onParseValueFinished() {
        if(DETAIL_TRACE) Trace.beginSection("DREViewBase.onParseValueFinished");
        super.onParseValueFinished();
        if (getNativeView() != null) {
            if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_search_native_difference_gradient_toggle")) {
                DREViewBackgroundDrawable reactViewBackgroundDrawable = createReactViewBackground();
                if (style.backgroundImageShader != null) {
                    reactViewBackgroundDrawable.setShader(style.backgroundImageShader);
                } else if (style.background != Color.TRANSPARENT) {
                    reactViewBackgroundDrawable.setColor(style.background);
                }
                if (style.borderColor != null) {
                    reactViewBackgroundDrawable.setBorderColor(style.borderColor);
                }
                if (style.borderRadius != null) {
                    reactViewBackgroundDrawable.setRadius(style.borderRadius);
                }
                reactViewBackgroundDrawable.setBorderWidth(mLayoutParams.borderWidth);
                getNativeView().setBackground(reactViewBackgroundDrawable);
            } else {
                if (style.backgroundImage != null) {
                    getNativeView().setBackground(style.backgroundImage.createDrawable());
                } else if (style.background != Color.TRANSPARENT) {
                    getNativeView().setBackgroundColor(style.background);
                } else if (getNativeView().getBackground() != null) {
                    getNativeView().setBackgroundColor(Color.TRANSPARENT);
                }
            }
            setNativeViewMatrixStr(getNativeView());
            registerAllEventListeners();
        }

        if(!TextUtils.isEmpty(mTestID) && getNativeView() != null){
            getNativeView().setTag(-1548370049, mTestID);
            ViewCompat.setAccessibilityDelegate(getNativeView(), new DreViewBaseAccessibility());
        }
        if(DETAIL_TRACE) Trace.endSection();
    }
    /**
     * Parses transform3d as JSON and applies each key that is present. Translations are multiplied
     * by a scale: the context's scale when set, otherwise the display density, and 3 when no
     * IDreContextInfo service exists. Rotations and scales are applied as given. For example,
     * {"translateX": 10} with a density of 2.75 moves the view by 27.5 px. Any failure is passed,
     * with the exception callback, to com.alibaba.fastjson.parser.deserializer.a.g.
     */
    private void setNativeViewMatrixStr(View nativeView) {
        try {
            String transform3d = style.transform3d;
            if (TextUtils.isEmpty(transform3d)) {
                return;
            }
            float scale = 3f;
            IDreContextInfo dreContextInfo = mContext.getService(IDreContextInfo.class);
            if(dreContextInfo != null){
                DreContextInfo contextInfo = dreContextInfo.getDreContextInfo();
                if(contextInfo != null && contextInfo.getScale() != null){
                    scale = contextInfo.getScale();
                }else {
                    scale = nativeView.getContext().getResources().getDisplayMetrics().density;
                }
            }
            JSONObject jsonObject = JSON.parseObject(transform3d);
            if (jsonObject.containsKey("translateX")) {
                nativeView.setTranslationX(jsonObject.getFloatValue("translateX") * scale);
            }
            if (jsonObject.containsKey("translateY")) {
                nativeView.setTranslationY(jsonObject.getFloatValue("translateY") * scale);
            }
            if (jsonObject.containsKey("rotateX")) {
                nativeView.setRotationX(jsonObject.getFloatValue("rotateX"));
            }
            if (jsonObject.containsKey("rotateY")) {
                nativeView.setRotationY(jsonObject.getFloatValue("rotateY"));
            }
            if (jsonObject.containsKey("rotateZ")) {
                nativeView.setRotation(jsonObject.getFloatValue("rotateZ"));
            }
            if (jsonObject.containsKey("scaleX")) {
                nativeView.setScaleX(jsonObject.getFloatValue("scaleX"));
            }
            if (jsonObject.containsKey("scaleY")) {
                nativeView.setScaleY(jsonObject.getFloatValue("scaleY"));
            }
        } catch (Throwable e) {
            com.alibaba.fastjson.parser.deserializer.a.g("setNativeViewMatrixStr", e, mContext.getExceptionCallback());
        }
    }

    /**
     * Stamps click tracking fields into the dre_tracking_data object of the bound action data for
     * eventId, only when its js_target_type is non-empty. An empty actionType or elemId becomes
     * "default", and na_event_id is a fresh random UUID on every call. Session, module name and
     * version are added, and trackOnClick is called, only when both the context-info and tracking
     * services exist; the earlier fields are written either way. Action data that is not a
     * JSONObject is ignored, and any exception goes to the exception callback.
     */
    public void addDreTrackingDataForView(int eventId, String actionType, String elemId) {
        try {
            Object actionData = getActionDataByType(eventId);
            if(actionData == null){
                return;
            }
            if (actionData instanceof JSONObject) {
                JSONObject actionDataObj = (JSONObject) actionData;
                JSONObject dreTrackingData = actionDataObj.getJSONObject("dre_tracking_data");
                if(dreTrackingData != null  && !TextUtils.isEmpty(dreTrackingData.getString("js_target_type"))){
                    if(!TextUtils.isEmpty(actionType)){
                        dreTrackingData.put("na_event_type", actionType);
                    }else {
                        dreTrackingData.put("na_event_type", "default");
                    }
                    dreTrackingData.put("na_event_id", UUID.randomUUID().toString());

                    if(!TextUtils.isEmpty(elemId)){
                        dreTrackingData.put("na_start_step", elemId);
                        dreTrackingData.put("na_end_step", elemId);
                    }else {
                        dreTrackingData.put("na_start_step", "default");
                        dreTrackingData.put("na_end_step", "default");
                    }
                    // Milliseconds since boot, the clock the other jump times use.
                    dreTrackingData.put("na_start_time", SystemClock.elapsedRealtime());

                    IDreContextInfo contextInfoService = mContext.getService(IDreContextInfo.class);
                    IDreTracking dreTracking = mContext.getService(IDreTracking.class);
                    if(contextInfoService != null && dreTracking != null){
                        DreContextInfo moduleInfo  = contextInfoService.getDreContextInfo();
                        if(moduleInfo != null) {
                            String sessionId = moduleInfo.getSessionId();
                            if(!TextUtils.isEmpty(sessionId)){
                                dreTrackingData.put("na_session_id", sessionId);
                            }
                            String moudleName = moduleInfo.getModuleName();
                            if(!TextUtils.isEmpty(moudleName)){
                                dreTrackingData.put("na_source_moduleName", moudleName);
                            }
                            String moduleVer = moduleInfo.getVersion();
                            if(!TextUtils.isEmpty(moduleVer)){
                                dreTrackingData.put("na_source_version", moduleVer);
                            }
                        }
                        // Sends the whole action data as a string, not only the dre_tracking_data
                        // object.
                        dreTracking.trackOnClick(actionData.toString());
                    }
                }
            }
        } catch (Exception e) {
            mContext.getExceptionCallback().onException(e);
        }
    }

    /**
     * Reuses the binder's scroll-time impression check after a view state change; nothing happens
     * when the context has no ImpressionRebindable.
     */
    public void checkImpressionWhenViewStateChange() {
        if(DETAIL_TRACE) Trace.beginSection("checkImpressionWhenViewStateChange");
        ImpressionRebindable bindable = mContext.getService(ImpressionRebindable.class);
        if (bindable != null) {
            bindable.checkImpressionWhenScroll();
        }
        if(DETAIL_TRACE) Trace.endSection();
    }

    /**
     * Each corner getter returns 0 when the radius model or that corner's value is null.
     */
    public float getBorderTopLeftRadius() {
        return style.borderRadius != null ? radius(style.borderRadius.topLeft()) : 0f;
    }

    public float getBorderTopRightRadius() {
        return style.borderRadius != null ? radius(style.borderRadius.topRight()) : 0f;
    }

    public float getBorderBottomLeftRadius() {
        return style.borderRadius != null ? radius(style.borderRadius.bottomLeft()) : 0f;
    }

    public float getBorderBottomRightRadius() {
        return style.borderRadius != null ? radius(style.borderRadius.bottomRight()) : 0f;
    }

    private static float radius(Float value) {
        return value != null ? value : 0f;
    }

    /** Whether the node's template binds an onMount event. */
    public boolean getSendOnMountEvent() {
        return getActionPathByType(EventKeys.TYPE_ACTION_ON_MOUNT) != null;
    }

    /** Sends onMount to this node and to every node below it that binds one. */
    public void sendOnMountEventOfWholeTree() {
        // The node's own onMount is emitted before any of its children's.
        if (getSendOnMountEvent()) {
            mContext.getEventManager().emitEvent(EventKeys.TYPE_ACTION_ON_MOUNT, EventData.obtainData(mContext, this));
        }
        // The recursion follows DRELayout.mSubViews, so every descendant reached through layouts
        // is visited in pre-order.
        if (this instanceof DRELayout) {
            for (DREViewBase child : ((DRELayout) this).mSubViews) {
                child.sendOnMountEventOfWholeTree();
            }
        }
    }

    /** The node's data as the arguments its template expressions take. */
    private static com.alibaba.fastjson.a toArguments(JSONObject data) {
        // Null, and values already of that type, pass through unchanged; any other object is
        // wrapped, so bindings always get a com.alibaba.fastjson.a or null.
        if (data == null || data instanceof com.alibaba.fastjson.a) {
            return (com.alibaba.fastjson.a) data;
        }
        return new com.alibaba.fastjson.a(data);
    }
}
