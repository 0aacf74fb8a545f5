/*
 * Turns compiled item-card template binaries into trees of DREViewBase views, caching each stage.
 * newItemCardView first makes sure the binary is loaded through a per-key BinaryLoader.
 * createNewViewOfItemCardWithViewCache then reuses a cached GXTemplateInfo tree or builds one:
 * loadPropertyCollectionOfItemCard decodes the binary opcode stream into a PropertyCollection
 * tree, and loadTemplateInfo converts that tree. buildTreeOfItemCard then instantiates the views.
 * The property and template caches live in the shared bundle context, keyed by getTypeOfItemCard,
 * while loaders and per-key lock objects belong to this instance and are dropped by destroy; init
 * records display metrics for ValueUtils.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.core.e;

import com.facebook.g;
import com.libra.c;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.itemcard.ItemCardInfo;
import com.dalveren.leego.render.common.DREVVException;
import com.dalveren.leego.render.common.perf.data.DrePerfTemplateData;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.util.SafeMap;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DRELayout;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.BinaryLoader;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.CodeReader;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.UiCodeLoader;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.GXTemplateInfoCreator;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXNodeTreeCreator;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class ViewFactoryOfItemCard implements IViewFactoryOfItemCard {
    private static final String TAG = "ItemCard-ViewFactory";
    /**
     * Joins key parts; for example the loader key for ("card", "biz") is "card#biz" and the type
     * key for ("card", "biz", "tpl") is "biz#tpl#card".
     */
    public static final String TYPE_NAME_SEPARATOR_ITEM_CARD = "#";

    private static final int STATE_continue = 0;
    private static final int STATE_successful = 1;
    private static final int STATE_failed = 2;
    /**
     * One BinaryLoader per loader key, created lazily and emptied by destroy; concurrent map
     * because several threads may ask for loaders.
     */
    private final Map<String, BinaryLoader> itemCardBinLoaderMap = new ConcurrentHashMap<>();
    private VVBundleContextOfItemCard bundleContext;
    private IItemCardTemplatePath iItemCardTemplatePath;

    public ViewFactoryOfItemCard(VVBundleContextOfItemCard bundleContext, IItemCardTemplatePath iItemCardTemplatePath) {
        this.bundleContext = bundleContext;
        this.iItemCardTemplatePath = iItemCardTemplatePath;
    }

    /**
     * Recursively creates the view for one template node and its children, attaching each to its
     * parent view; returns null when a nested template under a container is handed to the
     * container instead of being built here.
     */
    private DREViewBase buildTreeOfItemCard(
            GXTemplateInfo templateInfo,
            String bizId, String templateId, DREViewBase itemCardView,
            DREViewCache cache,
            VafContext vafContext,
            DREViewBase customizedParentView,
            Object data
    ) {
        String templateName = templateInfo.getLayer().getId();
        GXLayer layer = templateInfo.getLayer();
        // A nested child template met below an existing view either becomes a deferred item of a
        // container parent or is built as a separate template rooted under itemCardView.
        if (layer.isNestChildTemplateType() && itemCardView != null) {
            // 嵌套模板
            // 对于容器模板的子模板来说来说，必须在发现容器模板后，递归创建子View
            if (itemCardView.getTemplateNodeInfo().getLayer().isContainerType()
                    && templateInfo.isTemplate()) {

                // The container later creates this child from the bundle's app context, bizId,
                // layer id and bundle path, so no view is created now.
                GXTemplateEngine.GXTemplateItem gxtTemplateItem = new GXTemplateEngine.GXTemplateItem(
                        bundleContext.getAppContext(),
                        bundleContext.getBizId(),
                        layer.getId(),
                        bundleContext.getDreBundlePath()
                );

                GXTemplateNode simpleGXTemplateNode = GXTemplateNode.Companion.createNode(layer.getId(), templateInfo, null);
                itemCardView.addChildTemplateItems(gxtTemplateItem, simpleGXTemplateNode);

                // The recursive caller ignores the return value, so returning null just means no
                // child view exists yet.
                return null;
            } else {
                // The layer id serves as entryName and templateId as templateName; the callee
                // builds the nested root with itemCardView as its customized parent, so it is
                // attached there if that is a DRELayout.
                return createNewViewOfItemCardWithViewCache(itemCardView, templateName, bizId, templateId, cache, vafContext);
            }
        }

        // Non-container nodes receive data before their children and then skip child building;
        // containers receive data only after all children are built.
        boolean dataSetted = false;
        boolean isContainerType = layer.isContainerType();

        // Each node gets its own template context, which is stored on the created view just below.
        GXTemplateContext gxTemplateContext = GXTemplateContext.Companion.createContext(vafContext);
        // 创建View
        DREViewBase subView = GXNodeTreeCreator.INSTANCE.create(itemCardView == null, gxTemplateContext, templateInfo.getLayer(), cache);

        if (subView != null) {
            subView.templateContext = gxTemplateContext;

            // The runtime toggle chooses between two setters, but both receive an identical node
            // built from this layer.
            if (DRERuntimeSwitch.INSTANCE.isRuntimeToggleOn("dre_opt_update")) {
                subView.setTemplateNodeInfoOnly(GXTemplateNode.Companion.createNode(templateInfo.getLayer().getId(), templateInfo, null));
            } else {
                subView.setTemplateNodeInfo(GXTemplateNode.Companion.createNode(templateInfo.getLayer().getId(), templateInfo, null));
            }

            if (!isContainerType && data != null) {
                subView.setData(data);
                dataSetted = true;
            }

            // Add the DREView to the parent view
            if (itemCardView instanceof DRELayout) {
                ((DRELayout) itemCardView).addView(subView);
            } else if (itemCardView == null && customizedParentView instanceof DRELayout) {
                ((DRELayout) customizedParentView).addView(subView);
            }

            // GONE 为最终状态的节点不需要创建子节点
            if (!isContainerType && subView.isFinallyGone()) {
                return subView;
            }

            if (!dataSetted) {
                List<GXTemplateInfo> children = templateInfo.getChildren();
                if (children != null) {
                    for (GXTemplateInfo child : children) {
                        // Recursion passes subView as the parent and no customized parent, since
                        // children attach themselves through the itemCardView branch.
                        buildTreeOfItemCard(child, bizId, templateId, subView, cache, vafContext, null, data);
                    }
                }
            }

            // 容器类型，在bind完所有的子节点后bindData
            if (isContainerType && data != null) {
                subView.setData(data);
            }
        }

        return subView;
    }

    /**
     * Returns the loader stored under entryName#bizId, creating and storing an empty one the first
     * time that key is requested.
     */
    private BinaryLoader getBinarySyncLoaderForItemCard(String entryName, String bizId) {
        String tag = getLoaderCacheKeyOfItemCard(entryName, bizId);
        BinaryLoader binaryLoader = this.itemCardBinLoaderMap.get(tag);

        if (binaryLoader == null) {
            synchronized (itemCardBinLoaderMap) {
                binaryLoader = new BinaryLoader();
                itemCardBinLoaderMap.put(tag, binaryLoader);
            }
        }

        return binaryLoader;
    }
    /**
     * Under the loader's per-entry lock, returns cached code for entryName, or resolves the
     * template path, loads that file into the loader and looks again; the result is null if the
     * code is still absent.
     */
    private CodeReader getCodeReaderSyncForItemCard(BinaryLoader binaryLoader, String entryName, String bizId, String templateName) {
        UiCodeLoader uiCodeLoader = binaryLoader.getUiCodeManager();
        CodeReader codeReader;
        synchronized (binaryLoader.getLock(entryName)) {
            codeReader = uiCodeLoader.getCode(entryName);
            if (codeReader == null) {
                String templatePath = "";
                if (iItemCardTemplatePath != null) {
                    templatePath = iItemCardTemplatePath.getItemCardTemplatePath(entryName, bizId, templateName);
                }

                // A null resolver or empty path is reported through the exception callback, but
                // loading is still attempted with that path.
                if (TextUtils.isEmpty(templatePath)) {
                    DRERenderSDK.INSTANCE.getExceptionCallback().onException(
                            new DREVVException("getCodeReaderSyncForItemCard entryName " + e.t(entryName) + " " + e.t(bizId) + " " + e.t(templateName))
                    );
                }

                loadBinFileForItemCard(binaryLoader, bizId, templateName, templatePath);
                // The second lookup finds code that loadFromBuffer registered in the loader's code
                // manager.
                codeReader = uiCodeLoader.getCode(entryName);
            }
        }
        return codeReader;
    }

    /**
     * Returns -1 when the file yields no bytes or the loader is null, otherwise the loadFromBuffer
     * result; callers here ignore the value.
     */
    private int loadBinFileForItemCard(BinaryLoader binaryLoader, String bizId, String templateName, String path) {
        byte[] data = BinaryLoader.loadBinFromFile(path);
        return data != null && binaryLoader != null ? binaryLoader.loadFromBuffer(data) : -1;
    }

    /**
     * 构建属性树（FlexNodeInfo）
     */
    private PropertyCollection loadPropertyCollectionOfItemCard(String entryName, String bizId, String templateName, VafContext context) {
        // Checked once without a lock and again under getLock(tag), so concurrent callers for one
        // key decode the binary only once and share the cached tree.
        String tag = getTypeOfItemCard(entryName, bizId, templateName);

        ConcurrentHashMap<String, PropertyCollection> propertyCollectionCache = bundleContext.getPropertyCollectionCache();
        PropertyCollection rootFlexNodeInfo = propertyCollectionCache.get(tag);
        if (rootFlexNodeInfo != null) {
            return rootFlexNodeInfo;
        }


        // The loader key is built from bizId and templateName, giving "biz#tpl", the same loader
        // newItemCardView prepared.
        BinaryLoader dreBinaryLoader = getBinarySyncLoaderForItemCard(bizId, templateName);

        synchronized (getLock(tag)) {
            rootFlexNodeInfo = propertyCollectionCache.get(tag);
            if (rootFlexNodeInfo != null) {
                return rootFlexNodeInfo;
            }

            DRETrackRecord.INSTANCE.start("loadPropertyCollection." + tag,"", tag);

            // Decode time is measured from here until the loop ends and is reported to the perf
            // manager, whether or not decoding succeeded.
            long start = SystemClock.uptimeMillis();
            long dur = 0;
            DrePerfTemplateData drePerfTemplateData = new DrePerfTemplateData(tag, start, templateName, "binary",bundleContext.getPageKey());
            CodeReader dreCodeReader = this.getCodeReaderSyncForItemCard(dreBinaryLoader, entryName, bizId, templateName);
            // Nothing is cached on this path, so a later call retries the load.
            if (dreCodeReader == null) {
                DRERenderSDK.INSTANCE.reportException(new DREVVException(tag + " CodeReader not found ") );
                return null;
            }

            // Open nodes are kept on a stack because the stream is preorder: opcode 0 opens a node
            // and opcode 1 closes the most recently opened one.
            Stack<PropertyCollection> nodes = new Stack<>();
            int dreNodeCount = 0;

            // Example stream 0 A, 0 B, 1, 1: push A, push B, pop B and add it to A's children, pop
            // A leaving the stack empty, so A is the root with node count 2.
            byte opCode = dreCodeReader.readByte();
            boolean finish = false;
            boolean successful = false;
            while (!finish) {
                switch (opCode) {
                    case 0:
                        // start a node
                        dreCodeReader.readShort();
                        // The 16-bit value after opcode 0 is read and discarded; the node count
                        // includes every opened node, not only the root.
                        rootFlexNodeInfo = new PropertyCollection();
                        dreNodeCount++;
                        nodes.push(rootFlexNodeInfo);

                        // INT
                        for (int i = dreCodeReader.readByte(); i > 0; i--) {
                            // Each group starts with a one-byte count followed by that many
                            // key/value pairs; both int groups share this layout.
                            rootFlexNodeInfo.put(dreCodeReader.readInt(), dreCodeReader.readInt());
                        }

                        // INT
                        for (int i = dreCodeReader.readByte(); i > 0; i--) {
                            rootFlexNodeInfo.put(dreCodeReader.readInt(), dreCodeReader.readInt());

                        }

                        // FLOAT
                        for (int i = dreCodeReader.readByte(); i > 0; i--) {
                            // Float values are stored as raw int bits, restored with
                            // Float.intBitsToFloat; for example bits 0x3F800000 give 1.0f.
                            rootFlexNodeInfo.put(dreCodeReader.readInt(), Float.intBitsToFloat(dreCodeReader.readInt()));
                        }

                        // FLOAT
                        for (int i = dreCodeReader.readByte(); i > 0; i--) {
                            rootFlexNodeInfo.put(dreCodeReader.readInt(), Float.intBitsToFloat(dreCodeReader.readInt()));
                        }

                        // STRING
                        for (int i = dreCodeReader.readByte(); i > 0; i--) {
                            int flexKey = dreCodeReader.readInt();
                            int stringId = dreCodeReader.readInt();
                            // String values are stored as ids into the loader's string table and
                            // resolved here, so the string table must already be loaded.
                            String value = dreBinaryLoader.getStringLoader().getString(stringId);

                            rootFlexNodeInfo.put(flexKey, value);
                        }

                        // skipped entries
                        for (int i = dreCodeReader.readByte(); i > 0; i--) {
                            // These pairs are read only to move the reader past them; nothing is
                            // stored.
                            dreCodeReader.readInt();
                            dreCodeReader.readInt();

                        }

                        // skipped entries
                        for (int i = dreCodeReader.readByte(); i > 0; i--) {
                            // Entries in this last group carry an extra leading byte before their
                            // two ints, and are also discarded.
                            dreCodeReader.readByte();
                            dreCodeReader.readInt();
                            dreCodeReader.readInt();

                        }
                        break;
                    case 1:
                        // end current node and add to its parent
                        PropertyCollection node = nodes.pop();
                        // An empty stack after the pop means the root just closed, so decoding
                        // ends even if bytes remain; an opcode 1 with no open node makes pop throw
                        // EmptyStackException.
                        if (nodes.isEmpty()) {
                            successful = true;
                            node.setNodeCount(dreNodeCount);
                            rootFlexNodeInfo = node;
                            finish = true;
                        } else {
                            PropertyCollection parent = nodes.peek();
                            parent.getChildren().add(node);
                        }
                        break;
                    // Any other opcode stops decoding as a failure and the partial tree is
                    // discarded.
                    default:
                        successful = false;
                        finish = true;
                }
                // Leaving the loop here means no byte after the root's closing opcode is read.
                if (finish) {
                    break;
                }
                opCode = dreCodeReader.readByte();
            }

            // tag loadPropertyCollection end

            DRETrackRecord.INSTANCE.end("loadPropertyCollection." + tag,"", "");

            dur = SystemClock.uptimeMillis() - start;

            drePerfTemplateData.setDur(dur);
            DRERenderSDK.INSTANCE.getPerfMgr().templateLoads(drePerfTemplateData);

            // On success the tree is cached under the type key and the loader's code for entryName
            // is cleared, because later lookups use the cached tree instead.
            if (successful) {
                propertyCollectionCache.put(tag, rootFlexNodeInfo);
                dreBinaryLoader.getUiCodeManager().clear(entryName);
                return rootFlexNodeInfo;
            } else {
                return null;
            }
        }
    }
    /**
     * Uses a two-level cache: a cached GXTemplateInfo is built into views at once; otherwise the
     * property tree is loaded and converted under the per-key lock, cached, and then built.
     * Returns null when no property tree can be loaded.
     */
    public DREViewBase createNewViewOfItemCardWithViewCache(DREViewBase parent, String entryName, String bizId, String templateName, DREViewCache cache, VafContext context) {
        String tag = getTypeOfItemCard(entryName, bizId, templateName);

        ConcurrentHashMap<String, GXTemplateInfo> templateInfoCollectionCache = bundleContext.getTemplateInfoCollectionCache();
        GXTemplateInfo templateInfo = templateInfoCollectionCache.get(tag);
        if (templateInfo == null) {
            PropertyCollection rootFlexNodeInfo = this.loadPropertyCollectionOfItemCard(entryName, bizId, templateName, context);
            if (rootFlexNodeInfo != null) {
                synchronized (getLock(tag)) {

                    if (DREDebugUtil.INSTANCE.getPerfTest()) {
                        DRETrackRecord.INSTANCE.start(context.getCurActivity(), tag + ".loadTemplateInfo",  null, "");
                    }

                    templateInfo = this.loadTemplateInfo(bizId, templateName, rootFlexNodeInfo, null, context);

                    if (DREDebugUtil.INSTANCE.getPerfTest()) {
                        DRETrackRecord.INSTANCE.end(context.getCurActivity(), tag + ".loadTemplateInfo", null, "");
                    }

                    // The property tree is dropped once its GXTemplateInfo is cached, since later
                    // calls check the template cache first.
                    bundleContext.getPropertyCollectionCache().remove(tag);

                    templateInfoCollectionCache.put(tag, templateInfo);

                    // 使用模板根节点创建新的View
                    DREViewBase newView = this.buildTreeOfItemCard(templateInfo, bizId, templateName, null, cache, context, parent, null);
                    return newView;
                }
            } else {
                return null;
            }
        } else {
            // 使用模板根节点创建新的View
            DREViewBase newView = this.buildTreeOfItemCard(templateInfo, bizId, templateName, null, cache, context, parent, null);
            return newView;
        }
    }

    /**
     * Clears the loaders and locks and destroys the bundle context.
     */
    @Override
    public void destroy() {
        // Loaders and locks are cleared before the bundle context is destroyed; any later call
        // recreates them lazily.
        this.itemCardBinLoaderMap.clear();
        mLocks.clear();
        bundleContext.onDestroy();
    }

    public String getLoaderCacheKeyOfItemCard(String entryName, String bizId) {
        return entryName + TYPE_NAME_SEPARATOR_ITEM_CARD + bizId;
    }

    @Override
    public String getTypeOfItemCard(String entryName, String bizId, String templateName) {
        // The order differs from the loader key: ("card", "biz", "tpl") gives "biz#tpl#card".
        return bizId + TYPE_NAME_SEPARATOR_ITEM_CARD + templateName + TYPE_NAME_SEPARATOR_ITEM_CARD + entryName;
    }

    @Override
    public boolean init(Context context) {
        // The shorter screen side is passed as the first dimension in either orientation; a
        // 1920x1080 landscape screen gives ValueUtils.init(density, 1080, 1920). The method
        // returns true in every case.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics.widthPixels > metrics.heightPixels) {
            c.b = metrics.density;
            c.c = metrics.heightPixels;
            ValueUtils.init(metrics.density, metrics.heightPixels, metrics.widthPixels);
        } else {
            c.b = metrics.density;
            c.c = metrics.widthPixels;
            ValueUtils.init(metrics.density, metrics.widthPixels, metrics.heightPixels);
        }

        return true;
    }

    public GXTemplateInfo loadTemplateInfo(String bizId, String defaultTemplateName, PropertyCollection propertyCollection, GXTemplateInfo parent, VafContext vafContext) {
        // The template name is read from the collection under a fixed integer key, defaulting to
        // an empty string when absent.
        String templateNameUsedInBinary = propertyCollection.getString(Integer.valueOf(3355), "");

        // Builds the node from its own properties only; children are linked to it by the recursion
        // below.
        GXTemplateInfo templateInfo = GXTemplateInfoCreator.INSTANCE.create(propertyCollection, templateNameUsedInBinary);

        if (templateInfo.getLayer().isNestChildTemplateType() && parent != null) {
            // A nested child is preloaded unless it is a template under a container, which
            // buildTreeOfItemCard defers to the container; it is also skipped when the cache
            // already holds an entry under its name.
            boolean preloadTemplate = !parent.getLayer().isContainerType() || !templateInfo.isTemplate();
            ConcurrentHashMap<String, GXTemplateInfo> templateInfoCollectionCache = bundleContext.getTemplateInfoCollectionCache();
            if (!templateInfoCollectionCache.containsKey(templateNameUsedInBinary) && preloadTemplate) {
                this.preloadTemplate(templateNameUsedInBinary, bizId, defaultTemplateName, vafContext);
            }
        }

        // Links the node into its parent's children, creating the parent's list on first use.
        if (parent != null) {
            List<GXTemplateInfo> children = parent.getChildren();
            if (children == null) {
                children = new LinkedList<>();
                parent.setChildren(children);
            }
            children.add(templateInfo);
        }

        List<PropertyCollection> childrenFlexNodes = propertyCollection.getChildren();
        // Depth-first recursion in stored order, so template children keep the order in which they
        // were written in the binary.
        for (PropertyCollection child : childrenFlexNodes) {
            this.loadTemplateInfo(bizId, defaultTemplateName, child, templateInfo, vafContext);
        }

        return templateInfo;
    }

    @Override
    public DREViewBase newItemCardView(String entryName, String bizId, String templateName, String actionTarget, VafContext vafContext) {
        String tag = getTypeOfItemCard(entryName, bizId, templateName);

        // Loads the binary before any view is built, so the property decoding inside
        // createNewViewOfItemCard finds its code in the same loader.
        CodeReader codeReader = getCodeReaderSyncForItemCard(getBinarySyncLoaderForItemCard(bizId, templateName), entryName, bizId, templateName);

        DREViewBase rootView = null;
        if (codeReader != null) {
            rootView = this.createNewViewOfItemCard(entryName, bizId, templateName, vafContext);
        } else {
            // Both failure paths only report through the exception callback; the caller receives
            // null.
            DRERenderSDK.INSTANCE.getExceptionCallback().onException(new DREVVException("can not find specific code reader:" + tag));
        }

        if (rootView != null) {
            // A reference comparison: updateContext runs only when the root holds a context other
            // than the caller's.
            if (rootView.getContext() != vafContext) {
                rootView.updateContext(vafContext);
            }
        } else {
            DRERenderSDK.INSTANCE.getExceptionCallback().onException(new DREVVException("newItemCardView fail :" + tag));
            return null;
        }

        // Tags the root with its bizId, template name and action target so later code can identify
        // the card.
        ItemCardInfo itemCardTemplateInfo = new ItemCardInfo(bizId, templateName);
        rootView.setItemCardTemplateInfo(itemCardTemplateInfo);
        itemCardTemplateInfo.setActionTargetOfDRENativeItemCard(actionTarget);
        return rootView;
    }

    /**
     * Fills the template cache without building views; templateName is used as the entry name and
     * templateId as the template name, matching the argument order of
     * loadPropertyCollectionOfItemCard.
     */
    public void preloadTemplate(String templateName, String bizId, String templateId, VafContext vafContext) {
        PropertyCollection rootFlexNodeInfo = this.loadPropertyCollectionOfItemCard(templateName, bizId, templateId, vafContext);
        if (rootFlexNodeInfo != null) {
            String tag = getTypeOfItemCard(templateName, bizId, templateId);

            // Template对应多个版本的完全相同的模板
            synchronized (getLock(tag)) {
                ConcurrentHashMap<String, GXTemplateInfo> templateInfoCollectionCache = bundleContext.getTemplateInfoCollectionCache();
                // The cache is checked again under the lock, so identical templates requested
                // concurrently are converted only once.
                GXTemplateInfo templateInfo = templateInfoCollectionCache.get(tag);
                if (templateInfo == null) {
                    if (DREDebugUtil.INSTANCE.getPerfTest()) {
                        DRETrackRecord.INSTANCE.start(vafContext.getCurActivity(), tag + ".loadTemplateInfo",  null, "");
                    }

                    templateInfo = this.loadTemplateInfo(bizId, templateId, rootFlexNodeInfo, null, vafContext);

                    if (DREDebugUtil.INSTANCE.getPerfTest()) {
                        DRETrackRecord.INSTANCE.end(vafContext.getCurActivity(), tag + ".loadTemplateInfo", null, "");
                    }

                    templateInfoCollectionCache.put(tag, templateInfo);
                }
                // The property tree is removed even when a cached template already existed,
                // because it is no longer needed either way.
                bundleContext.getPropertyCollectionCache().remove(tag);
            }

        }
    }

    public DREViewBase createNewViewOfItemCard(String entryName, String bizId, String templateName, VafContext vafContext) {
        // Builds a root with no parent view and no view cache.
        return this.createNewViewOfItemCardWithViewCache(null, entryName, bizId, templateName, null, vafContext);
    }
    /**
     * Get the lock by the tag
     *
     * @param tag the tag
     * @return the lock
     */
    public @NonNull Object getLock(String tag) {
        // Returns the same lock object for equal tags until destroy clears the map, so the
        // synchronized blocks in the loading methods serialize work per template key.
        return this.mLocks.safeGetOrCreate(tag, g.k);
    }

    private final SafeMap<String, Object> mLocks = new SafeMap<>();

}
