/*
 * Drives the host's "LiveStreamRoomView" manager through its props and its setVisible command, and
 * checks the RnLiveVideo player it adds. The live object and content style props take effect in
 * onAfterUpdateTransaction. Becoming visible adds a playing player only after the main looper
 * runs, and hiding the room stops the player and removes it. A live object whose fields are null
 * is read as session 0.
 */
package com.dalveren.sz.luckyvideo.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.dalveren.app.react.ReactHost;
import com.dalveren.live.rn.livevideo.RnLiveVideo;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamRoomViewManagerTest {

    @Test
    public void theHostsLiveRoomPlaysItsSessionOnTheLivePlayerWhileVisible() {
        ReactHost host = new ReactHost();
        LiveStreamRoomViewManager manager = host.viewManager("LiveStreamRoomView");
        LiveStreamRoomView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        Map<String, Integer> commands = manager.getCommandsMap();

        manager.setLiveStreamObj(view, "{\"session_id\":5,\"play_url\":\"rtmp://127.0.0.1/live/5\"}");
        manager.setContentStyle(view, JavaOnlyMap.of("top", 10.0));
        // Props are applied in the transaction hook, so it is called after both setters, just as
        // React does.
        manager.onAfterUpdateTransaction(view);
        manager.receiveCommand(view, commands.get("setVisible"), JavaOnlyArray.of(true));
        // The player is not added right away but in work posted to the main looper, which the next
        // line runs.
        assertEquals(0, view.getChildCount());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        RnLiveVideo live = (RnLiveVideo) view.getChildAt(0);
        assertEquals("rtmp://127.0.0.1/live/5", live.getSource());
        assertTrue(live.isPlaying());
        float density = view.getResources().getDisplayMetrics().density;
        // The top of 10 is a dp value turned into pixels and rounded half up; at a density of
        // 2.625, for example, 26.25 + 0.5 gives 26.
        assertEquals((int) (10 * density + 0.5f), ((FrameLayout.LayoutParams) live.getLayoutParams()).topMargin);

        manager.receiveCommand(view, commands.get("setVisible"), JavaOnlyArray.of(false));
        assertFalse(live.isPlaying());
        // Hiding removes the player as well as pausing it.
        assertEquals(0, view.getChildCount());

        // A room whose stream has not started yet gives nulls.
        manager.setLiveStreamObj(view, "{\"session_id\":null,\"play_url\":null}");
        manager.onAfterUpdateTransaction(view);
        // The null session id is reported as 0 in the page info.
        assertTrue(view.getPageSelectedInfo().contains("\"session_id\":0"));
    }
}
