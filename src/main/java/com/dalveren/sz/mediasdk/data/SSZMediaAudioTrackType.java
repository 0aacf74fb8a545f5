/*
 * Groups the string keys for four kinds of audio track; because of SOURCE retention the annotation
 * is dropped at compile time while the constants remain usable.
 */
package com.dalveren.sz.mediasdk.data;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Keep
public @interface SSZMediaAudioTrackType {

    String LOCAL_MUSIC_AUDIO_TRACK = "local_music_audio_track";
    String VOICE_OVER_AUDIO_TRACK = "voice_over_audio_track";
    String ORIGINAL_VIDEO_AUDIO_TRACK = "original_video_audio_track";
    String COMPRESS_VIDEO_AUDIO_TRACK = "compress_video_audio_track";
}
