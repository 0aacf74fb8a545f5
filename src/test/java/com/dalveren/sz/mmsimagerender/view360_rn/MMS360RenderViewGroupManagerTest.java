/*
 * Tests MMS360RenderViewGroupManager. The view builds an image URL from the biz endpoint config
 * held by ImageUrlGenerator, shows that image from its render core's cache, and reports each load
 * to the page as a messageNotify event under the view's id. The destroy command stops the render
 * thread and clears the cache. The config is static, so dropConfig resets it after the test.
 * awaitEvents waits for events posted from the render thread.
 */
package com.dalveren.sz.mmsimagerender.view360_rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ShadowArguments;
import com.dalveren.sz.endpoint.endpointservice.schedule.config.model.MmsImageConfigModel;
import com.dalveren.sz.endpoint.endpointservice.schedule.urlgenerate.ImageUrlGenerator;
import com.dalveren.sz.mmsimagerender.view360.manager.RenderWorker;
import com.dalveren.sz.mmsimagerender.view360_rn.view.MMS360View;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge.Arguments")
public class MMS360RenderViewGroupManagerTest {
    private final ReactHost host = new ReactHost();

    @After
    public void dropConfig() {
        ImageUrlGenerator.setConfig(null);
    }

    /**
     * Events arrive from the render thread, so this polls every 10 ms and drains the main looper
     * for up to 30 s. It then asserts the exact count, so extra events fail the test as well.
     */
    private void awaitEvents(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (host.events.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, host.events.size());
    }

    @Test
    public void theViewShowsTheImageOfItsIdsUntilItIsDestroyed() throws InterruptedException {
        ImageUrlGenerator.setConfig(new Gson().fromJson("{\"configs\":{\"7\":{\"endpoint\":"
                + "{\"default_suffix\":\"_tn\",\"domains\":[\"img.test\"]}}}}", MmsImageConfigModel.Data.class));
        MMS360RenderViewGroupManager manager = host.viewManager("MMS360RenderView");
        MMS360View view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        view.setId(41);
        Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        // Putting the bitmap into the cache under that URL lets the view show it without a
        // download.
        view.renderCore.imageCache.put("https://img.test/7aec_tn", image);

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("imageId", "7aec", "biz", 7)));
        awaitEvents(1);
        ImageView shown = (ImageView) view.getChildAt(0);
        // The same Bitmap instance is shown, not a copy.
        assertSame(image, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        // setViewMode with 1 sets CENTER_CROP on the shown image.
        manager.receiveCommand(view, manager.getCommandsMap().get("setViewMode"), JavaOnlyArray.of(1));
        assertEquals(ImageView.ScaleType.CENTER_CROP, shown.getScaleType());

        // A biz with no endpoint has no URL: the page is told that the load failed.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("biz", 9)));
        awaitEvents(2);
        // One messageNotify per load, both under view id 41.
        assertEquals("[41:messageNotify, 41:messageNotify]", host.events.toString());

        // The thread is captured first because destroy sets renderWorker to null, as checked
        // below.
        RenderWorker.RenderThread thread = view.renderCore.renderWorker.renderThread;
        manager.receiveCommand(view, manager.getCommandsMap().get("destroy"), null);
        // Waits up to 5 s for the render thread to end.
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertNull(view.renderCore.renderWorker);
        assertNull(view.renderCore.imageCache.get("https://img.test/7aec_tn"));
    }
}
