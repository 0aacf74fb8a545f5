/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * the player's interface, with its event set (a) and listener (c).
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.video.VideoSize;

public interface d2 {
    class a {
    }

    /** The player's events, one method each. e0: play-when-ready or playback state changed; f: video size. */
    interface c {
        void A(MediaMetadata mediaMetadata);

        void B(boolean flag);

        void C(Player.Commands commands);

        void D(int volume, boolean muted);

        void E(int value);

        void F();

        void H(PlaybackException error);

        void J();

        void L(PlaybackException error);

        void M(com.google.android.exoplayer2.audio.AudioAttributes audioAttributes);

        void O(boolean flag, int reason);

        void R(boolean flag);

        void T(int value);

        void U(a info);

        void V(int value);

        void W(DeviceInfo deviceInfo);

        void Y();

        void Z(PlaybackParameters parameters);

        void a(boolean flag);

        void a0(Tracks tracks);

        void b0(boolean flag);

        void d0(float value);

        void e0(boolean playWhenReady, int playbackState);

        void f(VideoSize videoSize);

        void f0(int value);

        void h0(MediaItem mediaItem, int reason);

        void m(Metadata metadata);

        void onPositionDiscontinuity();

        void onSurfaceSizeChanged(int width, int height);

        void y(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason);
    }
}
