/*
 * Checks, under Robolectric, that the live feed container view made by a host's view manager plays
 * the session sent with the insertFirstScreen command and reports the selected top-bar page
 * through its native module. The test turns on the mixtab v2 system property and creates the view
 * with id 7. It attaches the view to a resumed ReactPage and sends commands by the ids from
 * getCommandsMap. Last, it asks the module about view 7 under ReactPage.TAG.
 */
package com.dalveren.sz.luckyvideo.mixtab2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;
import com.dalveren.live.rn.livevideo.RnLiveVideo;
import com.dalveren.sz.luckyvideo.liveroom.LiveStreamRoomView;
import com.dalveren.sz.luckyvideo.mixtab2.impl.view.player.live.LiveFeedContainerViewManager;
import com.dalveren.sz.luckyvideo.mixtab2.impl.view.player.live.LiveFeedContainerViewModule;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MixTabV2LiveFeedContainerTest {

    @After
    public void tearDown() {
        // The flag is a JVM-wide system property, so clearing it keeps it from reaching later
        // tests in the same run.
        System.clearProperty("luckyvideo.mixtab.v2");
    }

    @Test
    public void theSecondMixTabsLiveFeedPlaysTheFirstScreensSessionAndAnswersItsSelectedPage() {
        System.setProperty("luckyvideo.mixtab.v2", "true");
        ReactHost host = new ReactHost();
        LiveFeedContainerViewManager manager = host.viewManager("LiveFeedContainerView");
        LiveFeedContainerViewModule module = host.nativeModule("LiveFeedContainerViewViewModule");
        LiveStreamRoomView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        // Id 7 is the tag that getPageSelectedInfo looks up below, together with ReactPage.TAG.
        view.setId(7);
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        page.setContentView(view);
        // The module lookup below passes ReactPage.TAG, so this page is resumed as the host's
        // current activity first.
        host.context.onHostResume(page);
        Map<String, Integer> commands = manager.getCommandsMap();

        manager.receiveCommand(view, commands.get("insertFirstScreen"),
                JavaOnlyArray.of("{\"session_id\":6,\"play_url\":\"rtmp://127.0.0.1/live/6\"}"));
        // The inserted screen becomes the view's first child, and the play_url from the JSON is
        // its source.
        RnLiveVideo live = (RnLiveVideo) view.getChildAt(0);
        assertEquals("rtmp://127.0.0.1/live/6", live.getSource());
        assertTrue(live.isPlaying());
        // Without its current page the change is dropped.
        manager.receiveCommand(view, commands.get("topBarChange"), JavaOnlyArray.of("{\"targetPage\":\"nearby\"}"));
        // Only this second change carries currentPage, and the answer expects its targetPage,
        // following, not nearby.
        manager.receiveCommand(view, commands.get("topBarChange"),
                JavaOnlyArray.of("{\"targetPage\":\"following\",\"currentPage\":\"for_you\"}"));

        // pageName stays null, and session_id 6 comes from the first screen inserted above.
        assertEquals("{\"pageName\":null,\"selectedPage\":\"following\",\"session_id\":6}",
                ReactHost.call(answer -> module.getPageSelectedInfo(ReactPage.TAG, 7, answer)));
    }
}
