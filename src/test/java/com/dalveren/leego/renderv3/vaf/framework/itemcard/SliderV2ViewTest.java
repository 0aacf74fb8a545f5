package com.dalveren.leego.renderv3.vaf.framework.itemcard;

import static com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDKTest.node;
import static com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardViewsTest.find;
import static com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardViewsTest.showPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2.GXSliderImplNewV2;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2.GXSliderNewV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The second slider. The switch that picks it is read once per class loader, so this test has a sandbox of its
 * own (the slider's package instrumented), apart from the tests that make the first slider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2")
public class SliderV2ViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * With the "dre_enable_gx_slider_v2" switch on, a "slider" node in a DRE page is the second slider: its
     * pager's pages are the bound list's items.
     */
    @Test
    public void sliderV2NodeShowsItsPages() throws Exception {
        JSONObject data = new JSONObject();
        data.put("banners", com.alibaba.fastjson.JSON.parseArray("[{\"name\":\"A\"},{\"name\":\"B\"},{\"name\":\"C\"}]"));
        View page = showPage(folder.getRoot(), data, "dre_enable_gx_slider_v2", node("main", "view", "flex-direction", "column",
                node("banners", "gaia-template", "sub-type", "slider", "value", "${banners}", "height", "100px",
                        node("banner", "gaia-template", "sub-type", "banner"))),
                node("banner", "view", "width", "300px", "height", "100px", node("label", "text", "value", "${name}")));
        GXSliderImplNewV2 slider = find(page, GXSliderImplNewV2.class);
        assertEquals(3, slider.getViewPager().getRecyclerView().getAdapter().getItemCount());
        assertTrue(slider.getVirtualView() instanceof GXSliderNewV2);
    }
}
