package com.dalveren.sz.mediasdk.template.oneclip;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A one-clip template's edit model: the medias chosen for the template.
 */
public class SSZTemplateOneClipParams implements Serializable {
    private ArrayList<SSZLocalMedia> selectedMediaList = new ArrayList<>();

    public ArrayList<SSZLocalMedia> getSelectedMediaList() {
        return selectedMediaList;
    }
}
