package com.dalveren.leego.render.common.aot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.a;
import com.dalveren.app.dre.DREManager;
import com.dalveren.leego.DREConfig;
import com.dalveren.leego.DynamicRenderingEngine;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;
import com.dalveren.leego.render.RenderDelegate;
import com.dalveren.leego.renderv3.vaf.framework.VVBundleContext;
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.ViewFactory;
import com.dalveren.leego.renderv3.vaf.virtualview.template.AotTemplateHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's start hands the AOT templates to the renderer for the search bundle; with the host's AOT switch on, a
 * page of that bundle builds a template's property tree from its AOT class, and the tree's expressions read the
 * card's data. A bundle that lists another md5 for the type parses its own template file instead.
 */
@RunWith(RobolectricTestRunner.class)
public class AotTemplateEntryTest {

    private static final int WIDTH = "width".hashCode();
    private static final int HEIGHT = "height".hashCode();
    private static final int VALUE = "value".hashCode();

    @Test
    public void aSearchPageBuildsItsTemplateAheadOfTimeAndAnotherMd5ParsesTheFile() {
        assertTrue(DREManager.INSTANCE.getInitialized());
        assertTrue(AotTemplateHelper.INSTANCE.getAotEntry("searchModule") instanceof AotTemplateEntry);
        Application app = RuntimeEnvironment.getApplication();
        // The host switches the AOT templates on through its feature toggles.
        DynamicRenderingEngine.init(app, new DREConfig.Builder().setAotProvider(AotTemplateProvider.INSTANCE)
                .setFeatureToggleAdapter("dre_aot_template_android"::equals).build());

        VafContext page = page(bundle(app));
        PropertyCollection tree = ((ViewFactory) page.getViewManager().getViewFactory()).loadPropertyCollection("0befb6bf", page);
        assertNotNull(tree);
        assertEquals("100%", tree.get(WIDTH));
        assertEquals(1, tree.getChildren().size());
        Map<String, Object> card = new HashMap<>();
        card.put("height", 48);
        card.put("text", "Sold out");
        a data = new a(Collections.singletonMap("data", new a(card)));
        assertEquals(48, ((GXIExpression) tree.getDataBinding().get(HEIGHT)).value(data));
        assertEquals("Sold out", ((GXIExpression) tree.getChildren().get(0).getDataBinding().get(VALUE)).value(data));

        VVBundleContext listing = bundle(app);
        listing.settemplateMD5(Collections.singletonMap("0befb6bf", "1b2c"));
        VafContext listed = page(listing);
        assertNull(((ViewFactory) listed.getViewManager().getViewFactory()).loadPropertyCollection("0befb6bf", listed));
    }

    private static VVBundleContext bundle(Application app) {
        return (VVBundleContext) RenderDelegate.getRenderFactory().createVVBundleContext(
                new DREBundleInfo(null, "searchModule", 1, app.getFilesDir() + "/searchModule.js",
                        app.getFilesDir().getPath(), false), app);
    }

    private static VafContext page(VVBundleContext bundle) {
        return new VafContext(bundle, new VVPageContext(1, "search", bundle));
    }
}
