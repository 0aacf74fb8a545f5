package com.dalveren.sz.luckyvideo.common.rn.preload.common;

import androidx.annotation.Keep;

/** The native video request's parameters that go with the mix tab's data. */
@Keep
public class VideoNativeParam {
}
