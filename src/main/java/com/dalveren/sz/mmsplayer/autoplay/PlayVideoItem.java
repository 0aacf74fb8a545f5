package com.dalveren.sz.mmsplayer.autoplay;

import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

/** A video of a page's auto-play list: its scene, its place in the list, its source or MmsData. */
public class PlayVideoItem {
    public final int sceneId;
    public final AutoPlayControlIndexPath indexPath;
    public final String source;
    public final String vid;
    public final MmsData mmsData;

    public PlayVideoItem(int sceneId, AutoPlayControlIndexPath indexPath, String source, String vid, MmsData mmsData) {
        this.sceneId = sceneId;
        this.indexPath = indexPath;
        this.source = source;
        this.vid = vid;
        this.mmsData = mmsData;
    }
}
