/*
 * Builds a searchModule bundle context and a page over it, asks the page's view factory for a
 * template's property tree, and reads values out of it by hashed property key. The first test
 * writes a one-node template file with ItemCardSDKTest.templateFile into the bundle's template
 * folder. It then compares the width from that file with the width the AOT tree gives: before
 * aotOn, after it, and once more with an md5 override on the bundle. The toggle and DREManager are
 * process-wide, so every page made after aotOn sees AOT templates on.
 */
package com.dalveren.leego.render.common.aot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDKTest.templateFile;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.a;
import com.dalveren.app.dre.DREManager;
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

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's start hands the AOT templates to the renderer for the search bundle; with the app's feature toggle
 * dre_aot_template_android on, a page of that bundle builds a template's property tree from its AOT class, and the
 * tree's expressions read the card's data. With it off, or for a bundle that lists another md5 for the type, the
 * page parses the template file.
 */
@RunWith(RobolectricTestRunner.class)
public class AotTemplateEntryTest {

    /**
     * Property keys are the String.hashCode of the property name, the same key templateFile writes
     * for each style key, so get(WIDTH) reads the width whether the tree was parsed or built from
     * the AOT class.
     */
    private static final int WIDTH = "width".hashCode();
    private static final int HEIGHT = "height".hashCode();
    private static final int VALUE = "value".hashCode();
    private static final int DISPLAY = "display".hashCode();

    @Test
    public void theAppsToggleTakesASearchTemplateFromItsAotClassOrElseParsesTheFile() throws Exception {
        // Both checks are preconditions: the engine must be initialized and an AOT entry
        // registered for searchModule before the test body runs, since nothing in this class sets
        // them up before here.
        assertTrue(DREManager.INSTANCE.getInitialized());
        assertTrue(AotTemplateHelper.INSTANCE.getAotEntry("searchModule") instanceof AotTemplateEntry);
        Application app = RuntimeEnvironment.getApplication();
        VVBundleContext files = bundle(app);
        File file = new File(files.getTemplateDir() + "0befb6bf.out");
        file.getParentFile().mkdirs();
        // The file's single node has width 50%, unlike the 100% of the AOT tree, so the width read
        // back tells which path built the tree.
        Files.write(file.toPath(), templateFile("0befb6bf", new Object[] {"0befb6bf", "view", "width", "50%"}));
        // The app's toggle dre_aot_template_android is off: the page parses the bundle's template file.
        VafContext parsed = page(files);
        assertEquals("50%", ((ViewFactory) parsed.getViewManager().getViewFactory()).loadPropertyCollection("0befb6bf", parsed).get(WIDTH));

        // On in the app's feature toggles, from the engine's next start.
        aotOn(app);
        // The earlier page is not reused: a new bundle and page are made so that the setting of
        // the restarted engine applies to them.
        VafContext page = page(bundle(app));
        PropertyCollection tree = ((ViewFactory) page.getViewManager().getViewFactory()).loadPropertyCollection("0befb6bf", page);
        assertNotNull(tree);
        assertEquals("100%", tree.get(WIDTH));
        assertEquals(1, tree.getChildren().size());
        Map<String, Object> card = new HashMap<>();
        card.put("height", 48);
        card.put("text", "Sold out");
        // The expressions read from the card under its data key: data.height gives 48 for the root
        // and data.text gives the child's value.
        a data = new a(Collections.singletonMap("data", new a(card)));
        assertEquals(48, ((GXIExpression) tree.getDataBinding().get(HEIGHT)).value(data));
        assertEquals("Sold out", ((GXIExpression) tree.getChildren().get(0).getDataBinding().get(VALUE)).value(data));

        VVBundleContext listing = bundle(app);
        // Mapping the type to an md5 of its own makes this bundle fall back to the file, so the
        // width is 50% even with the toggle on.
        listing.settemplateMD5(Collections.singletonMap("0befb6bf", "1b2c"));
        VafContext listed = page(listing);
        assertEquals("50%", ((ViewFactory) listed.getViewManager().getViewFactory()).loadPropertyCollection("0befb6bf", listed).get(WIDTH));
    }

    /** A card's star row: each star reads its own entry of the list, and shows only while the list reaches it. */
    @Test
    public void expressionsReadListEntriesByIndexAndShowSlotsByTheListsSize() {
        Application app = RuntimeEnvironment.getApplication();
        aotOn(app);
        VafContext page = page(bundle(app));
        PropertyCollection stars = ((ViewFactory) page.getViewManager().getViewFactory()).loadPropertyCollection("288bef90", page)
                .getChildren().get(0).getChildren().get(0);
        // one holds a single star entry and two holds two; slot 1 shows none for one and flex for
        // two, and slot 2 has no entry in either list, so its value is null.
        a one = card("[{\"data\":{\"starSrc\":\"full.png\"}}]");
        a two = card("[{\"data\":{\"starSrc\":\"full.png\"}},{\"data\":{\"starSrc\":\"half.png\"}}]");
        assertEquals("full.png", expression(stars.getChildren().get(0), VALUE).value(one));
        assertEquals("none", expression(stars.getChildren().get(1), DISPLAY).value(one));
        assertEquals("flex", expression(stars.getChildren().get(1), DISPLAY).value(two));
        assertEquals("half.png", expression(stars.getChildren().get(1), VALUE).value(two));
        assertNull(expression(stars.getChildren().get(2), VALUE).value(two));
    }

    private static void aotOn(Application app) {
        // commit writes synchronously, so the toggle is stored before DREManager.init runs.
        app.getSharedPreferences("feature_toggles", Context.MODE_PRIVATE).edit().putBoolean("dre_aot_template_android", true).commit();
        DREManager.init(app, false);
    }

    private static a card(String ratingStars) {
        // Wraps the star list as data.itemRatingsProps.ratingStarsView, the path the star
        // expressions read.
        return new a(JSON.parseObject("{\"data\":{\"itemRatingsProps\":{\"ratingStarsView\":" + ratingStars + "}}}"));
    }

    private static GXIExpression expression(PropertyCollection node, int key) {
        return (GXIExpression) node.getDataBinding().get(key);
    }

    /**
     * Each call makes a new bundle context for searchModule, the module name the AOT entry is
     * checked under at the start of the first test.
     */
    private static VVBundleContext bundle(Application app) {
        return (VVBundleContext) RenderDelegate.getRenderFactory().createVVBundleContext(
                new DREBundleInfo(null, "searchModule", 1, app.getFilesDir() + "/searchModule.js",
                        app.getFilesDir().getPath(), false), app);
    }

    private static VafContext page(VVBundleContext bundle) {
        return new VafContext(bundle, new VVPageContext(1, "search", bundle));
    }
}
