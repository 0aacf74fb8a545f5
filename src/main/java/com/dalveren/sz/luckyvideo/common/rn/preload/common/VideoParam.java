package com.dalveren.sz.luckyvideo.common.rn.preload.common;

import android.text.TextUtils;

import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

/**
 * What a cached video plays from, resolved from its stored fields (VideoCacheHelper): a plain url,
 * or the MmsData and the url of its chosen format.
 */
public class VideoParam {
  public String url;
  public String mmsUrl;
  public MmsData mmsModel;

  public boolean isValid() {
    return !TextUtils.isEmpty(url) || (mmsModel != null && !TextUtils.isEmpty(mmsUrl));
  }

  @Override
  public String toString() {
    return "VideoParam{url='" + url + "', mmsUrl='" + mmsUrl + "'}";
  }
}
