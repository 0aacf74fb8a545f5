/*
 * Checks, under Robolectric, how VideoLayout hands out player view holders and how
 * LiveVideoContainer places tagged guest views. The first test asks the layout for holders by
 * player type and expects one cached holder per type, with the view class chosen by type. The
 * second feeds views to a container and expects only tagged ones to be kept, and on playback to be
 * moved into the anchor sub-container. The third plays a recording through a holder and seeks it;
 * each test builds its own activity, so no state passes between them.
 */
package com.dalveren.live.livestreaming.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.common.view.player.LiveVideoContainer;
import com.dalveren.sz.player.api.PlayerType;
import com.dalveren.video_player.view.BasicPlayerView;
import com.dalveren.video_player.view.MmcVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoLayoutTest {

    @Test
    public void aHolderIsReusedForItsPlayerTypeOnlyAndMmcRtcDrawsIntoTheLayout() {
        // A started activity gives the context that the layout and every holder's view are built
        // with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoLayout layout = new VideoLayout(activity, null);

        PlayerViewHolder mmc = layout.getOrCreateHolder(PlayerType.MMC, false);
        // Asking twice for the same type returns the identical holder, so holders are cached per
        // type rather than rebuilt on each call.
        assertSame(mmc, layout.getOrCreateHolder(PlayerType.MMC, false));
        assertTrue(mmc.getView(activity) instanceof MmcVideoView);
        // Another player type gets a separate holder, and its view is the basic player view rather
        // than the MMC one.
        PlayerViewHolder other = layout.getOrCreateHolder(PlayerType.SHOPEE, false);
        assertNotSame(mmc, other);
        assertTrue(other.getView(activity) instanceof BasicPlayerView);
        // For MMCRTC no holder view is handed back; the layout itself is the video view, so that
        // type draws straight into it.
        assertSame(layout, layout.getVideoView(PlayerType.MMCRTC));
    }

    @Test
    public void aGuestsViewShowsOnlyWhenTaggedAndMovesToTheMainPlaceWhenItPlays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveVideoContainer container = new LiveVideoContainer(activity, null);
        container.setLiveType(0);

        View untagged = new View(activity);
        // A view without the video-view-type tag is ignored: the container stores no player view
        // and never attaches it, so it has no parent.
        container.onViewAdded(untagged, 1L);
        assertNull(container.getPlayerView());
        assertNull(untagged.getParent());

        View guest = new View(activity);
        // Only with this tag set does the next onViewAdded accept the view.
        guest.setTag(R.id.video_view_type_tag, 0);
        container.onViewAdded(guest, 1L);
        assertSame(guest, container.getPlayerView());
        // Reporting playback moves the guest view under the anchor container, which then owns it,
        // and leaves the audience container's slot null.
        container.onVideoPlayed(0L);
        assertSame(container.anchorContainer, guest.getParent());
        assertSame(guest, container.anchorContainer.getPlayerView());
        assertNull(container.audienceContainer.playerView);
    }

    @Test
    public void seekingARecordPlaysItFromTheOffset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerViewHolder holder = new VideoLayout(activity, null).getOrCreateHolder(PlayerType.MMC, true);
        holder.play("http://127.0.0.1/record/9.mp4");
        holder.seekTo(30);
        // seekTo takes seconds while the player reports milliseconds: 30 becomes 30 000.
        assertEquals(30_000L, holder.player.getCurrentPosition());
    }
}
