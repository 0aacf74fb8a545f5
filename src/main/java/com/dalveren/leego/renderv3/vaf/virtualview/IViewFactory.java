/*
 * Declares a factory that turns a page's templates into DREViewBase trees, either from a template
 * id with its data or from already parsed GXTemplateInfo. It can also load a template ahead of use
 * and gives access to the AsyncViewCreator that prepares native views in idle time.
 */
package com.dalveren.leego.renderv3.vaf.virtualview;

import android.content.Context;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo;

/** Builds a page's virtual view trees from its templates. */
public interface IViewFactory {
    boolean init(Context context);

    void destroy();

    DREViewBase buildTree(GXTemplateInfo templateInfo, DREViewBase parentView, DREViewCache viewCache, VafContext context,
            DREViewBase intoParent, Object o);

    DREViewBase newView(String templateId, VafContext context, Object data);

    DREViewBase performNewView(String templateId, VafContext context, Object data);

    void preloadTemplate(String templateId, VafContext context, boolean checkAot);

    AsyncViewCreator<Object> getAsyncViewCreator();
}
