package com.dalveren.sz.luckyvideo.publishvideo.thumbnail;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * A post's cover: the frame picked (origin), the cover made from it, the cover with its text, the
 * cover page's data and the tools used. The final cover is the text cover when there is one.
 */
@Keep
public class CoverInfo {
    private String originCoverPath = "";
    private String coverPath = "";
    private String textCoverPath = "";
    private String coverData = "";
    private ArrayList<String> coverTools;

    public ArrayList<String> getCoverTools() {
        return coverTools;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setOriginCoverPath(String originCoverPath) {
        this.originCoverPath = originCoverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setTextCoverPath(String textCoverPath) {
        this.textCoverPath = textCoverPath;
    }

    public void setCoverData(String coverData) {
        this.coverData = coverData;
    }

    public String getFinalCoverPath() {
        if (!TextUtils.isEmpty(textCoverPath) && new java.io.File(textCoverPath).exists()) {
            return textCoverPath;
        }
        return coverPath;
    }
}
