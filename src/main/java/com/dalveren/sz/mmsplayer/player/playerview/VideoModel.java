/*
 * Serializable holder for one video's playback setup: an id, a local-file flag, a list of
 * UrlResult entries with an index into it, and auto-play, repeat and mute flags. @Keep stops code
 * shrinking from stripping or renaming it.
 */
package com.dalveren.sz.mmsplayer.player.playerview;

import androidx.annotation.Keep;

import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

import java.io.Serializable;
import java.util.List;

@Keep
public class VideoModel implements Serializable {

    public int currPlayUrlIndex;

    public String keyId;// 视频id

    public boolean isLocal;// 是否是本地视频

    public List<UrlResult> urlResults;

    public boolean isAutoPlay;

    public boolean isRepeat;

    public boolean isMute;

    @Override
    public String toString() {
        // A null urlResults prints as empty text. The isLocal, isAutoPlay, isRepeat and isMute
        // flags are left out of this string.
        return "VideoModel{" +
                "urlResults=" + (urlResults == null ? "" : urlResults) +
                ", currPlayUrlIndex=" + currPlayUrlIndex +
                ", keyId='" + keyId + '\'' +
                '}';
    }
}
