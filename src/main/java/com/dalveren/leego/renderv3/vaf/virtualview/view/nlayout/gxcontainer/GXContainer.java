/*
 * Base class for list-style containers. Pointer events (click, touch, pan) go to item nodes from
 * the last native child to the first, and the container handles an event only when no item
 * consumes it. Updates arrive through updateNodeValue, which stores new item data and marks it
 * changed. After binding, onVirtualNodeBindFinished parses the container config and prepares one
 * item view per data entry in the task manager. onParseValueFinished then creates or reuses the
 * adapter, gives it the data, installs it and the layout manager on the native view, applies
 * padding and spacing, and clears the change flags.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.biometric.c0;
import androidx.constraintlayout.core.widgets.analyzer.f;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.task.ItemTaskManager;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.GXExtJsonKt;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * 所有列表容器父类，统一处理容器事件
 */
public abstract class GXContainer<C extends GXContainerConfig, A extends GXIContainerAdapter> extends DREViewBase {
    public static final String TAG = "VV-GXContainer";

    /**
     * Null until the first onParseValueFinished that passes its guards; prepareBindingAdapter then
     * creates it through createAdapter and reuses it after that.
     */
    public A bindingAdapter;

    public int direction = 0;

    public int itemSpacing;

    public Rect insets = new Rect();

    /**
     * Dirty flag that starts true so the first pass does full work. parseContainerConfig, reset
     * and swapNativeView set it, and the end of onParseValueFinished clears it.
     */
    public boolean containerConfigChanged = true;

    public C containerConfig;

    /**
     * Set by updateNodeValue when new data differs from the current data. updateYogaByFirstChild
     * prepares one item view per entry, and the adapter receives the same array.
     */
    public JSONArray containerData = new JSONArray();

    /**
     * Set when updateNodeValue sees different data, and by reset and swapNativeView. Only the end
     * of onParseValueFinished clears it, so a pass that returns early keeps it set.
     */
    public boolean containerDataChanged = true;

    /**
     * When true and the container height is auto, updateYogaByFirstChild copies the first item's
     * laid-out yoga size into this container.
     */
    public boolean needCalculateFirstChild = false;

    /**
     * Holds item views prepared with data, stored under the keys in keyList, and is recycled and
     * reset together with this node.
     */
    public ItemTaskManager taskManager;

    //缓存特定方法需要的数据
    public List<Object> keyList = null;

    public GXContainer(VafContext context, DREViewCache cache) {
        super(context, cache);
        taskManager = new ItemTaskManager(context);
    }

    @Override
    public boolean click(int x, int y, boolean hasXY, View targetView) {
        boolean consumed = false;
        List<DREViewBase> list = getItemNodes();
        ListIterator<DREViewBase> iterator = list.listIterator();
        // Moves the iterator to the end, so the loop below visits items from the last native child
        // to the first.
        while (iterator.hasNext()) {
            iterator.next();
        }

        //倒序遍历匹配点击事件列表
        while (iterator.hasPrevious()) {
            DREViewBase view = iterator.previous();
            // Only items whose area contains the point are asked. The first item that consumes the
            // click stops the search.
            if (DREViewBase.isEventInSubNodeArea(x, y, view, targetView)) {
                consumed = view.click(x, y, hasXY, targetView);
                if (consumed) {
                    break;
                }
            }
        }

        //孩子不吃的点击事件由容器消费
        if (!consumed) {
            // Reached when no item matched the point or every matching item declined.
            consumed = super.click(x, y, hasXY, targetView);
        }
        return consumed;
    }

