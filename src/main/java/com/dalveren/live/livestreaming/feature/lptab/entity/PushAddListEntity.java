package com.dalveren.live.livestreaming.feature.lptab.entity;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

/** One of the push addresses a streamer's session is given. */
@Keep
public class PushAddListEntity extends BaseBean {
}
