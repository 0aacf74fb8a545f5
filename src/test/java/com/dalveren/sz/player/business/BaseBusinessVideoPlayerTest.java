/*
 * Checks the page lifecycle of SSZBusinessVideoPlayer under Robolectric. Setting a config leaves
 * the player detached. onResume attaches a player view to the config's container and, with
 * autoPlay, starts it. onDestroy empties the container and drops the player's PlayerRegistry
 * entry. States reach the test through a PlayerStateListener, and the main looper is idled after
 * onDestroy so anything posted there has run before the checks.
 */
package com.dalveren.sz.player.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig;
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource;
import com.dalveren.sz.player.base.BaseVideoView;
import com.dalveren.sz.player.singlton.PlayerRegistry;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;
import com.dalveren.sz.sszplayer.listeners.PlayerStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseBusinessVideoPlayerTest {

    @Test
    public void pagePlayerAttachesOnResumeKeepsAnExplicitPauseAndLeavesTheRegistryOnDestroy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        MediaSource source = new MediaSource();
        source.url = "file:///sdcard/draft/clip.mp4";
        SSZBusinessPlayerConfig.Builder builder = new SSZBusinessPlayerConfig.Builder();
        // autoPlay makes the first onResume start playback.
        builder.autoPlay = true;
        builder.setDataSources(Collections.singletonList(source)).setContainerView(container);

        // "draft_edit" is the key checked in PlayerRegistry after destroy.
        SSZBusinessVideoPlayer player = new SSZBusinessVideoPlayer(activity, "draft_edit");
        List<Integer> states = new ArrayList<>();
        player.setPlayStateListener(new PlayerStateListener() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }

            @Override
            public void onPlayEvent(int event, Bundle bundle) {
            }
        });
        player.setPlayerConfig(builder.build());
        // Detached: nothing plays and the container holds no player view yet.
        assertFalse(player.isPlaying());
        assertEquals(0, container.getChildCount());

        player.onResume();
        assertTrue(player.isPlaying());
        // Attaching reports a single state change, to playing.
        assertEquals(Collections.singletonList(BaseVideoView.STATE_PLAYING), states);
        // The wrapper's player view is the container's first child.
        assertSame(player.playerWrapper.player, container.getChildAt(0));
        assertSame(source, player.getMediaList().get(0));

        // A pause from the caller is kept through onPause and onResume, so resuming does not
        // restart playback even though autoPlay is set.
        player.pause();
        player.onPause();
        player.onResume();
        assertFalse(player.isPlaying());

        player.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper has run, the registry no longer holds the player's key and its view has
        // left the container.
        assertNull(PlayerRegistry.handles.get("draft_edit"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void muteSetWhileDetachedIsAppliedWhenThePlayerAttaches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SSZBusinessPlayerConfig.Builder builder = new SSZBusinessPlayerConfig.Builder();
        // Mute is set in the config before any player view exists, so it can only take effect when
        // onResume creates one.
        builder.mute = true;
        builder.setContainerView(new FrameLayout(activity));

        SSZBusinessVideoPlayer player = new SSZBusinessVideoPlayer(activity, "draft_mute");
        player.setPlayerConfig(builder.build());
        player.onResume();
        assertTrue(player.playerWrapper.player.isMute());

        player.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
