package com.dalveren.sz.mediasdk.mediautils.bean.media;

import java.util.List;

/**
 * Media played through a template: the template's package and the media that fill its clips, in
 * the template's clip order.
 */
public class SSZTemplateMediaSource extends MediaSource {
    public String templatePath;
    public List<MediaSource> clipInfoList;
}