    /**
     * Builds a new list of item virtual nodes in native child order. Children that are not
     * GXItemContainer, or whose item view is not an IContainer, are skipped. Returns an empty list
     * when there is no container view.
     */
    public List<DREViewBase> getItemNodes() {
        ViewGroup viewGroup = getActualContainerView();
        if (viewGroup == null) return new ArrayList();
        List<DREViewBase> list = new ArrayList<>(viewGroup.getChildCount());
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof GXItemContainer) {
                View itemView = ((GXItemContainer) view).getItemView();
                if (itemView instanceof IContainer) {
                    list.add(((IContainer) itemView).getVirtualView());
                }
            }
        }
        return list;
    }

    /**
     * Maps a data position to its bound view through the key stored at that index by
     * updateYogaByFirstChild. Returns null when the position is outside either the data or the
     * keys; for example, with 3 data entries but 2 keys, position 2 gives null.
     */
    public ViewBase getViewBaseByPosition(int position) {
        if (position < 0 || position >= containerData.size() || keyList == null || position >= keyList.size()) {
            return null;
        }
        Object key = keyList.get(position);
        return taskManager.getBindViewBase(key);
    }

    @Override
    public boolean onDRETouch(View targetView, boolean hasXY, float x, float y) {
        boolean consumed = false;
        List<DREViewBase> list = getItemNodes();
        ListIterator<DREViewBase> iterator = list.listIterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
        while (iterator.hasPrevious()) {
            DREViewBase displayNode = iterator.previous();
            // Coordinates are truncated to int for the hit test, but the item receives the
            // original float values.
            if (DREViewBase.isEventInSubNodeArea((int) x, (int) y, displayNode, targetView)) {
                consumed = displayNode.onDRETouch(targetView, hasXY, x, y);
                if (consumed) {
                    break;
                }
            }
        }
        if (!consumed) {
            consumed = super.onDRETouch(targetView, hasXY, x, y);
        }
        return consumed;
    }

    @Override
    public void onParseValueFinished(boolean hasComplexNode) {
        super.onParseValueFinished(hasComplexNode);
        // Without a native view, or when the node ends up gone, nothing is bound and the change
        // flags stay set for a later pass.
        if (getNativeView() == null || isFinallyGone()) {
            return;
        }
        // Skips rebinding when neither data nor config changed, unless this is a partial render.
        if (!containerDataChanged && !containerConfigChanged && !isPartRender) {
            return;
        }

        // The adapter must exist before setContainerData, and it is installed on the native view
        // before the layout manager and the padding are applied.
        prepareBindingAdapter();

        bindingAdapter.setContainerData(containerData);

        setAdapterToNative();

        setLayoutManager();

        setPaddingAndSpacing();

        containerDataChanged = false;
        containerConfigChanged = false;
    }

    /**
     * 虚拟视图树绑定结束后，解析容器配置并准备列表子项
     */
    @Override
    public void onVirtualNodeBindFinished(boolean hasComplexNode) {
        super.onVirtualNodeBindFinished(hasComplexNode);

        // The OR keeps an earlier pending change, for example from reset, even when this parse
        // reports no config change.
        containerConfigChanged |= parseContainerConfig();

        // Runs after the config parse so that the change flags it checks include the parse result.
        updateYogaByFirstChild();
    }

    @Override
    public boolean pan(int x, int y, int dx, int dy, View view) {
        boolean consumed = false;
        List<DREViewBase> list = getItemNodes();
        ListIterator<DREViewBase> iterator = list.listIterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
        while (iterator.hasPrevious()) {
            DREViewBase displayNode = iterator.previous();
            // Same reverse, first-consumer dispatch as click, applied to pan gestures.
            if (DREViewBase.isEventInSubNodeArea(x, y, displayNode, view)) {
                consumed = displayNode.pan(x, y, dx, dy, view);
                if (consumed) {
                    break;
                }
            }
        }
        if (!consumed) {
            consumed = super.pan(x, y, dx, dy, view);
        }
        return consumed;
    }

    public void prepareBindingAdapter() {
        if (bindingAdapter == null) {
            bindingAdapter = createAdapter();
        }
    }

    @Override
    public void recycleNativeView() {
        // The task manager's item views are recycled before this node's own native view.
        taskManager.recycleNativeView();
        super.recycleNativeView();
    }

    @Override
    public boolean recycleYoga() {
        taskManager.recycleYoga();
        return super.recycleYoga();
    }

    @Override
    public void reset(boolean resetChildren) {
        super.reset(resetChildren);
        // Only with the memory toggle on: the task manager is cleared and both flags are set, so
        // the next pass rebuilds fully. Exceptions from the toggle check or the reset are reported
        // and swallowed, so the super reset still stands.
        try {
            if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_memory_opt")) {
                taskManager.reset(false);
                containerConfigChanged = true;
                containerDataChanged = true;
            }
        } catch (Exception ex) {
            ExceptionReporter.INSTANCE.report(ex);
        }
        //reset 过后就全量更新
    }

    @Override
    public void swapNativeView(DREViewBase node) {
        // Both nodes are marked dirty so that each one rebinds its adapter on the next pass. node
        // must be a GXContainer, or the casts below throw ClassCastException.
        super.swapNativeView(node);
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_node_clip")) {
            node.recycleNativeView();
        }
        containerDataChanged = true;
        containerConfigChanged = true;
        ((GXContainer) node).containerDataChanged = true;
        ((GXContainer) node).containerConfigChanged = true;
    }

    @Override
    //容器属性更新仅支持数据更新
    public void updateNodeValue(PropertyMap propertyMap) {
        JSONArray data;
        try {
            // If the value is not a JSONArray, the cast throws and the value is wrapped as a
            // one-element array. If that read also fails, data stays an empty array.
            data = (JSONArray) propertyMap.get(111972721);
        } catch (Exception e) {
            data = new JSONArray();
            try {
                data.add(propertyMap.get(Integer.valueOf(111972721)));
            } catch (Exception e1) {
                Log.getStackTraceString(e);
            }
        }
        //仅在存在子模板key时，为每个data添加__subTemplateKey属性
        if (!TextUtils.isEmpty(templateNodeInfo.getSubTemplateKey())) {
            // Mutates the item objects in place; entries that are not JSONObject are left
            // untagged.
            for (Object dataHolder : data) {
                if (dataHolder instanceof JSONObject) {
                    ((JSONObject) dataHolder).put("__subTemplateKey", templateNodeInfo.getSubTemplateKey());
                }
            }
        }
        // Uses JSONArray list equality. Equal content keeps the old instance, and the OR never
        // clears a flag that is already set.
        boolean changed = !Objects.equals(data, containerData);

        if (changed) {
            containerData = data;
        }
        containerDataChanged |= changed;
    }

    /**
     * 为每项准备子视图；如果首项高度自适应，读取首项尺寸来填充容器
     */
    public void updateYogaByFirstChild() {
        // Runs only when something changed or during a partial render. Clearing keyList first
        // means positions cannot resolve to keys from earlier data.
        if (containerConfigChanged || containerDataChanged || isPartRender) {
            if (keyList != null) {
                keyList.clear();
            }
            // With no data, keyList is left empty, or null if it was never created, so
            // getViewBaseByPosition returns null.
            if (containerData == null || containerData.size() == 0) {
                return;
            }
            if (isFinallyGone()) {
                //如果父容器被隐藏则不需要准备子视图
                return;
            }
            if (keyList == null) {
                keyList = new ArrayList<>();
            }
            String mTemplateId = null;
            for (int i = 0; i < containerData.size(); i++) {
                JSONObject data = containerData.getJSONObject(i);
                GXTemplateNode templateNode = getTemplateNodeInfo();

                // With a single child template, every item uses that template's id. Otherwise the
                // id is resolved per item from the config's "config.<path>" value. mTemplateId is
                // declared outside the loop, so an item whose lookup result or config is null
                // reuses the previous item's id.
                if (getChildTemplates().size() == 1) {
                    mTemplateId = ((GXTemplateEngine.GXTemplateItem) getChildTemplates().keySet().iterator().next())
                            .getTemplateId();
                } else {
                    AbstractMap pathResult = templateNode.getData(data, templateContext, true);
                    JSONObject config;
                    if (pathResult != null) {
                        config = (JSONObject) pathResult.get(2107648436);
                        if (config != null) {
                            mTemplateId = GXExtJsonKt.getStringExtCanNull(config, "config." + GXExtJsonKt.getStringExt(config, "path"));
                        }
                    }
                }
                // The key is appended at index i, so keyList indices line up with containerData
                // positions.
                String key = f.f("", i, mTemplateId);
                keyList.add(key);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                String fullName = mTemplateId;
                // When the item-card toggle is on and the root is an item card, the template name
                // gets the card template id and version as a prefix. The native item-card form
                // also appends the action target; for example, card "c", version "3", template "t"
                // and target "a" give "c#3#t#a".
                if (ToggleManager.INSTANCE.getEnableItemCard()) {
                    if (getRoot().isItemCardRootViwOfDRENativeItermCard()) {
                        fullName = getRoot().getItemCardInfo().getItemCardTemplateId() + "#" + getRoot().getItemCardInfo().getItemCardTemplateVersion()
                                + "#" + mTemplateId + "#" + getRoot().getItemCardInfo().getActionTargetOfDRENativeItemCard();
                    } else if (getRoot().isItemCardRootViw()) {
                        fullName = c0.b(new StringBuilder().append(getRoot().getItemCardInfo().getItemCardTemplateId())
                                .append("#").append(getRoot().getItemCardInfo().getItemCardTemplateVersion())
                                .append("#").append(mTemplateId), "#", "");
                    }
                }
                taskManager.prepareViewWithData(fullName, data, layoutParams, mContext, key, true, false, isPartRender);
                // Only the first item, and only when the height is auto. Its laid-out yoga height,
                // and its width when the width is also auto, are written into this node's layout
                // params under the root lock.
                if (needCalculateFirstChild && i == 0 && mLayoutParams.isHeightAuto()) {
                    DREFlexBase flexBase = taskManager.consumeByKey(key);
                    synchronized (getRoot()) {
                        mLayoutParams.yogaHeight = "" + flexBase.getDREComLayoutParams().yogaNode.getLayoutHeight();
                        mLayoutParams.yogaNode.setHeight(flexBase.getDREComLayoutParams().yogaNode.getLayoutHeight());
                        if (mLayoutParams.isWidthAuto()) {
                            mLayoutParams.yogaWidth = "" + flexBase.getDREComLayoutParams().yogaNode.getLayoutWidth();
                            mLayoutParams.yogaNode.setWidth(flexBase.getDREComLayoutParams().yogaNode.getLayoutWidth());
                        }
                    }
                }
            }
        }
    }

    @Override
    public DREViewBase findNodeByRef(String refId) {
        DREViewBase base = super.findNodeByRef(refId);
        // Refs that are not found in the bound tree are searched inside the adapter's items.
        if (base == null && bindingAdapter != null) {
            base = bindingAdapter.findNodeByRef(refId);
        }
        return base;
    }


    /**
     * Called once, lazily, from prepareBindingAdapter.
     */
    public abstract A createAdapter();

    public abstract void setAdapterToNative();

    /**
     * Must return whether the config changed; the result is ORed into containerConfigChanged.
     */
    public abstract boolean parseContainerConfig();

    public abstract void setLayoutManager();

    public abstract void setPaddingAndSpacing();

    public int getDirection() {
        return direction;
    }

    public boolean decideContainerWidthBySelf() {
        return false;
    }

    /**
     * getItemNodes walks the children of this view. The default assumes the native view is itself
     * a ViewGroup; otherwise the cast throws.
     */
    public ViewGroup getActualContainerView() {
        return (ViewGroup) getNativeView();
    }

    public ItemTaskManager getTaskManager() {
        return taskManager;
    }
}
