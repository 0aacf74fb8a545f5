package com.dalveren.sz.audioplayer;

import android.media.MediaPlayer;

import com.dalveren.sz.audioplayer.event.BgmProgressEvent;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays one music file on the take page's music panel through Android's MediaPlayer: from a start
 * second, at a volume, paused, resumed and stopped. While it plays it posts how far the file has
 * played ({@link BgmProgressEvent}, 0 to 1) every {@link #PROGRESS_INTERVAL_MS}. With the loudness
 * feature on, a file's measured loudness (LUFS) is brought to {@link #TARGET_LOUDNESS}, never
 * louder than the file itself.
 */
public class SspAudioPlayer implements AudioPlayer {

    static final long PROGRESS_INTERVAL_MS = 100L;
    static final float TARGET_LOUDNESS = -16f;

    public final boolean loudnessEnabled;
    public boolean isPlaying;

    private MediaPlayer mediaPlayer;
    private double volume = 1.0;
    private float gain = 1f;
    private boolean ended;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !isPlaying) {
                return;
            }
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                EventBus.getDefault().post(new BgmProgressEvent((float) mediaPlayer.getCurrentPosition() / duration));
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public SspAudioPlayer(boolean loudnessEnabled) {
        this.loudnessEnabled = loudnessEnabled;
    }

    /** Plays path from startSec; loudness is the file's measured loudness, Integer.MAX_VALUE when unknown. */
    public void play(String path, float loudness, double startSec) {
        stop();
        if (path == null || path.isEmpty()) {
            return;
        }
        gain = loudnessEnabled && loudness != Integer.MAX_VALUE
                ? (float) Math.min(1.0, Math.pow(10, (TARGET_LOUDNESS - loudness) / 20.0)) : 1f;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        ended = false;
        player.setOnCompletionListener(mp -> {
            ended = true;
            isPlaying = false;
            EventBus.getDefault().post(new BgmProgressEvent(1f));
        });
        try {
            player.setDataSource(path);
            player.prepare();
            applyVolume();
            player.seekTo((int) (startSec * 1000));
            player.start();
            isPlaying = true;
            handler.post(progressTask);
        } catch (Exception e) {
            MediaLogger.info("SspAudioPlayer", "can't play " + path + ": " + e);
            release();
        }
    }

    public void setVolume(double volume) {
        this.volume = volume;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float value = (float) (volume * gain);
            mediaPlayer.setVolume(value, value);
        }
    }

    public void resume() {
        if (mediaPlayer != null && !isPlaying) {
            mediaPlayer.start();
            isPlaying = true;
            ended = false;
            handler.post(progressTask);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
        }
        isPlaying = false;
        handler.removeCallbacks(progressTask);
    }

    public void stop() {
        release();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        isPlaying = false;
    }

    @Override
    public boolean isEnded() {
        return mediaPlayer == null || ended;
    }
}
