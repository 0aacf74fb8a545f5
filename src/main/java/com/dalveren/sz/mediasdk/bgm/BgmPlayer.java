package com.dalveren.sz.mediasdk.bgm;

import android.media.MediaPlayer;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.audioplayer.AudioPlayer;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one background music file at a time for the music pages and tells its listeners when it
 * starts, pauses, completes or fails. audioPlayer is the player of the file now loaded (null
 * before the first play).
 */
public class BgmPlayer {
    public static IAFz3z perfEntry;

    public interface BgmPlayerListener {
        void onPrepared();

        void onPlayStarted();

        void onPlayPaused();

        void onPlayCompleted();

        void onSeekComplete();

        void onPlayError();
    }

    public AudioPlayer audioPlayer;
    /** The file loaded in the player; null before the first play. */
    public String currentPath;
    private MediaPlayer mediaPlayer;
    /** The music's volume, 0-1, kept for the files played later. */
    private float volume = 1f;
    private final List<BgmPlayerListener> listeners = new ArrayList<>();

    public void addListener(BgmPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BgmPlayerListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Plays path from its start, or resumes it when it is the file already loaded. */
    public void play(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        if (mediaPlayer != null && path.equals(currentPath)) {
            mediaPlayer.start();
            notifyListeners(BgmPlayerListener::onPlayStarted);
            return;
        }
        release();
        currentPath = path;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        audioPlayer = new MediaAudioPlayer(player);
        player.setOnCompletionListener(mp -> notifyListeners(BgmPlayerListener::onPlayCompleted));
        player.setOnSeekCompleteListener(mp -> notifyListeners(BgmPlayerListener::onSeekComplete));
        player.setOnErrorListener((mp, what, extra) -> {
            notifyListeners(BgmPlayerListener::onPlayError);
            return true;
        });
        try {
            player.setDataSource(path);
            player.setVolume(volume, volume);
            player.prepare();
            notifyListeners(BgmPlayerListener::onPrepared);
            player.start();
            notifyListeners(BgmPlayerListener::onPlayStarted);
        } catch (Exception e) {
            MediaLogger.info("BgmPlayer", "can't play " + path + ": " + e);
            release();
            notifyListeners(BgmPlayerListener::onPlayError);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            notifyListeners(BgmPlayerListener::onPlayPaused);
        }
    }

    public void seekTo(long positionMs) {
        if (audioPlayer != null) {
            audioPlayer.seekTo(positionMs);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** The page went to the background: the music stops there. */
    public void onHostPause() {
        pause();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        audioPlayer = null;
        currentPath = null;
    }

    private void notifyListeners(ListenerCall call) {
        for (BgmPlayerListener listener : new ArrayList<>(listeners)) {
            call.on(listener);
        }
    }

    private interface ListenerCall {
        void on(BgmPlayerListener listener);
    }

    /** The loaded file's player as the audio player's controls see it. */
    private final class MediaAudioPlayer implements AudioPlayer {
        private final MediaPlayer player;

        MediaAudioPlayer(MediaPlayer player) {
            this.player = player;
        }

        @Override
        public long getCurrentPosition() {
            return player == mediaPlayer ? player.getCurrentPosition() : 0L;
        }

        @Override
        public void seekTo(long time) {
            if (player == mediaPlayer) {
                player.seekTo((int) time);
            }
        }

        @Override
        public void pause() {
            if (player == mediaPlayer) {
                BgmPlayer.this.pause();
            }
        }

        @Override
        public void release() {
            if (player == mediaPlayer) {
                BgmPlayer.this.release();
            }
        }

        @Override
        public boolean isEnded() {
            return player != mediaPlayer || !player.isPlaying();
        }
    }
}
