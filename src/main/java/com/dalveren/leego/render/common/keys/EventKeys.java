/*
 * Defines the integer event types used by the renderer, and in DRE a table from string event names
 * to those integers. The types run contiguously from 0 to 46 and TYPE_COUNT equals 47, their
 * number, so a new type should take 47 and move TYPE_COUNT up to keep the range usable as array
 * bounds. toVVEvent first lets an optional hook supply the answer, then rejects null and maps each
 * known name through a string switch, yielding -1 for anything else.
 */
package com.dalveren.leego.render.common.keys;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.perf.ShPerfB;

import java.util.Objects;

/**
 * 事件类型
 */
public class EventKeys {
    public static IAFz3z perfEntry;

    //点击
    public static final int TYPE_Click = 0;

    //曝光
    public static final int TYPE_Exposure = 1;

    //加载
    public static final int TYPE_Load = 2;

    //翻页
    public static final int TYPE_FlipPage = 3;

    //长按
    public static final int TYPE_LongCLick = 4;

    //触摸
    public static final int TYPE_Touch = 5;

    //滚动
    public static final int TYPE_OnScroll = 6;

    //页面跳转
    public static final int TYPE_JumpPage = 7;

    //VV事件
    public static final int TYPE_HOMEPAGE_VISIBLE = 8;

    //VV事件
    public static final int TYPE_HOMEPAGE_INVISIBLE = 9;

    //VV事件
    public static final int TYPE_VIDEO_START = 10;

    //VV事件
    public static final int TYPE_VIDEO_END = 11;


    /**
     * Input Start
    */

    //输入框获取焦点
    public static final int TYPE_INPUT_OnFocus = 12;

    //输入框内容变化
    public static final int TYPE_OnChange = 13;

    //输入框 点击完成或回车
    public static final int TYPE_INPUT_OnSubmitEditing = 14;

    //输入框失去焦点
    public static final int TYPE_INPUT_OnBlur = 15;


    //富文本点击监听
    public static final int TYPE_RICH_TEXT_CLICK = 16;

    //视频ready
    public static final int TYPE_VIDEO_READY = 17;

    //VV事件 视频播放完毕
    public static final int TYPE_VIDEO_COMPLETE = 18;

    //VV事件 离开search result 页面
    public static final int TYPE_PAGE_SEARCH_RESULT_DISAPPEAR = 19;

    //VV事件 进入search result 页面
    public static final int TYPE_PAGE_SEARCH_RESULT_APPEAR = 20;

    //VV事件 销毁search result 页面
    public static final int TYPE_PAGE_SEARCH_RESULT_DESTROYED = 21;

    /**
     * 视频相关
     */
    // 视频失去播放资格
    public static final int TYPE_VIDEO_OnVideoIneligible = 22;

    // 视频获得播放资格
    public static final int TYPE_VIDEO_OnVideoEligible = 23;

    // 视频播放完毕
    public static final int TYPE_VIDEO_OnVideoFinish = 24;

    // 视频真正开始播放
    public static final int TYPE_VIDEO_OnVideoPlay = 25;

    // 视频真正暂停播放
    public static final int TYPE_VIDEO_OnVideoPause = 26;

    // 视频超时
    public static final int TYPE_VIDEO_TIMEOUT = 27;


    //手势滑动
    public static final int TYPE_Pan = 28;

    //手势ACTION_DOWN
    public static final int TYPE_TouchStart = 29;

    //手势ACTION_UP、ACTION_CANCEL
    public static final int TYPE_TouchEnd = 30;

    //抽屉打开
    public static final int TYPE_OPEN_DRAWER = 31;

    //抽屉关闭
    public static final int TYPE_CLOSE_DRAWER = 32;

    //可见性变化
    public static final int TYPE_VIEW_OnViewableChanged = 33;

    //视频播放错误
    public static final int TYPE_VIDEO_ERROR = 34;

    //开始播放的一瞬间
    public static final int TYPE_VIDEO_PLAY = 35;

    //视频结束
    public static final int TYPE_VIDEO_FINISH = 36;

    //视频监听用户事件
    public static final int TYPE_VIDEO_ON_USER_ACTION = 37;

    //视频监听静音事件
    public static final int TYPE_VIDEO_ON_MUTE_BUTTON_CHANGE = 38;

    //直播监听播放事件 - 对应前端 onPlayEvent
    public static final int TYPE_LIVE_onPlayEvent = 39;

    //直播监听播放状态改变 - 对应前端 onStateChange
    public static final int TYPE_LIVE_onStateChange = 40;

    //直播监听播放状态改变 - 对应前端 onPlayStateChange
    public static final int TYPE_LIVE_onPlayStateChange = 41;

    /**
     * CountDown Event Start
     */
    public static final int TYPE_COUNT_DOWN_ON_END = 42;
    /**
     * Reached only from "onItemCardEvent" in toVVEvent; it is grouped with the countdown value but
     * is a separate type.
     */
    public static final int ACTION_ITEM_CARD_ON_ITEM_CARD_EVENT = 43;

    /**
     * Video Event Start
     */
    public static final int TYPE_VIDEO_STOP = 44;

    //Image Loaded
    public static final int ACTION_ON_IMAGE_LOADED = 45;

    //Mount Event
    public static final int TYPE_ACTION_ON_MOUNT = 46;

    //事件个数
    public static final int TYPE_COUNT = 47;

    /**
     * DRE 事件
     */
    public static class DRE{
        /**
         * Read by toVVEvent on every call; while it is null the mapping runs unhooked.
         */
        public static IAFz3z perfEntry;

        //点击
        public static final String ACTION_CLICK = "tap";

