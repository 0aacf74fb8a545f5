package com.dalveren.live.livestreaming.audience.entity;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

/** A finished session's record as the live server gives it. */
@Keep
public class ReplayRecordEntity extends BaseBean {

    /** The replay a clip comes from: the finished session and its record. */
    @Keep
    public static class ReplayInfoBean extends ReplaySessionEntity {
    }
}
