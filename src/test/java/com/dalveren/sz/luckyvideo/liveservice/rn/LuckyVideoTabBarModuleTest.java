package com.dalveren.sz.luckyvideo.liveservice.rn;

import static org.junit.Assert.assertEquals;

import com.dalveren.app.react.ReactHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LuckyVideoTabBarModuleTest {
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
            exchange.close();
        });
        server.start();
        LuckyVideoTabBarModule module = new ReactHost().nativeModule("LuckyVideoTabBarModule");
        File dir = Files.createTempDirectory("bar").toFile();

        assertEquals("{\"viewTag\":0,\"resultBusinessData\":\"\"}", ReactHost.call(answer -> module.showHideTabBar(3,
                "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/bar.json\",\"fileName\":\"bar.json\","
                        + "\"savePath\":\"" + dir + "\"}", answer)));
        assertEquals("{\"bar\":1}", new String(Files.readAllBytes(new File(dir, "bar.json").toPath())));
        // No tab bar service on the page: the bar counts as shown.
        assertEquals("{\"data\":{\"isShow\":true}}", ReactHost.call(answer -> module.getTabBarStatus(3, answer)));

        ReactHost.Answer changed = new ReactHost.Answer();
        module.changeTabBar(3, "{\"targetStyle\":\"transparent\",\"duration\":10}", changed);
        for (int i = 0; i < 100 && changed.values.size() == 0; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertEquals(1, changed.values.size());
        assertEquals("reject:changeTabBarDto.targetStyle.isEmpty!!!",
                ReactHost.call(answer -> module.changeTabBar(3, "{\"duration\":10}", answer)));
    }
}