        //长按
        public static final String ACTION_LONG_PRESS = "longpress";

        //富文本 点击
        public static final String ACTION_TYPE_RICH_TEXT_CLICK = "richTextClick";

        // 输入框获取焦点
        public static final String ACTION_INPUT_ON_FOCUS = "onFocus";
        // 输入框失去焦点
        public static final String ACTION_INPUT_ON_BLUR = "onBlur";
        // 输入框点击完成或回车
        public static final String ACTION_INPUT_ON_SUBMIT_EDITING = "onSubmitEditing";
        // 输入框内容发生变化
        public static final String ACTION_ON_CHANGE = "onChange";
        //手势滑动
        public static final String ACTION_PAN = "pan";
        //ACTION_DOWN
        public static final String ACTION_TOUCH_START = "onTouchStart";
        //ACTION_UP、ACTION_CANCEL
        public static final String ACTION_TOUCH_END = "onTouchEnd";

        /**
         * Maps a DRE event name to its integer type by exact, case-sensitive match: "tap" gives
         * TYPE_Click (0) but "Tap" or "" gives -1. Names without a DRE constant are matched as
         * literals below. Several types are never produced here: 1–3, 5–11, 17–21 and 27.
         */
        public static int toVVEvent(String dreEvent){
            // 性能插桩钩子，可直接返回结果
            IAFz3z perfEntry = DRE.perfEntry;
            if (perfEntry != null) {
                // Passes the argument and its String type, no instance since the method is static,
                // and int as the expected return type.
                Object[] perfResult = ShPerfB.perf(new Object[]{dreEvent}, null, perfEntry, true, 1,
                        new Class[]{String.class}, int.class);
                // The first element must be a Boolean; a null or any other type there fails with
                // an exception at the cast.
                if ((Boolean) perfResult[0]) {
                    // A hooked result skips the null check and the switch, so a null name does not
                    // throw on this path; the value must be a non-null Integer.
                    return (Integer) perfResult[1];
                }
            }
            // Fails fast with NullPointerException; a switch on a null String would also throw,
            // but this makes the precondition explicit.
            Objects.requireNonNull(dreEvent);
            switch (dreEvent){
                case ACTION_CLICK:
                    return TYPE_Click;
                case ACTION_LONG_PRESS:
                    return TYPE_LongCLick;
                case ACTION_TYPE_RICH_TEXT_CLICK:
                    return TYPE_RICH_TEXT_CLICK;
                case ACTION_INPUT_ON_FOCUS:
                    return TYPE_INPUT_OnFocus;
                case ACTION_INPUT_ON_BLUR:
                    return TYPE_INPUT_OnBlur;
                case ACTION_INPUT_ON_SUBMIT_EDITING:
                    return TYPE_INPUT_OnSubmitEditing;
                case ACTION_ON_CHANGE:
                    return TYPE_OnChange;
                case ACTION_PAN:
                    return TYPE_Pan;
                case ACTION_TOUCH_START:
                    return TYPE_TouchStart;
                case ACTION_TOUCH_END:
                    return TYPE_TouchEnd;
                // Literal names without DRE constants start here; similar-looking names map apart,
                // e.g. "onFinish" gives TYPE_VIDEO_FINISH (36) while "onVideoFinish" gives
                // TYPE_VIDEO_OnVideoFinish (24).
                case "onMount":
                    return TYPE_ACTION_ON_MOUNT;
                case "onEnd":
                    return TYPE_COUNT_DOWN_ON_END;
                case "onFinish":
                    return TYPE_VIDEO_FINISH;
                case "onVideoIneligible":
                    return TYPE_VIDEO_OnVideoIneligible;
                case "onVideoEligible":
                    return TYPE_VIDEO_OnVideoEligible;
                case "onVideoFinish":
                    return TYPE_VIDEO_OnVideoFinish;
                case "onVideoPlay":
                    return TYPE_VIDEO_OnVideoPlay;
                case "onVideoPause":
                    return TYPE_VIDEO_OnVideoPause;
                case "onItemCardEvent":
                    return ACTION_ITEM_CARD_ON_ITEM_CARD_EVENT;
                case "onError":
                    return TYPE_VIDEO_ERROR;
                // "onPlay" gives 35 and "onStop" 44, separate from "onVideoPlay" (25) and
                // "onVideoPause" (26).
                case "onPlay":
                    return TYPE_VIDEO_PLAY;
                case "onStop":
                    return TYPE_VIDEO_STOP;
                case "onImageLoaded":
                    return ACTION_ON_IMAGE_LOADED;
                case "onUserAction":
                    return TYPE_VIDEO_ON_USER_ACTION;
                case "onMuteButtonChange":
                    return TYPE_VIDEO_ON_MUTE_BUTTON_CHANGE;
                // Drawer visibility arrives as "onShow" and "onHide", giving 31 and 32.
                case "onShow":
                    return TYPE_OPEN_DRAWER;
                case "onHide":
                    return TYPE_CLOSE_DRAWER;
                case "onViewableChanged":
                    return TYPE_VIEW_OnViewableChanged;
                // The three live-player names map in reverse of their numeric order:
                // onPlayStateChange 41, onStateChange 40, onPlayEvent 39.
                case "onPlayStateChange":
                    return TYPE_LIVE_onPlayStateChange;
                case "onStateChange":
                    return TYPE_LIVE_onStateChange;
                case "onPlayEvent":
                    return TYPE_LIVE_onPlayEvent;
            }

            // Unknown names, including the empty string, land here; -1 lies outside 0–46, so it
            // cannot be mistaken for a real type.
            return -1;
        }

    }

}
