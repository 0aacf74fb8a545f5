/*
 * Drives the host's "LiveFeedContainerView" manager and its companion module for a live feed view
 * with tag 7 on a resumed page. insertFirstScreen starts the given session on a live player at
 * once. The module's getPageSelectedInfo then reports the page name, the page chosen by the last
 * top-bar change, and the session. It rejects calls for an unknown view tag or a different root
 * tag.
 */
package com.dalveren.sz.luckyvideo.mixtab.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;
import com.dalveren.live.rn.livevideo.RnLiveVideo;
import com.dalveren.sz.luckyvideo.liveroom.LiveStreamRoomView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveFeedContainerViewManagerTest {

    @Test
    public void theHostsLiveFeedPlaysTheFirstScreensSessionAndAnswersItsSelectedPage() {
        ReactHost host = new ReactHost();
        LiveFeedContainerViewManager manager = host.viewManager("LiveFeedContainerView");
        LiveFeedContainerViewModule module = host.nativeModule("LiveFeedContainerViewViewModule");
        LiveStreamRoomView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        // The id 7 is the view tag that the module lookups below use.
        view.setId(7);
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        page.setContentView(view);
        // The view must be on a resumed activity for the module to find it by tag.
        host.context.onHostResume(page);
        Map<String, Integer> commands = manager.getCommandsMap();

        manager.setPageName(view, "live_tab");
        manager.receiveCommand(view, commands.get("insertFirstScreen"),
                JavaOnlyArray.of("{\"session_id\":5,\"play_url\":\"rtmp://127.0.0.1/live/5\"}"));
        // Unlike the room view's setVisible, this command adds the player without the main looper
        // being run.
        RnLiveVideo live = (RnLiveVideo) view.getChildAt(0);
        assertEquals("rtmp://127.0.0.1/live/5", live.getSource());
        assertTrue(live.isPlaying());
        manager.receiveCommand(view, commands.get("topBarChange"),
                JavaOnlyArray.of("{\"targetPage\":\"following\",\"currentPage\":\"for_you\"}"));

        // selectedPage is the topBarChange target, "following", not the page being left.
        assertEquals("{\"pageName\":\"live_tab\",\"selectedPage\":\"following\",\"session_id\":5}",
                ReactHost.call(answer -> module.getPageSelectedInfo(ReactPage.TAG, 7, answer)));
        // No view has tag 8.
        assertEquals("reject:live feed playerView null",
                ReactHost.call(answer -> module.getPageSelectedInfo(ReactPage.TAG, 8, answer)));
        // The view exists, but the root tag does not match the page's.
        assertTrue(ReactHost.call(answer -> module.getPageSelectedInfo(ReactPage.TAG + 1, 7, answer))
                .startsWith("reject:rootTag not match"));
    }
}
