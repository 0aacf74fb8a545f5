package com.dalveren.sz.mediasdk.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained constants. Camera tools run from 1 to 12; duet layout and sound recording use a
 * separate range from 100.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SSZCameraToolsType {
    int NONE = 0;

    //魔法
    int MAGIC = 1;

    //美颜
    int BEAUTY = 2;

    //音乐
    int MUSIC = 3;

    //倒计时
    int TIMER = 4;

    //变速
    int SPEED = 5;

    //切换摄像头
    int SWITCH_CAMERA = 6;

    //闪光灯
    int FLASH = 7;

    //暂停
    int TIMER_PAUSE = 8;

    //降噪
    int DE_NOISE = 9;

    //滤镜
    int FILTER = 10;

    //增强
    int ENHANCE = 11;

    //商品切片
    int PRODUCT_CLIP = 12;

    //合拍布局
    int DUET_LAYOUT = 100;

    //录音
    int RECORD_SOUND = 101;
}
