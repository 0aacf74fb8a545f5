/*
 * Builds trees of virtual views from templates stored in a bundle. A template is first looked up
 * in the bundle's template-info cache or the AOT helper. Otherwise its compiled ".out" binary is
 * parsed into a PropertyCollection tree, which loadTemplateInfo converts into a cached
 * GXTemplateInfo tree; buildTree then walks that tree to create views, attach them and bind data.
 * Each load step for a template id synchronizes on mLoader.getLock(id) and re-reads the cache
 * inside the lock. init prepares display values and starts view precreation, and destroy flushes
 * the recorder and stops precreation.
 */
package com.dalveren.leego.renderv3.vaf.virtualview;

import android.content.Context;
import android.os.SystemClock;
import android.os.Trace;
import android.util.DisplayMetrics;

import com.libra.c;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.render.common.DREVVException;
import com.dalveren.leego.render.common.perf.data.DrePerfTemplateData;
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DRELayout;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.BinaryLoader;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.CodeReader;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.UiCodeLoader;
import com.dalveren.leego.renderv3.vaf.virtualview.template.AotTemplateHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.GXTemplateInfoCreator;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.TemplateCacheManager;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXNodeTreeCreator;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DRENativeImageImp;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXTagListImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeTextImp;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class ViewFactory implements IViewFactory {
    private static final String TAG = "VV-ViewFactory";
    /**
     * Parse-loop states for loadPropertyCollection: keep reading opcodes, stop with a finished
     * root node, or stop on an unknown opcode.
     */
    private static final int STATE_continue = 0;
    private static final int STATE_successful = 1;
    private static final int STATE_failed = 2;
    private final UiCodeLoader mUiCodeLoader;
    private final BinaryLoader mLoader;
    /**
     * Taken from precreateViewTree; every use below checks it for null, so recording and timing
     * are skipped when it is absent.
     */
    private final TemplateViewTreeRecorder templateViewTreeRecorder;
    private final PrecreateVirtualViewTree precreateViewTree;
    /**
     * Filled with creation tasks by setupPreloadTasks during init and exposed through
     * getAsyncViewCreator.
     */
    private final AsyncViewCreator<Object> asyncViewCreator = new AsyncViewCreator<>();
    private VVPageContext pageContext;

    /**
     * Both loaders come from the bundle's BinaryLoader; mUiCodeLoader is where getCodeReaderSync
     * looks for per-template code after a binary has been loaded.
     */
    public ViewFactory(VVPageContext context) {
        this.pageContext = context;
        BinaryLoader loader = context.getBundleContext().getBinaryLoader();
        this.mUiCodeLoader = loader.getUiCodeManager();
        this.mLoader = loader;
        this.precreateViewTree = new PrecreateVirtualViewTree(context);
        this.templateViewTreeRecorder = precreateViewTree.getViewTreeRecorder();
    }

    /**
     * Reads the whole file into memory and passes it to the loader, returning -1 when no bytes
     * were read; getCodeReaderSync ignores this result and asks mUiCodeLoader again instead.
     */
    private int loadBinFile(String fileFullName) {
        byte[] buf = BinaryLoader.loadBinFromFile(fileFullName);
        if (buf != null) {
            return mLoader.loadFromBuffer(buf);
        }
        return -1;
    }

    /**
     * Returns a cached template info when present, or builds one through the AOT helper, but only
     * when the AOT lifecycle feature is on.
     */
    private GXTemplateInfo loadTemplateInfoByAot(String name, VafContext context) {
        ConcurrentHashMap<String, GXTemplateInfo> templateInfoCollectionCache = pageContext.getBundleContext().getTemplateInfoCollectionCache();
        GXTemplateInfo templateInfo = templateInfoCollectionCache.get(name);
        // A cache hit is returned even with the feature off; with the feature off and no hit, null
        // is returned and callers fall back to parsing the binary.
        if (templateInfo != null || !DRERenderSDK.INSTANCE.isLifecycleFeatureOn("dre_aot_template_android")) return templateInfo;
        synchronized (mLoader.getLock(name)) {
            // Second read inside the per-name lock, so a thread that waited does not build the AOT
            // info again; a null AOT result is not cached, so later calls try again.
            templateInfo = templateInfoCollectionCache.get(name);
            if (templateInfo == null) {
                templateInfo = AotTemplateHelper.getAotTplInfo(context, name);
                if (templateInfo != null) {
                    templateInfoCollectionCache.put(name, templateInfo);
                }
            }
        }
        return templateInfo;
    }

    @Override
    public DREViewBase buildTree(GXTemplateInfo templateInfo, DREViewBase parentView, DREViewCache viewCache, VafContext context, DREViewBase intoParent, Object o) {
        GXLayer layer = templateInfo.getLayer();
        // A node that nests another template is handled in one of two ways: registered as a child
        // template item on a container parent, or built as a separate template.
        if (layer.isNestChildTemplateType() && parentView != null) {
            if (parentView.getTemplateNodeInfo().getLayer().isContainerType() && templateInfo.isTemplate()) {
                // Inside a container the nested template is only recorded on the parent as an item
                // plus node, and no view is built now, hence the null return.
                parentView.addChildTemplateItems(
                        new GXTemplateEngine.GXTemplateItem(pageContext.getBundleContext().getAppContext(), pageContext.getBundleContext().getBizId(), layer.getId(),
                                pageContext.getBundleContext().getDreBundlePath()), GXTemplateNode.Companion.createNode(layer.getId(), templateInfo, null));
                return null;
            } else {
                // Any other nested template is resolved and built through its own id, with
                // parentView passed as the view to attach its root to.
                return performNewView(templateInfo.getLayer().getId(), viewCache, context, parentView, o);
            }
        }
        final GXTemplateContext templateContext = GXTemplateContext.Companion.createContext(context);
        // The first argument is true only for the root call, where there is no parent view.
        final DREViewBase view = GXNodeTreeCreator.INSTANCE.create(parentView == null, templateContext, templateInfo.getLayer(), viewCache); // create View

        // When the creator yields no view, the whole subtree below this node is skipped.
        if (view == null) return view;
        view.templateContext = templateContext;
        final boolean isContainer = layer.isContainerType();
        boolean skipChild = false;
        // The runtime toggle chooses which setter attaches the node info; both receive a node
        // built the same way.
        if (DRERuntimeSwitch.INSTANCE.isRuntimeToggleOn("dre_opt_update")) {
            view.setTemplateNodeInfoOnly(GXTemplateNode.Companion.createNode(templateInfo.getLayer().getId(), templateInfo, null));
        } else {
            view.setTemplateNodeInfo(GXTemplateNode.Companion.createNode(templateInfo.getLayer().getId(), templateInfo, null));
        }
        // A non-container with data is bound before it is attached, and its children are not
        // built; data is passed down unchanged, so this holds at every level of the recursion.
        if (!isContainer && o != null) {
            view.setData(o);
            skipChild = true;
        }
        // A child goes into its parent layout; a root goes into intoParent only when there is no
        // parentView.
        if (parentView instanceof DRELayout) {
            ((DRELayout) parentView).addView(view);
        } else if (parentView == null && intoParent instanceof DRELayout) {
            ((DRELayout) intoParent).addView(view);
        }
        // A leaf that ends up gone is returned after attaching and is not built further, while
        // containers continue even when gone.
        if (!isContainer && view.isFinallyGone()) {
            return view;
        }

        if (!skipChild) {
            List<GXTemplateInfo> children = templateInfo.getChildren();
            if (children != null) {
                for (GXTemplateInfo child : children) {
                    // Children are built depth-first in list order, each attaching itself to this
                    // view; their return values are not needed here.
                    buildTree(child, view, viewCache, context, null, o);
                }
            }
        }
        // Containers are bound only after their children exist, unlike leaves, which are bound
        // before attaching.
        if (isContainer && o != null) {
            view.setData(o);
        }
        return view;
    }

    @Override
    public void destroy() {
        // Lets the recorder write out what it gathered before the precreation machinery is
        // destroyed.
        if (templateViewTreeRecorder != null) {
            templateViewTreeRecorder.updateResult();
        }
        precreateViewTree.destroy();
    }

    /**
     * Returns the code reader for a template, loading its binary on a miss under the per-name
     * lock; for name "card" the file is the template dir plus "card.out". Returns null when the
     * file is missing or does not register code for the name.
     */
    public CodeReader getCodeReaderSync(String name) {
        synchronized (mLoader.getLock(name)) {
            CodeReader codeReader = mUiCodeLoader.getCode(name);
            if (codeReader == null) {
                loadBinFile(pageContext.getBundleContext().getTemplateDir() + name + ".out");
                codeReader = mUiCodeLoader.getCode(name);
            }
            return codeReader;
        }
    }

    @Override
    public boolean init(Context context) {
        // Uses the shorter screen side as the base size whatever the orientation: a 1080x2340
        // portrait screen and a 2340x1080 landscape screen both lead to ValueUtils.init(density,
        // 1080, 2340).
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        int w = display.widthPixels;
        int h = display.heightPixels;
        if (w > h) {
            c.b = display.density;
            c.c = h;
            ValueUtils.init(display.density, h, w);
        } else {
            c.b = display.density;

            c.c = w;
            ValueUtils.init(display.density, w, h);
        }

        // Precreation and async view tasks start here, so init has to run before views are
        // requested; the method always returns true.
        setupPreloadTasks(asyncViewCreator);

        return true;
    }

    /**
     * Returns the parsed property tree for a template, trying the cache, then AOT, then the
     * compiled binary; returns null when the reader is missing or parsing fails.
     */
    public PropertyCollection loadPropertyCollection(String templateId, VafContext vafContext) {
        ConcurrentHashMap<String, PropertyCollection> propertyCollection = pageContext.getBundleContext().getPropertyCollectionCache();
        PropertyCollection propertyCollectionInCache = propertyCollection.get(templateId);
        if (propertyCollectionInCache != null) {
            // Fast path without locking; the same check is repeated inside the lock below.
            return propertyCollectionInCache;
        }
        synchronized (mLoader.getLock(templateId)) {
            propertyCollectionInCache = propertyCollection.get(templateId);
            if (propertyCollectionInCache != null) return propertyCollectionInCache;
            // AOT properties are tried only with the feature on; any exception is reported and
            // loading falls back to the binary parse below.
            if (DRERenderSDK.INSTANCE.isLifecycleFeatureOn("dre_aot_template_android")) {
                try {
                    propertyCollectionInCache = AotTemplateHelper.getAotProperty(vafContext, templateId);
                    if (propertyCollectionInCache != null) {
                        propertyCollection.put(templateId, propertyCollectionInCache);
                        // The template is registered with TemplateCacheManager on this path too,
                        // so both sources end up registered.
                        TemplateCacheManager.INSTANCE.saveTemplateInfoIfNotExisted(vafContext,
                                new GXTemplateEngine.GXTemplateItem(pageContext.getBundleContext().getAppContext(), pageContext.getBundleContext().getBizId(), templateId,
                                        pageContext.getBundleContext().getDreBundlePath()));
                        return propertyCollectionInCache;
                    }
                } catch (Exception ex) {
                    ExceptionReporter.INSTANCE.report(ex);
                }
            }
            DRETrackRecord.INSTANCE.start("loadPropertyCollection." + templateId, "", templateId);
            int state = STATE_continue;
            propertyCollectionInCache = null;
            String from = "binary";
            int nodeCount = 0;
            long current = SystemClock.uptimeMillis();
            // Perf record labelled with source "binary", timed from this point until parsing
            // stops.
            DrePerfTemplateData perfTemplateData = new DrePerfTemplateData(templateId, current, String.valueOf(pageContext.getBundleContext().getDreVersionCode()), from, pageContext.getPageKey());
            final CodeReader codeReader = getCodeReaderSync(templateId);
            if (codeReader == null) {
                DRERenderSDK.INSTANCE.reportException(new DREVVException(templateId + " CodeReader not found "));
                return null;
            }
            // Holds the nodes opened but not yet closed; the node on top is the parent of the next
            // node that closes.
            Stack<PropertyCollection> propertyCollectionStack = new Stack<>();
            // The stream is a sequence of opcode bytes: 0 opens a node and is followed by its
            // attribute sections, 1 closes the current node, and any other value ends parsing as
            // failed.
            int nodeType = codeReader.readByte();
            while (true) {
                switch (nodeType) {
                    // node start
                    case 0: {
                        // The flag is read and dropped only to move past it in the stream.
                        codeReader.readShort(); // flag;
                        PropertyCollection node = new PropertyCollection();
                        nodeCount++;
                        propertyCollectionStack.push(node);
                        // Seven count-prefixed sections follow, each count read as one byte: two
                        // of int key and int value, two of int key and float value, one of int key
                        // and string index, and two that are read and dropped.
                        int readCount = (int) codeReader.readByte();
                        while (readCount > 0) {
                            node.put(codeReader.readInt(), codeReader.readInt());
                            --readCount;
                        }
                        readCount = (int) codeReader.readByte();
                        while (readCount > 0) {
                            node.put(codeReader.readInt(), codeReader.readInt());
                            --readCount;
                        }
                        readCount = (int) codeReader.readByte();
                        while (readCount > 0) {
                            // Float values are stored as raw int bits and turned back into floats
                            // without any numeric conversion.
                            node.put(codeReader.readInt(), Float.intBitsToFloat(codeReader.readInt()));
                            --readCount;
                        }
                        readCount = (int) codeReader.readByte();
                        while (readCount > 0) {
                            node.put(codeReader.readInt(), Float.intBitsToFloat(codeReader.readInt()));
                            --readCount;
                        }
                        readCount = (int) codeReader.readByte();
                        while (readCount > 0) {
                            int key = codeReader.readInt();
                            int index = codeReader.readInt();
                            // The int read here is an index into the loader's string table, and
                            // the resolved string is what is stored.
                            node.put(key, mLoader.getStringLoader().getString(index));
                            --readCount;
                        }
                        readCount = (int) codeReader.readByte();
                        // Skipped entries must still be read in full so the stream stays aligned
                        // on the next opcode.
                        while (readCount > 0) {
                            codeReader.readInt();
                            codeReader.readInt();
                            --readCount;
                        }
                        readCount = (int) codeReader.readByte();
                        // Entries in this last section are one byte plus two ints, all dropped.
                        while (readCount > 0) {
                            codeReader.readByte();
                            codeReader.readInt();
                            codeReader.readInt();
                            --readCount;
                        }

                        break;
                    }
                    // node end
                    case 1: {
                        // Closing pops the current node; it is attached to the node below it, or
                        // ends parsing as the root when the stack is now empty. A root with two
                        // leaf children reads 0,0,1,0,1,1 and gets a node count of 3.
                        PropertyCollection children = propertyCollectionStack.pop();
                        if (propertyCollectionStack.isEmpty()) {
                            children.setNodeCount(nodeCount);
                            state = STATE_successful;
                            propertyCollectionInCache = children;
                        } else {
                            PropertyCollection node = propertyCollectionStack.peek();
                            node.getChildren().add(children);
                        }

                        break;
                    }
                    // Unknown opcode: parsing stops and the method returns null below without
                    // caching anything.
                    default:
                        state = STATE_failed;
                        break;
                }
                if (state != STATE_continue) {
                    break;
                }
                // The next opcode is read only while the state is still continue.
                nodeType = (int) codeReader.readByte();
            }
            DRETrackRecord.INSTANCE.end("loadPropertyCollection." + templateId, "", "");
            perfTemplateData.setDur(SystemClock.uptimeMillis() - current);
            DRERenderSDK.INSTANCE.getPerfMgr().templateLoads(perfTemplateData);
            // Only a complete root is cached, and the raw code for the id is then released from
            // mUiCodeLoader.
            if (state == STATE_successful && propertyCollectionInCache != null) {
                propertyCollection.put(templateId, propertyCollectionInCache);
                mUiCodeLoader.clear(templateId);
            } else {
                return null;
            }
        }
        // Reached only on success, outside the lock.
        TemplateCacheManager.INSTANCE.saveTemplateInfoIfNotExisted(vafContext, new GXTemplateEngine.GXTemplateItem(pageContext.getBundleContext().getAppContext(),
                pageContext.getBundleContext().getBizId(), templateId, pageContext.getBundleContext().getDreBundlePath()));
        return propertyCollectionInCache;
    }

    /**
     * Recursively converts a property tree into a GXTemplateInfo tree, appending each converted
     * node to intoParentNode's children, and returns the info for the given node.
     */
    public GXTemplateInfo loadTemplateInfo(PropertyCollection node, GXTemplateInfo intoParentNode, VafContext context, boolean checkAot) {
        // The id is the string stored under key 3355 in the node.
        String templateId = node.getString(3355, "");
        final GXTemplateInfo templateInfo = GXTemplateInfoCreator.INSTANCE.create(node, templateId);
        // Mirrors buildTree: a nested template that buildTree will build through its own id
        // (parent is not a container, or the node is not a template) is preloaded now unless its
        // info is already cached.
        if (templateInfo.getLayer().isNestChildTemplateType() && intoParentNode != null) {
            if (!intoParentNode.getLayer().isContainerType() || !templateInfo.isTemplate()) {
                if (!pageContext.getBundleContext().getTemplateInfoCollectionCache().containsKey(templateId)) {
                    preloadTemplate(templateId, context, checkAot);
                }
            }
        }
        if (intoParentNode != null) {
            List<GXTemplateInfo> children = intoParentNode.getChildren();
            // The parent's children list is created the first time it is needed, so leaves keep a
            // null list.
            if (children == null) {
                children = new LinkedList<>();
                intoParentNode.setChildren(children);
            }
            children.add(templateInfo);
        }

        List<PropertyCollection> propertyCollections = node.getChildren();
        // Depth-first recursion keeps children in the same order as in the parsed tree.
        for (PropertyCollection person : propertyCollections) {
            loadTemplateInfo(person, templateInfo, context, checkAot);
        }
        return templateInfo;
    }

    @Override
    public DREViewBase newView(String templateId, VafContext context, Object data) {
        DREViewBase view = precreateViewTree.findCachedViewTree(templateId, context);
        if (view == null) {
            view = performNewView(templateId, context, data);
        }
        if (view != null && view.getContext() != context) {
            view.updateContext(context);
        }
        if (templateViewTreeRecorder != null) {
            templateViewTreeRecorder.onGetViewTreeForTemplate(templateId);
        }
        return view;
    }

    @Override
    public DREViewBase performNewView(String templateId, VafContext context, Object data) {
        DREViewBase viewBase;
        boolean isActive = templateViewTreeRecorder != null;
        long s = isActive ? System.currentTimeMillis() : 0;
        viewBase = performNewView(templateId, null, context, data);
        if (isActive) {
            templateViewTreeRecorder.onPerformViewTreeCreationForTemplate(templateId, s);
        }
        return viewBase;
    }

    @Override
    public void preloadTemplate(String templateId, VafContext context, boolean checkAot) {
        GXTemplateInfo aotTemplateInfo = checkAot ? loadTemplateInfoByAot(templateId, context) : null;
        PropertyCollection propertyCollection = null;
        if (aotTemplateInfo == null) {
            propertyCollection = loadPropertyCollection(templateId, context);
        }
        // 销毁了
        if (pageContext.getBundleContext().isDestroyed()) {
            return;
        }
        // When AOT info was found, nothing more is done here; it is already cached by
        // loadTemplateInfoByAot.
        if (propertyCollection != null) {
            synchronized (mLoader.getLock(templateId)) {
                // The cache key is the id stored in the parsed tree, not the templateId argument.
                String id = propertyCollection.getString(3355, "");
                ConcurrentHashMap<String, GXTemplateInfo> tplInfoCollection = pageContext.getBundleContext().getTemplateInfoCollectionCache();
                GXTemplateInfo templateInfo = tplInfoCollection.get(id);
                if (templateInfo == null) {
                    final boolean isPerfTest = DREDebugUtil.INSTANCE.getPerfTest();
                    if (isPerfTest) DRETrackRecord.INSTANCE.start(context.getCurActivity(), templateId + ".loadTemplateInfo", null, "");
                    templateInfo = loadTemplateInfo(propertyCollection, null, context, checkAot);
                    if (isPerfTest) DRETrackRecord.INSTANCE.end(context.getCurActivity(), templateId + ".loadTemplateInfo", null, "");
                    tplInfoCollection.put(id, templateInfo);
                }
                // After conversion the property tree is removed from its cache, because the
                // template-info cache now holds the result.
                pageContext.getBundleContext().getPropertyCollectionCache().remove(templateId);
            }
        }
    }

    /**
     * Starts precreation of view trees for the page and registers a creator for each of five
     * common view types with the async creator; the number given with each class is passed to
     * setupCreateTask with its creator.
     */
    public void setupPreloadTasks(AsyncViewCreator<Object> creator) {
        precreateViewTree.startPrecreate(pageContext);
        // 提前缓存DRENativeTextImp.
        creator.setupCreateTask(DRENativeTextImp.class, 8, new AsyncViewCreator.Creator<Object>() {
            @Override
            public Object create() {
                // begin and end of the Trace section are paired through finally, so the section is
                // closed even when the constructor throws; the other creators below follow the
                // same pattern.
                try {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.beginSection("new DRENativeTextImp");
                    }
                    return new DRENativeTextImp(pageContext.getBundleContext().getAppContext());
                } finally {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.endSection();
                    }
                }
            }
        });

        // 提前缓存DRENativeImageImp
        creator.setupCreateTask(DRENativeImageImp.class, 8, new AsyncViewCreator.Creator<Object>() {
            @Override
            public Object create() {
                try {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.beginSection("new DRENativeImageImp");
                    }
                    return new DRENativeImageImp(pageContext.getBundleContext().getAppContext());
                } finally {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.endSection();
                    }
                }
            }
        });

        // 提前缓存DREFlexLayoutImpl
        creator.setupCreateTask(DREFlexLayoutImpl.class, 16, new AsyncViewCreator.Creator<Object>() {
            // Flex layouts are registered with 16, twice the number used for the other types.
            @Override
            public Object create() {
                try {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.beginSection("new DREFlexLayoutImpl");
                    }
                    return new DREFlexLayoutImpl(pageContext.getBundleContext().getAppContext());
                } finally {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.endSection();
                    }
                }
            }
        });

        // 提前缓存GXTagListImpl
        creator.setupCreateTask(GXTagListImpl.class, 8, new AsyncViewCreator.Creator<Object>() {
            @Override
            public Object create() {
                try {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.beginSection("new GXTagListImpl");
                    }
                    return new GXTagListImpl(pageContext.getBundleContext().getAppContext());
                } finally {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.endSection();
                    }
                }
            }
        });

        // 提前缓存ItemContainer
        creator.setupCreateTask(GXItemContainer.class, 8, new AsyncViewCreator.Creator<Object>() {
            @Override
            public Object create() {
                try {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.beginSection("new GXItemContainer");
                    }
                    return new GXItemContainer(pageContext.getBundleContext().getAppContext());
                } finally {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.endSection();
                    }
                }
            }
        });
    }

    /**
     * Convenience overload used for root builds, where the new tree is not attached to an outer
     * parent.
     */
    private DREViewBase performNewView(String tplID, DREViewCache viewCache, VafContext context, Object data) {
        return performNewView(tplID, viewCache, context, null, data);
    }

    /**
     * Builds a template's tree, first finding its info through AOT or the cache and otherwise
     * parsing and converting it; returns null when no property tree can be loaded.
     */
    private DREViewBase performNewView(String tplID, DREViewCache viewCache, VafContext context, DREViewBase intoParent, Object data) {
        GXTemplateInfo templateInfo = loadTemplateInfoByAot(tplID, context);
        PropertyCollection node;
        if (templateInfo == null) {
            ConcurrentHashMap<String, GXTemplateInfo> tplInfoCollection = pageContext.getBundleContext().getTemplateInfoCollectionCache();
            node = loadPropertyCollection(tplID, context);
            if (node != null) {
                // Conversion runs under the per-id lock; the info is cached under the requested
                // id, and the property tree is dropped once converted.
                synchronized (mLoader.getLock(tplID)) {
                    final boolean isPerfTest = DREDebugUtil.INSTANCE.getPerfTest();
                    if (isPerfTest) DRETrackRecord.INSTANCE.start(context.getCurActivity(), tplID + ".loadTemplateInfo", null, "");
                    // checkAot is true here, so nested templates met during conversion also try
                    // AOT before parsing.
                    templateInfo = loadTemplateInfo(node, null, context, true);
                    if (isPerfTest) DRETrackRecord.INSTANCE.end(context.getCurActivity(), tplID + ".loadTemplateInfo", null, "");
                    pageContext.getBundleContext().getPropertyCollectionCache().remove(tplID);
                    tplInfoCollection.put(tplID, templateInfo);
                    return buildTree(templateInfo, null, viewCache, context, intoParent, data);
                }
            } else {
                return null;
            }
        }
        return buildTree(templateInfo, null, viewCache, context, intoParent, data);
    }

    @Override
    public AsyncViewCreator<Object> getAsyncViewCreator() {
        return asyncViewCreator;
    }
}
