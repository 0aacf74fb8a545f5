/*
 * Feeds a GXContainer's JSON items to a RecyclerView. setContainerData copies the array into
 * adapterData, clears both template caches and refills them by calling getItemViewType for every
 * position. getTemplateItem resolves each position's template from the child templates and caches
 * it per position, and getItemViewType maps the template id's hash code to that template so
 * onCreateViewHolder can find it. Binding looks up the prebuilt virtual node in the container's
 * task manager under the key position plus template id, then places its view inside a reusable
 * GXItemContainer.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.annotation.SuppressLint;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine;
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.GXExtJsonKt;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXIContainerAdapter;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.IGXSlider;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *适配器
 */
public class GXRecyclerAdapter<N extends GXContainer> extends RecyclerView.Adapter<GXViewHolder>
        implements GXIContainerAdapter {

    private static final String TAG = "VV-GXContainerAdapter";

    public N containerNode;

    // 数据
    public List<JSONObject> adapterData = new ArrayList<>();

    /**
     * Filled by getItemViewType and read by onCreateViewHolder. A view type missing here yields a
     * holder with no template id.
     */
    public final Map<Integer, GXTemplateEngine.GXTemplateItem> itemViewTypeToTemplateMap = new ConcurrentHashMap<>(4);

    /**
     * Caches the template for each position. It must be cleared whenever adapterData changes,
     * because entries are keyed only by index.
     */
    public final Map<Integer, GXTemplateEngine.GXTemplateItem> positionTemplateMap = new ConcurrentHashMap<>(4);

    /**
     * Identity hash of the last array passed to setContainerData. It is used to skip re-applying
     * the same array object.
     */
    public int dataKey;

    public GXRecyclerAdapter(N containerNode) {
        this.containerNode = containerNode;
    }

    /**
     * Returns null when the container or its child templates are missing, or when no template id
     * matches. With exactly one template, that template is returned whatever viewTypeString is,
     * even null.
     */
    private GXTemplateEngine.GXTemplateItem getTemplateItemInner(String viewTypeString) {
        if (containerNode != null && containerNode.getChildTemplates() != null) {
            // 如果只有一个模板则直接返回
            if (containerNode.getChildTemplates().size() == 1) {
                return (GXTemplateEngine.GXTemplateItem) containerNode.getChildTemplates().keySet().iterator().next();
            }

            for (Object key : containerNode.getChildTemplates().keySet()) {
                GXTemplateEngine.GXTemplateItem child = (GXTemplateEngine.GXTemplateItem) key;
                if (TextUtils.equals(child.getTemplateId(), viewTypeString)) {
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * 提前缓存所有位置的ViewType，因为getItemViewType会多次被调用
     */
    public void cacheAllViewTypeString() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            getItemViewType(i);
        }
    }

    /**
     * Searches item subtrees in position order and returns the first match. getItemKey throws for
     * any position whose template cannot be resolved.
     */
    @Override
    public DREViewBase findNodeByRef(String ref) {
        for (int i = 0; i < adapterData.size(); i++) {
            DREFlexBase child = containerNode.getTaskManager().consumeByKey(getItemKey(i));
            if (child != null) {
                DREViewBase targetNode = child.findNodeByRef(ref);
                if (targetNode != null) {
                    return targetNode;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (adapterData == null) {
            return 0;
        } else {
            return adapterData.size();
        }
    }

    public JSONObject getItemData(int position) {
        if (position >= 0 && position < adapterData.size()) {
            return adapterData.get(position);
        } else {
            return null;
        }
    }

    /**
     * The key is the position followed by the template id, so position 3 with id "card" gives
     * "3card". onBindViewHolder uses the same key to consume nodes from the task manager and sets
     * it as the item view's tag.
     */
    public Object getItemKey(int pos) {
        GXTemplateEngine.GXTemplateItem templateItem = getTemplateItem(pos);
        if (templateItem == null) {
            throw new RuntimeException(getClass().getSimpleName() + " item type is null");
        }
        return pos + templateItem.getTemplateId();
    }

    /**
     * 使用templateId的hashcode作为ItemViewType
     */
    @Override
    public int getItemViewType(int position) {
        GXTemplateEngine.GXTemplateItem templateItem = getTemplateItem(position);
        if (templateItem == null) return 0;
        // Template ids with equal hash codes share one view type and the template first stored for
        // it. A position with no template gets type 0.
        int hashCode = templateItem.getTemplateId().hashCode();
        if (itemViewTypeToTemplateMap.containsKey(hashCode)) return hashCode;
        itemViewTypeToTemplateMap.put(hashCode, templateItem);
        return hashCode;
    }

    public String getViewTypeString(int position) {
        if (containerNode.getChildTemplates().size() == 1) {
            // 如果只有一个模板则直接返回
            return ((GXTemplateEngine.GXTemplateItem) containerNode.getChildTemplates().keySet().iterator().next())
                    .getTemplateId();
        }
        JSONObject item = adapterData.get(position);
        if (item == null) return null;
        // Evaluates the item against the template context. The template id is the value stored
        // under "config." plus the entry's "path" string, so path "type" reads "config.type". The
        // result is null when any step finds nothing.
        AbstractMap data = containerNode.getTemplateNodeInfo().getData(item, containerNode.templateContext, true);
        String viewTypeString = null;
        if (data != null) {
            JSONObject templateIdJson = (JSONObject)data.get(2107648436);
            if (templateIdJson != null) {
                String templateId = GXExtJsonKt.getStringExt(templateIdJson, "path");
                viewTypeString = GXExtJsonKt.getStringExtCanNull(templateIdJson, "config." + templateId);
            }
        }

        return viewTypeString;
    }

    @Override
    public void setContainerData(JSONArray data) {
        setContainerData(data, true);
    }

    /**
     * 设置Child的Layout
     * 子类Override这个方法
     * @param child
     */
    public void setLayoutParamsToItemContainer(GXItemContainer child) {
        child.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
    }

    @Override
    public void onBindViewHolder(@NonNull GXViewHolder holder, int position) {
        String templateId = holder.getTemplateId();
        if (DREViewBase.DETAIL_TRACE) Trace.beginSection("onBindViewHolder: " + templateId);

        GXItemContainer itemContainer = (GXItemContainer)holder.itemView;
        Object itemKey = getItemKey(position);
        itemContainer.setTag(R.id.DRE_ITEM_KEY, itemKey);

        DREViewBase viewBase = containerNode.getTaskManager().consumeByKey(itemKey);
        // In a slider with fewer than 3 items, a node whose native view is already attached to a
        // window cannot be placed here as well, since an Android view has only one parent. A fresh
        // node is therefore built for this template and given this position's data synchronously.
        if (containerNode instanceof IGXSlider) {
            if (viewBase != null && viewBase.getNativeView() != null && viewBase.getNativeView().isAttachedToWindow() && adapterData.size() < 3) {
                viewBase = containerNode.getContext().getViewManager().getView(getTemplateItem(position).getTemplateId(), containerNode.getContext());
                if (viewBase != null) {
                    viewBase.setExternalLayoutParams(-2, -2);
                    viewBase.setVDataSync(getItemData(position), false);
                }
            }
        }

        // There are three cases. An empty container on first bind wraps the node's view through
        // the container service. With no node yet, the container is handed to the task manager
        // under the key. Otherwise the existing container is switched to this node.
        if (itemContainer.getInnerView() == null && viewBase != null) {
            // 首次渲染的时候通过prepareContainerForViewBase创建。
            View innerView = containerNode.getContext().getContainerService().prepareContainerForViewBase(viewBase);
            viewBase.updateViewForSubTree();
            itemContainer.setInnerView(innerView);
            itemContainer.setViewBase(viewBase);
        } else if (viewBase == null) {
            containerNode.getTaskManager().updateContainer(itemKey, itemContainer);
        } else {
            itemContainer.updateViewBase(viewBase);
        }

        if (viewBase != null) {
            viewBase.containerParent = containerNode;
        }

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    @NonNull
    @Override
    public GXViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Relies on getItemViewType having stored this view type; setContainerData does that for
        // every position in advance.
        GXTemplateEngine.GXTemplateItem payload = itemViewTypeToTemplateMap.get(viewType);
        // Prefers a prebuilt container from the async view creator and constructs one only when
        // none is available.
        GXItemContainer itemContainer = (GXItemContainer) containerNode.getContext().getViewManager().getViewFactory()
                .getAsyncViewCreator().getView(GXItemContainer.class);
        if (itemContainer == null) {
            itemContainer = new GXItemContainer(parent.getContext());
        }
        setLayoutParamsToItemContainer(itemContainer);
        GXViewHolder holder = new GXViewHolder(itemContainer);
        if (payload != null) holder.setTemplateId(payload.getTemplateId());
        return holder;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setContainerData(JSONArray data, boolean bindData) {
        // The reload is skipped only when the memory switch is off, the same array object is
        // passed again, and the container is not part-rendering.
        int dataKey = System.identityHashCode(data);
        if (!DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_memory_opt")
                && dataKey == this.dataKey && !containerNode.isPartRender) {
            return;
        }
        this.dataKey = dataKey;

        // The caches are cleared together with the data so that no position keeps a template from
        // the previous array.
        itemViewTypeToTemplateMap.clear();
        positionTemplateMap.clear();
        adapterData.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                adapterData.add(data.getJSONObject(i));
            }
        }

        // 提前使用所有的getItemString，可能会耗时
        cacheAllViewTypeString();
        // The change notification is posted through ThreadUtils.runOnUiThread. Passing bindData
        // false updates the data without notifying the view.
        if (bindData) {
            ThreadUtils.runOnUiThread(() -> notifyDataSetChanged());
        }
    }

    public boolean isHorizontal() {
        return containerNode.getDirection() == 0;
    }

    public GXTemplateEngine.GXTemplateItem getTemplateItem(int position) {
        GXTemplateEngine.GXTemplateItem gxTemplateItem = positionTemplateMap.get(position);
        if (gxTemplateItem != null) return gxTemplateItem;
        String viewTypeString = getViewTypeString(position);
        GXTemplateEngine.GXTemplateItem templateItem = getTemplateItemInner(viewTypeString);
        if (templateItem == null) return null;
        positionTemplateMap.put(position, templateItem);
        return templateItem;
    }
}
