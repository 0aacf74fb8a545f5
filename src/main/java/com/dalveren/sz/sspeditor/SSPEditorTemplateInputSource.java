package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * One input slot of an MMC template: the native side lists them (SSPEditorMMCTemplateHelper
 * .getTemplateInputAssetInfos), the caller fills in the media for each, and buildTimeline puts
 * it on the clip tagged sid.
 */
@Keep
public class SSPEditorTemplateInputSource {
    public String sid;
    public String inputPath;
    public SSPEditorTimeRange clipRange;
    public boolean isRepeat;
    public SSPEditorTemplatePreprosessResult result;
}
