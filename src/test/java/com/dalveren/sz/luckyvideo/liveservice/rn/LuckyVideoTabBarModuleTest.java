/*
 * Calls the host's LuckyVideoTabBarModule to download a file, report whether the home screen's
 * bottom tab bar is shown, and restyle it. showHideTabBar fetches a URL from a local server and
 * saves it under the given file name and path. The status and change calls work on the tab bar of
 * the resumed HomeActivity_. That activity is reached only after the app's startup initializers
 * have run.
 */
package com.dalveren.sz.luckyvideo.liveservice.rn;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.app.ui.home.native_home.view.bottomtab.BottomTabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LuckyVideoTabBarModuleTest {
    /**
     * Kept as a field so the teardown can stop it; it stays null if the test fails before creating
     * it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    @Test
    public void theHostsTabBarModuleFetchesTheBarsFileAndChangesTheBar() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bar.json", exchange -> {
            byte[] body = "{\"bar\":1}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response.
            exchange.close();
        });
        server.start();
        ReactHost host = new ReactHost();
        LuckyVideoTabBarModule module = host.nativeModule("LuckyVideoTabBarModule");
        // A fresh temporary directory, so the check reads only the file this call saved.
        File dir = Files.createTempDirectory("bar").toFile();

        // The call answers with view tag 0 and empty business data once the file is saved. The
        // next line then reads it from the save path.
        assertEquals("{\"viewTag\":0,\"resultBusinessData\":\"\"}", ReactHost.call(answer -> module.showHideTabBar(3,
                "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/bar.json\",\"fileName\":\"bar.json\","
                        + "\"savePath\":\"" + dir + "\"}", answer)));
        assertEquals("{\"bar\":1}", new String(Files.readAllBytes(new File(dir, "bar.json").toPath())));
        // The launcher's bottom tab bar, through the tab bar service the app registers.
        Robolectric.setupContentProvider(InitializationProvider.class);
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        // Resuming the host with the home activity makes it the current activity that the module
        // looks in.
        host.context.onHostResume(home);
        BottomTabLayout bar = home.getHomeView().getBottomTabLayout();
        assertEquals("{\"data\":{\"isShow\":true}}", ReactHost.call(answer -> module.getTabBarStatus(3, answer)));
        bar.setVisibility(View.GONE);
        // The status follows the bar's visibility.
        assertEquals("{\"data\":{\"isShow\":false}}", ReactHost.call(answer -> module.getTabBarStatus(3, answer)));

        // changeTabBar answers later, so its answer is collected by hand and polled, for up to 100
        // rounds.
        ReactHost.Answer changed = new ReactHost.Answer();
        module.changeTabBar(3, "{\"targetStyle\":\"black\",\"duration\":10,\"tabId\":2}", changed);
        for (int i = 0; i < 100 && changed.values.size() == 0; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertEquals(1, changed.values.size());
        // The "black" style sets a solid black background.
        assertEquals(Color.BLACK, ((ColorDrawable) bar.getBackground()).getColor());
        // Without a targetStyle the call is rejected, and the rejection message comes back after
        // "reject:".
        assertEquals("reject:changeTabBarDto.targetStyle.isEmpty!!!",
                ReactHost.call(answer -> module.changeTabBar(3, "{\"duration\":10}", answer)));
    }
}
