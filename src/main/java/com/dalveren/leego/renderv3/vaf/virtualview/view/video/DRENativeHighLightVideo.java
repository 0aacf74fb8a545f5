/*
 * A video node variant whose extra properties also set a video id and timeout, and which supplies
 * a default muted, non-looping config when the template gave none.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXVideoConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;

public class DRENativeHighLightVideo extends DRENativeVideo {

    @Override
    public void updateNodeExtend(PropertyMap propMap) {
        super.updateNodeExtend(propMap);

        // The parent applies its properties only to an existing config, so when none came from the
        // template the parent's bizId and scene id are skipped on this call and only the values
        // below land on this fresh default.
        if (videoModel == null) {
            videoModel = new GXVideoConfig();
            videoModel.setMute(true);
            videoModel.setLoop(false);
        }

        if (videoModel != null) {
            if (propMap.containsKey(-2016561564)) {
                videoModel.setMmsData(propMap.getString(Integer.valueOf(-2016561564)));
            }

            if (propMap.containsKey(1151339437)) {
                videoModel.setVideoId(propMap.getString(Integer.valueOf(1151339437)));
            }

            // A missing timeout leaves the config's current value in place.
            Integer timeOut = propMap.getInteger(-1313911455);
            if (timeOut != null) {
                videoModel.setTimeOut(timeOut);
            }
        }

    }

    public DRENativeHighLightVideo(VafContext mContext, DREViewCache mViewCache) {
        super(mContext, mViewCache);
    }

    @Override
    public void setTemplateNodeInfo(GXTemplateNode templateNode) {
        super.setTemplateNodeInfo(templateNode);
    }
}
