/*
 * Plays a live NVideo inside a one-card RecyclerView under Robolectric and follows its player
 * through the looper. layOut() reports a connected Wi-Fi network, builds the video with its
 * attributes, finishes parsing, and lays out both the list and the video. Each test then advances
 * the main looper clock and checks the player's state and the events emitted through the
 * VafContext event manager. It emits event 9 to stop playback.
 */
package com.dalveren.leego.vaf.virtualview.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.vaf.virtualview.core.ViewCache;
import com.dalveren.video_player.view.MmcVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NVideoPlayingTest {

    /** A live video in a list plays once it is laid out on Wi-Fi, reports its start, and stops when the home hides. */
    @Test
    public void laidOutVideoPlaysUntilTheHomeHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext vafContext = new VafContext(activity);
        ViewBase video = layOut(activity, vafContext, "test_live_module");
        NVideoImpl impl = (NVideoImpl) video.getNativeView();
        List<Integer> events = new ArrayList<>();
        // Event 10 is expected after the first frame and must carry this video as mVB. The add
        // returns true, which serves as the listener's result.
        vafContext.getEventManager().register(10, data -> {
            assertSame(video, data.mVB);
            return events.add(10);
        });
        vafContext.getEventManager().register(11, data -> events.add(11));

        // Idling 200 ms of looper time lets the video start preparing. The player view is then the
        // container's first child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(impl.isPreparingOrPlaying());
        assertTrue(impl.getPlayerViewContainer().getChildAt(0) instanceof MmcVideoView);

        // After the first frame is signalled and 300 ms more run, exactly one event 10 has arrived
        // and no event 11 yet.
        impl.onFirstFrameReady();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of(10), events);

        // Emitting event 9 stops the player and removes the player view from its container. It is
        // followed by event 11.
        vafContext.getEventManager().emitEvent(9, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(impl.isPreparingOrPlaying());
        assertEquals(0, impl.getPlayerViewContainer().getChildCount());
        assertEquals(List.of(10, 11), events);
    }

    /** A page closed and opened again: the new page's video of the same module stops when its home hides. */
    @Test
    public void aReopenedPagesVideoStopsWhenItsHomeHides() {
        // The first page lays out a video of the same module, runs for 200 ms, and is then paused,
        // stopped and destroyed before the second page is built.
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        layOut(closed.get(), new VafContext(closed.get()), "reopened_module");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        closed.pause().stop().destroy();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext vafContext = new VafContext(activity);
        NVideoImpl impl = (NVideoImpl) layOut(activity, vafContext, "reopened_module").getNativeView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(impl.isPreparingOrPlaying());

        // Event 9, emitted through the new page's own context, still stops the new video.
        vafContext.getEventManager().emitEvent(9, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(impl.isPreparingOrPlaying());
    }

    /** A live video of the module, on Wi-Fi, in a card of a list that fills the activity, laid out. */
    private static ViewBase layOut(Activity activity, VafContext vafContext, String module) {
        // Reports an active, connected Wi-Fi network through the shadow ConnectivityManager before
        // the video is built.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ViewBase video = new NVideo.Builder().build(vafContext, new ViewCache());
        // The attribute keys are the hash codes of the attribute names. playerType and
        // canBeAutoPlayed are both set to 1.
        video.setAttribute("url".hashCode(), "rtmp://live.example/stream");
        video.setAttribute("module".hashCode(), module);
        video.setAttribute("playerType".hashCode(), 1);
        video.setAttribute("canBeAutoPlayed".hashCode(), 1);
        video.onParseValueFinished();
        NVideoImpl impl = (NVideoImpl) video.getNativeView();

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter has only one item because it adds the same impl to every card it creates,
        // and a view can have only one parent.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout card = new FrameLayout(parent.getContext());
                card.setLayoutParams(new RecyclerView.LayoutParams(-1, 400));
                card.addView(impl, new FrameLayout.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(card) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        activity.setContentView(list);
        // The exact 1080 by 1920 layout gives the card its full width and 400-pixel height. That
        // way the video has a real size when onComLayout is called with it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The virtual layout lays the video out as it lays out the card.
        impl.onComLayout(true, 0, 0, impl.getWidth(), impl.getHeight());
        return video;
    }
}
