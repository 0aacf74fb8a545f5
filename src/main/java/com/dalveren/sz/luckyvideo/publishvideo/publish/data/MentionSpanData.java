package com.dalveren.sz.luckyvideo.publishvideo.publish.data;

import androidx.annotation.Keep;

import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData;
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionEntity;

/** A mention span of a caption as a draft keeps it: its text, user, start and end. */
@Keep
public class MentionSpanData {
    private final String text;
    private final MentionData entity;
    private final int start;
    private final int end;

    public MentionSpanData(String text, MentionData entity, int start, int end) {
        this.text = text;
        this.entity = entity;
        this.start = start;
        this.end = end;
    }

    public String getText() {
        return text;
    }

    public MentionEntity getEntity() {
        return entity;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
