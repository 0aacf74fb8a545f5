/*
 * Gson-serializable record of long timestamps taken on the way to the first frame. It covers data
 * and URL setup, the play call, DNS, cache IO open, demuxer and avformat open, the first audio and
 * video packets, decoder prepare and ready, and the start of decoding and rendering for each
 * stream. Each field maps to a snake_case JSON key through @SerializedName, so renaming a Java
 * field leaves the JSON unchanged, while editing an annotation value changes the emitted key. A
 * timestamp that is never recorded stays at the long default of 0. @Keep stops shrinking tools
 * from renaming the fields that Gson reads by reflection.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 首帧相关的时间戳
 */
@Keep
public class FirstFrameEventTimestamp implements Serializable {

    @SerializedName("setup_mmsdata_time")
    public long setupMmsdataTime;

    @SerializedName("setup_url_time")
    public long setupUrlTime;

    @SerializedName("action_play_time")
    public long actionPlayTime;//调用play的时间戳

    @SerializedName("dns_start_time")
    public long dnsStartTime;//dns解析开始

    @SerializedName("dns_end_time")
    public long dnsEndTime;//dns解析结束

    @SerializedName("coreplayer_cacheio_open_time")
    public long cacheIoOpenTime;

    @SerializedName("coreplayer_cacheio_open_complete_time")
    public long cacheIoOpenCompleteTime;

    @SerializedName("avformat_open_time")
    public long avformatOpenTime;

    @SerializedName("first_video_pkg_time")
    public long firstVideoPkgTime;

    @SerializedName("first_audio_pkg_time")
    public long firstAudioPkgTime;

    @SerializedName("dec_first_video_frame_done_time")
    public long decFirstVideoFrameDoneTime;//解码第一帧视频完成时间戳

    @SerializedName("start_setup_demuxer_time")
    public long startSetupDemuxerTime;

    @SerializedName("start_setup_player_time")
    public long startSetupPlayerTime;

    @SerializedName("start_dec_first_video_frame_time")
    public long startDecodeFirstVideoFrameTime;

    @SerializedName("start_dec_first_audio_frame_time")
    public long startDecodeFirstAudioFrameTime;

    @SerializedName("start_render_first_video_frame_time")
    public long startRenderFirstVideoFrameTime;

    @SerializedName("start_render_first_audio_frame_time")
    public long startRenderFirstAudioFrameTime;

    @SerializedName("video_decoder_ready_time")
    public long videoDecoderReadyTime;

    @SerializedName("video_decoder_prepare_time")
    public long videoDecoderPrepareTime;

    /**
     * The JSON key spelling differs from the field name, and the key is what appears in serialized
     * output.
     */
    @SerializedName("demuexer_open_time")
    public long demuxerOpenTime;
}
