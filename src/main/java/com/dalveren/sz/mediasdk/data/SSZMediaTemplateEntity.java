package com.dalveren.sz.mediasdk.data;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

/** One clip slot of a template with the media that fills it. */
public class SSZMediaTemplateEntity {
    private SSZLocalMedia data;

    public SSZLocalMedia getData() {
        return data;
    }
}
