package com.dalveren.sz.mediasdk.editpage.entity;

import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import java.util.ArrayList;

/**
 * The album's choice handed to the multiple-edit page's model: the medias and music chosen, the
 * durations (milliseconds) and how the medias are to be taken.
 */
public class ChooseCoverArtViewModel {
    public final String businessId;
    public final SSZEditPageComposeEntity composeEntity;
    public ArrayList<SSZLocalMedia> medias;
    public MusicInfo musicInfo;
    public boolean canSetOriginalVolume;
    public int maxDuration;
    public int imageDuration;
    public boolean durationFixed;
    public boolean originQuality;
    public boolean needCopyToDraftBox;

    public ChooseCoverArtViewModel(String businessId, SSZEditPageComposeEntity composeEntity) {
        this.businessId = businessId;
        this.composeEntity = composeEntity;
    }
}
