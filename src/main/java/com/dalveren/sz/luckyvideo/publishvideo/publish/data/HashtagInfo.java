/*
 * Holds one caption hashtag's text and its span in the caption, fixed at construction, along with
 * an id that starts empty and a type that starts at 0.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.data;

import androidx.annotation.Keep;

/** A hashtag of a post's caption ("#tag") and where it stands (start and length). */
@Keep
public class HashtagInfo {
    private final String content;
    private final int start;
    private final int length;
    private String id = "";
    private int type;

    public HashtagInfo(String content, int start, int length) {
        this.content = content;
        this.start = start;
        this.length = length;
    }

    /**
     * Returns the same text as getContent.
     */
    public String getTag() {
        return content;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
