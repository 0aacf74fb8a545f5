/*
 * Shows a horizontally scrolling strip of video thumbnails under a range seek bar, and turns pixel
 * positions of the strip and the bar's thumbs into media times in milliseconds. initParams derives
 * frame counts and the ms-per-pixel scale from the trim limits. initSeekBar then adds the seek bar
 * once, and setRangeTime supplies the leftRangeTime and rightRangeTime offsets that every
 * conversion uses. Scroll and thumb events update scrollPos or the thumb values, recompute
 * curLeftPos and curRightPos, and forward seeks, range changes and time text to the
 * FrameViewListener. updateTimeText must store trimParams before updateSelectTime or setTimeText
 * run, because both read it.
 */
package com.dalveren.sz.mediasdk.trim.trimframeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garena.android.appkit.thread.ThreadExecutor;
import com.google.android.play.core.splitinstall.f0;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.mediautils.utils.BitmapUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.trim.RangeSeekBarView;
import com.dalveren.sz.mediasdk.trim.TrimFrameAdapter;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.trim.utils.ThumbnailCallback;
import com.dalveren.sz.mediasdk.trim.utils.ThumbnailLoader;
import com.dalveren.szconfigurationcenter.ConfigCenter;
import com.dalveren.videorecorder.videoprocessor.VideoCompileTools;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class MediaTrimFrameView extends RelativeLayout {
    /**
     * Callbacks to the host screen. Several return values let the host take over default
     * behaviour: true from onTimeTextChanged stops setTimeText from writing tvTime, true from
     * shouldSkipToast suppresses limit toasts, and shouldUpdateTime decides whether the time text
     * refreshes when the seek bar reports no thumb.
     */
    public interface FrameViewListener {

        void onScrollStateChanged2(int newState, boolean isPlaying);

        boolean onTimeTextChanged(String time, long duration, boolean force);

        void onSeek(long seekEndTime, boolean needToast);

        boolean shouldUpdateTime();

        void onRangeChanged();

        void onThumbPressed(RangeSeekBarView.Thumb thumb);

        void onThumbReleased(RangeSeekBarView.Thumb thumb);

        boolean shouldSkipToast(boolean toastMin,RangeSeekBarView.Thumb thumb);

        void onTrimStart();
        void onTrimEnd();
    }

    /**
     * Converts both thumb pixel positions into absolute ms as (thumb px + scrollPos) * msPerPx +
     * leftRangeTime. For example, left thumb at 0 px, scrollPos 100 and msPerPx 68.26 with
     * leftRangeTime 0 give 6826 ms. The pair is stored only when left is strictly before right;
     * otherwise the previous curLeftPos and curRightPos stay and no onRangeChanged is sent.
     */
    public final void updateRange() {
        if (rangeSeekBarView == null) {
            return;
        }
        float mLeftThumbValue = rangeSeekBarView.getMinPosValue();
        float mRightThumbValue = rangeSeekBarView.getMaxPosValue();
        long leftRange = (long) ((mLeftThumbValue + scrollPos) * msPerPx) + leftRangeTime;
        long rightRange = (long) ((mRightThumbValue + scrollPos) * msPerPx) + leftRangeTime;
        if (leftRange < rightRange) {
            curLeftPos = leftRange;
            curRightPos = rightRange;
        } else {
            return;
        }
        Logger2.info(TAG, "updateLeftAndRightRange --- leftRange = " + curLeftPos + "     rightRange = " + curRightPos);
        if (mediaFrameViewListener != null) {
            mediaFrameViewListener.onRangeChanged();
        }
    }

    /**
     * This and the three setters below forward to the seek bar, so they do nothing until
     * initSeekBar has created it, and a value set earlier is lost.
     */
    public void setNeedBackgroundColor(boolean needBackgroundColor) {
        if (rangeSeekBarView != null) {
            rangeSeekBarView.setNeedBackgroundColor(needBackgroundColor);
        }
    }

    public void setAllowLineOutSide(boolean allowLineOutSide) {
        if (rangeSeekBarView != null) {
            rangeSeekBarView.setAllowLineOutSide(allowLineOutSide);
        }
    }

    public void setNeedDrawThumb(boolean needDrawThumb) {
        if (rangeSeekBarView != null) {
            rangeSeekBarView.setNeedDrawThumb(needDrawThumb);
        }
    }

    public void setPlayStateWhenDrag(boolean playStateWhenDrag) {
        if (rangeSeekBarView != null) {
            rangeSeekBarView.setPlayStateWhenDrag(playStateWhenDrag);
        }
    }

    private static final String TAG = "MediaTrimFrameView";
    public RecyclerView framesRecyclerView;
    public TrimFrameAdapter thumbAdapter;
    public LinearLayout seekBarLayout;
    public ThumbnailLoader thumbExtractor;
    /**
     * Pixel width of one thumbnail: one ninth of the width left after both side paddings.
     */
    public int frameWidth;

    /**
     * Pixels the strip has scrolled past its start, clamped to overflowWidth in onScrolled; it is
     * added to every thumb position before scaling by msPerPx.
     */
    public float scrollPos = 0.0F;
    public int touchSlop;
    /**
     * Set when the clip is longer than maxShootDuration; only then can the max-limit toast appear.
     */
    public boolean overMaxDuration;
    /**
     * Clip length in ms (right range minus left range); displayDuration below is the span in ms
     * covered by the nine visible frames and is the seek bar's full scale.
     */
    public long duration;
    public long displayDuration;
    /**
     * Milliseconds per pixel of the visible strip, computed in initParams.
     */
    public float msPerPx;
    /**
     * How far in pixels the strip may scroll; 0 when all frames fit on screen.
     */
    public float overflowWidth;
    /**
     * Width in pixels of the partial frame after the last whole one; it is also handed to the
     * adapter.
     */
    public int lessWidth;
    public int visibleFrameCount;
    public int frameCount;
    public int sidePadding;
    public RangeSeekBarView rangeSeekBarView;
    /**
     * Absolute ms offset added to every converted time; rightRangeTime is the upper clamp for seek
     * positions.
     */
    public long leftRangeTime;
    public long rightRangeTime;
    public TextView tvTime;
    public View viewOne;
    public View viewTwo;
    public RelativeLayout lytBrMenu;
    public ImageView ivBrBtn;
    public int spacing;
    /**
     * Defaults only; initParams replaces both with the trim limits from TrimVideoParams.
     */
    public long minShootDuration = 3 * 1000L;
    public long maxShootDuration = 60 * 1000L;
    public FrameViewListener mediaFrameViewListener;
    /**
     * Last valid selection in absolute ms, written by updateRange and initSeekBar.
     */
    public long curLeftPos;
    public long curRightPos;
    public long currentProgress;
    /**
     * Passed to the seek bar by resumePlay. seekToMinPos and right-thumb drags set it true; line
     * drags and pausePlay set it false.
     */
    public boolean isMaxDragging;
    /**
     * Sentinel far from any real time, so the first seekTo always passes the 80 ms filter; scroll
     * idle resets it to this value.
     */
    public long lastSeekPos = Integer.MIN_VALUE;
    /**
     * Scroll offset at the last scroll that triggered a seek. It only advances once a move exceeds
     * touchSlop.
     */
    public float lastScrollX;

    /**
     * Read from styled attribute index 0, default true; it decides whether the extra call on the
     * frame list is made in the constructor.
     */
    public final boolean importantForAccessibility;

    /**
     * Must be set through setRepeatMode before initParams, which is where it takes effect.
     */
    public boolean repeatMode = false;
    /**
     * How many copies of a short clip fill trimMaxTime; getTargetCounts divides the frame count by
     * it.
     */
    public int repeatCount = 0;

    public int scrollState = 0;

    /**
     * Stored by updateTimeText; updateSelectTime, setTimeText and release read it.
     */
    public TrimVideoParams trimParams;

    /**
     * Inflates the layout, sizes nine frames to the available width, and wires the frame list to
     * its adapter and scrollListener.
     */
    public MediaTrimFrameView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, androidx.emoji.a.q, 0, 0);
        importantForAccessibility = typedArray.getBoolean(0, true);
        typedArray.recycle();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.media_sdk_view_trimer_frame, this, true);
        seekBarLayout = view.findViewById(R.id.seekBarLayout);
        tvTime = view.findViewById(R.id.tv_time);
        viewOne = view.findViewById(R.id.view_one);
        viewTwo = view.findViewById(R.id.view_two);
        lytBrMenu = view.findViewById(R.id.lyt_br_menu);
        ivBrBtn = view.findViewById(R.id.iv_br_btn);

        sidePadding = androidx.appcompat.c.n(getContext(), 31);
        int screenWidth = androidx.appcompat.c.z(getContext()) - (androidx.appcompat.c.n(getContext(), 31)) * 2;
        spacing = androidx.appcompat.c.n(getContext(), 4);
        int count = 9;
        // With 894 px left after both paddings, frameWidth is 99 and the remainder is 3. Half of
        // it, 1, goes to sidePadding and to each spacer view so both sides gain the same width;
        // the odd pixel is dropped.
        frameWidth = (screenWidth) / count;
        int remainder = (androidx.appcompat.c.z(getContext()) - (androidx.appcompat.c.n(getContext(), 31)) * 2) % count;
        int screenRemainder = remainder / 2;
        if (screenRemainder != 0) {
            sidePadding += screenRemainder;
            // Each spacer keeps its 20-unit base width plus the half remainder.
            int viewHeightAndWidth = androidx.appcompat.c.n(getContext(), 20);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewOne.getLayoutParams();
            layoutParams.width = screenRemainder + viewHeightAndWidth;
            viewOne.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParamsTwo = (LinearLayout.LayoutParams) viewTwo.getLayoutParams();
            layoutParamsTwo.width = screenRemainder + viewHeightAndWidth;
            viewTwo.setLayoutParams(layoutParamsTwo);
        }
        thumbExtractor = new ThumbnailLoader();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Used by onScrolled to ignore tiny movements before seeking.
        touchSlop = configuration.getScaledTouchSlop();

        framesRecyclerView = findViewById(R.id.video_frames_recyclerView);
        // getScrollPosition, getScrollOffset and onScrolled all cast this layout manager to
        // LinearLayoutManager.
        ChooseCoverArtViewModel layoutManager = new ChooseCoverArtViewModel(this, getContext());
        framesRecyclerView.setLayoutManager(layoutManager);
        if (importantForAccessibility) {
            f0.s(framesRecyclerView, 1);
        }
        // The adapter gets the same sidePadding that onScrolled uses to turn item positions into
        // pixels.
        thumbAdapter = new TrimFrameAdapter(getContext(), sidePadding);
        framesRecyclerView.setAdapter(thumbAdapter);
        framesRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Adapter index of the first visible frame item.
     */
    public int getScrollPosition() {
        return ((LinearLayoutManager) framesRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * Left edge in pixels of the first visible child, usually zero or negative; 0 when no child is
     * laid out.
     */
    public int getScrollOffset() {
        LinearLayoutManager llm = (LinearLayoutManager) framesRecyclerView.getLayoutManager();
        int firstVisible = llm.findFirstVisibleItemPosition();
        View v = llm.findViewByPosition(firstVisible);
        return v == null ? 0 : v.getLeft();
    }

    /**
     * Snapshot of the selection times, the normalized thumb values (0 without a seek bar), the
     * scroll state and the play position. The scrollX, position and offset values are the same
     * kinds that setScrollPos reads from TrimVideoParams.
     */
    public TrimFrameViewData getTrimFrameViewData() {
        TrimFrameViewData trimFrameViewData = new TrimFrameViewData();
        trimFrameViewData.chooseLeftTime = getCurLeftPos();
        trimFrameViewData.chooseRightTime = getCurRightPos();
        trimFrameViewData.endPointValue = rangeSeekBarView == null ? 0 : rangeSeekBarView.getNormalizedMaxValue();
        trimFrameViewData.startPointValue = rangeSeekBarView == null ? 0 : rangeSeekBarView.getNormalizedMinValue();
        trimFrameViewData.offset = getScrollOffset();
        trimFrameViewData.scrollX = getScrollPos();
        trimFrameViewData.position = getScrollPosition();
        trimFrameViewData.playPos = getPlayPos();
        return trimFrameViewData;
    }

    /**
     * Line thumb converted to absolute ms and clamped to the range. With the line at 200 px,
     * scrollPos 0, msPerPx 50, leftRangeTime 1000 and rightRangeTime 8000, the raw 11000 becomes
     * 8000.
     */
    public long getPlayPos() {
        float mLineThumbValue = rangeSeekBarView != null ? rangeSeekBarView.getLinePosValue() : 0;
        long junePos = leftRangeTime + (long) ((mLineThumbValue + scrollPos) * msPerPx);
        junePos = Math.min(Math.max(junePos, leftRangeTime), rightRangeTime);
        Logger2.info(TAG, "getPlayPos = " + junePos);
        return junePos;
    }

    /**
     * Same conversion for the left thumb, but unclamped.
     */
    public long getLeftThumbProgress() {
        float mLeftThumbValue = rangeSeekBarView != null ? rangeSeekBarView.getMinPosValue() : 0;
        long junePos = leftRangeTime + (long) ((mLeftThumbValue + scrollPos) * msPerPx);
        return junePos;
    }

    public final RangeSeekBarView.OnRangeSeekBarChangeListener thumbChangeListener = new RangeSeekBarView.OnRangeSeekBarChangeListener() {
        @Override
        public void onThumbChanged(RangeSeekBarView.Thumb pressedThumb,boolean fromUser, boolean playState) {
            // A null thumb means no thumb was involved; the else branch only refreshes the time
            // text, and only if the listener agrees.
            if (pressedThumb != null) {
                if (pressedThumb.equals(RangeSeekBarView.Thumb.MIN)) {
                    // fromUser doubles as needToast, so user drags bypass the 80 ms seek throttle.
                    seekToMinPos(fromUser);
                    updateSelectTime();
                } else if (pressedThumb.equals(RangeSeekBarView.Thumb.MAX)) {
                    // A right-thumb drag seeks to the selection's end, so the preview shows the
                    // last frame kept.
                    isMaxDragging = true;
                    float mRightThumbValue = rangeSeekBarView != null ? rangeSeekBarView.getMaxPosValue() : 0;
                    long seekToVideoLastPos = leftRangeTime + (long) ((mRightThumbValue + scrollPos) * msPerPx);
                    seekToVideoLastPos = Math.min(Math.max(seekToVideoLastPos, leftRangeTime), rightRangeTime);
                    // Checked after clamping, so a negative leftRangeTime would stop the seek.
                    if (seekToVideoLastPos >= 0) {
                        if (mediaFrameViewListener != null) {
                            Logger2.info(TAG, "seekToVideoLastPos = " + seekToVideoLastPos + "   maxValue = " + mRightThumbValue + "   scrollPos = " + scrollPos);
                            currentProgress = seekToVideoLastPos;
                            seekTo(currentProgress, fromUser);
                        }
                    }
                    updateSelectTime();
                } else if (pressedThumb.equals(RangeSeekBarView.Thumb.LINE)) {
                    // Line drags scrub playback inside the selection without changing the range.
                    isMaxDragging = false;
                    float mLineThumbValue = rangeSeekBarView != null ? rangeSeekBarView.getLinePosValue() : 0;
                    long seekToVideoPosition = leftRangeTime + (long) ((mLineThumbValue + scrollPos) * msPerPx);
                    seekToVideoPosition = Math.min(Math.max(seekToVideoPosition, leftRangeTime), rightRangeTime);
                    if (seekToVideoPosition >= 0) {
                        if (mediaFrameViewListener != null) {
                            Logger2.info(TAG, "seekToVideoPosition = " + seekToVideoPosition + "   lineValue = " + mLineThumbValue + "   scrollPos = " + scrollPos);
                            currentProgress = seekToVideoPosition;
                            seekTo(currentProgress, fromUser);
                        }
                    }
                }
                // Sent for every non-null thumb, after any seek above.
                if (mediaFrameViewListener != null) {
                    mediaFrameViewListener.onThumbReleased(pressedThumb);
                }
            } else {
                if (mediaFrameViewListener != null && mediaFrameViewListener.shouldUpdateTime()) {
                    updateSelectTime();
                }
            }
        }

        @Override
        public void onLimitReached(long minReachLimit, long maxReachLimit, boolean minLimit, boolean maxLimit, RangeSeekBarView.Thumb thumb) {
            // Toasts show unless the listener asks to skip them. Min takes precedence over max,
            // and line-thumb hits never toast.
            if (mediaFrameViewListener == null || !mediaFrameViewListener.shouldSkipToast(minLimit,thumb)) {
                if (minLimit) {
                    // Integer seconds, truncated: 3500 ms shows as 3.
                    int second = (int) (minShootDuration / 1000);
                    if (thumb != RangeSeekBarView.Thumb.LINE) {
                        Toast.makeText(getContext(), ConfigCenter.string(R.string.media_sdk_trim_selected_min, second), Toast.LENGTH_SHORT).show();
                    }
                } else if (overMaxDuration && maxLimit) {
                    int second = (int) (maxShootDuration / 1000);
                    if (thumb != RangeSeekBarView.Thumb.LINE) {
                        Toast.makeText(getContext(), ConfigCenter.string(R.string.media_sdk_trim_selected_max, second), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Runs whether or not a toast was shown, so the stored range follows the clamped
            // thumbs.
            updateRange();
        }
    };

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Recorded first so getScrollState reflects the new state during the listener
            // callbacks below.
            scrollState = newState;
            super.onScrollStateChanged(recyclerView, newState);
            Logger2.info(TAG, "newState = " + newState);
            if (rangeSeekBarView != null) {
                // On idle the throttle is reset and the left thumb is seeked with needToast true,
                // so the final resting position always reaches the player.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastSeekPos = Integer.MIN_VALUE;
                    seekToMinPos(true);
                }
                // Playback is only paused or resumed by scrolling when no thumb is being dragged,
                // which keeps a thumb drag in control of playback.
                if (!rangeSeekBarView.dragging) {
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        rangeSeekBarView.scrollIdle = false;
                        rangeSeekBarView.pause();
                        rangeSeekBarView.invalidate();
                    } else {
                        rangeSeekBarView.scrollIdle = true;
                        if (rangeSeekBarView.playing) {
                            rangeSeekBarView.resume(true);
                        } else {
                            rangeSeekBarView.invalidate();
                        }
                    }
                }
                if (mediaFrameViewListener != null) {
                    // playing is passed so the host knows whether the seek bar was playing when
                    // the state changed.
                    mediaFrameViewListener.onScrollStateChanged2(newState, rangeSeekBarView.playing);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (rangeSeekBarView == null) {
                return;
            }
            // Rebuilds scrollPos in pixels from the first visible item instead of summing dx, so
            // the value does not drift.
            LinearLayoutManager llm = (LinearLayoutManager) framesRecyclerView.getLayoutManager();
            int firstVisible = llm.findFirstVisibleItemPosition();
            View v = llm.findViewByPosition(firstVisible);
            int width = v.getWidth();
            int offset;
            Logger2.info(TAG, "position = " + firstVisible + "    left = " + v.getLeft());
            if (firstVisible == 0) {
                offset = Math.abs(v.getLeft());
            } else {
                // The formula counts position 0 as sidePadding wide and every later item as the
                // first visible item's width. With sidePadding 94, firstVisible 3, width 99 and
                // left -20, the offset is 94 + 198 + 20 = 312.
                offset = sidePadding + (firstVisible - 1) * width - v.getLeft();
            }
            scrollPos = offset ;
            // Below touchSlop only the range is refreshed and lastScrollX is kept, so small moves
            // add up until one exceeds the slop and triggers a seek.
            if (Math.abs(lastScrollX - scrollPos) < touchSlop) {
                updateRange();
                return;
            }
            Logger2.info(TAG, "scrollPos = " + scrollPos);
            if (scrollPos >= 0) {
                scrollPos = Math.max(0, scrollPos);
                if (overflowWidth > 0) {
                    // Clamped to overflowWidth only when scrolling is possible; with overflowWidth
                    // 0 the raw offset is kept.
                    scrollPos = Math.min(scrollPos, overflowWidth);
                }
                updateRange();
                // needToast false here, so scroll-driven seeks go through the 80 ms throttle.
                seekToMinPos(false);
            }
            lastScrollX = offset;
        }
    };

    public void setMediaFrameViewListener(FrameViewListener listener) {
        mediaFrameViewListener = listener;
    }

    public long getChooseRightTime() {
        return curRightPos;
    }

    public long getChooseLeftTime() {
        return curLeftPos;
    }

    /**
     * Needs frameWidth and spacing from the constructor and reads repeatMode, so setRepeatMode has
     * to come first. Sets the scale that every pixel-to-ms conversion uses.
     */
    public final void initParams(TrimVideoParams trimParams) {
        duration = trimParams.getRightRange() - trimParams.getLeftRange();
        minShootDuration = trimParams.getTrimMinTime();
        maxShootDuration = trimParams.getTrimMaxTime();
        Logger2.debug("===ming5===","mDuration=" + duration + " ,minShootDuration=" + minShootDuration + " ,maxShootDuration=" + maxShootDuration + " ,choseRight=" + trimParams.getChooseRightTime());
        // 视频时长小于等于最大时长
        if (duration <= maxShootDuration) {
            if (repeatMode) {
                // Example: a 20000 ms clip with trimMaxTime 60000 gives repeatCount 3, and the
                // nine frames span the full 60000 ms.
                repeatCount = (int) Math.ceil(trimParams.getTrimMaxTime() * 1f / duration);
                frameCount = 9;
                displayDuration = trimParams.getTrimMaxTime();
                visibleFrameCount = frameCount;
                // Nine frame widths minus spacing map to displayDuration; 60000 ms over 99 * 9 -
                // 12 = 879 px gives about 68.26 ms per px.
                msPerPx = displayDuration * 1f / (frameWidth * 9 - spacing);
            } else {
                frameCount = 9;
                displayDuration = duration;
                visibleFrameCount = frameCount;
                msPerPx = displayDuration * 1f / (frameWidth * 9 - spacing);
            }
        } else {
            overMaxDuration = true;
            frameCount = (int) (duration * 1f / maxShootDuration * 9);
            displayDuration = maxShootDuration;
            msPerPx = maxShootDuration * 1f / (frameWidth * 9 - spacing);
            Logger2.debug(TAG," MediaTrimmer initParams mAverageMsPx = " + msPerPx);
            // Example with duration 90000 and 68.26 ms/px: 1318.5 + 12 = 1330.5 px, so frameCount
            // is 13 whole frames of 99 px.
            float totalPxEx = (float) duration / msPerPx + spacing;
            frameCount = (int) (totalPxEx / frameWidth);
            // Leftover after 13 frames: (90000 - 1287 * 68.26) / 68.26 is about 31.5, truncated to
            // 31, plus spacing 12 gives 43 px.
            int extra = (int) ((duration - frameCount * frameWidth * msPerPx) / msPerPx) + spacing;
            lessWidth = extra;
            // A partial frame of at least 1 px counts as one more visible frame; 43 px here gives
            // visibleFrameCount 14.
            if (extra >= 1) {
                visibleFrameCount = frameCount + 1;
                Logger2.info(TAG, "lessWidth = " + lessWidth);
                if (thumbAdapter != null) {
                    thumbAdapter.lessWidth = lessWidth;
                }
            }
        }

        if (frameCount > 9) {
            // Continuing the example: 43 + (13 - 9) * 99 = 439 px of scroll.
            overflowWidth = lessWidth + (frameCount - 9) * frameWidth;
        } else {
            overflowWidth = 0;
        }

    }

    /**
     * Runs only once; later calls return early. It uses displayDuration, so initParams must run
     * first.
     */
    public final void initSeekBar(TrimVideoParams trimParams) {
        if (rangeSeekBarView != null) {
            return;
        }
        if (mediaFrameViewListener != null) {
            // The stored selection is seeded only when a listener is already attached.
            curLeftPos = trimParams == null ? 0 : trimParams.getChooseLeftTime();
            curRightPos = trimParams == null ? displayDuration : trimParams.getChooseRightTime();
        }
        // When the min and max durations are equal, the three-argument constructor is used with
        // its flag set.
        if (maxShootDuration == minShootDuration) {
            rangeSeekBarView = new RangeSeekBarView(getContext(), 0, displayDuration, true);
        } else {
            rangeSeekBarView = new RangeSeekBarView(getContext(), displayDuration);
        }
        // The bar's scale is 0 to displayDuration in ms, with the min duration as the smallest
        // allowed gap.
        rangeSeekBarView.setSelectedMinValue(0);
        rangeSeekBarView.setSelectedMaxValue(displayDuration);
        rangeSeekBarView.setMinShootTime(minShootDuration);
        rangeSeekBarView.setNotifyWhileDragging(true);
        rangeSeekBarView.setOnRangeSeekBarChangeListener(thumbChangeListener);
        seekBarLayout.addView(rangeSeekBarView);
        //如果有剪过就要恢复剪裁状态
        if (trimParams != null && (trimParams.getNormalizedMinValue() > 0 || trimParams.getNormalizedMaxValue() < 1)) {
            rangeSeekBarView.normalizedMinValue = trimParams.getNormalizedMinValue();
            rangeSeekBarView.normalizedMaxValue = trimParams.getNormalizedMaxValue();
            rangeSeekBarView.invalidate();
        }
    }

    /**
     * Number of thumbnails to decode. In repeat mode only one copy is needed: 9 frames with
     * repeatCount 3 gives ceil(3.0) = 3.
     */
    private int getTargetCounts() {
        int max = frameCount;
        if (repeatMode) {
            max = (int) Math.ceil(max * 1f / repeatCount);
        }
        return max;
    }

    // Static access to the frame count for code outside this class
    public static int targetCountsOf(MediaTrimFrameView view) {
        return view.getTargetCounts();
    }

    /**
     * lastScrollX is set along with scrollPos, so the next onScrolled does not see the restore as
     * a large jump and seek.
     */
    public void setScrollPos(TrimVideoParams params) {
        lastScrollX = params.getScrollX();
        scrollPos = params.getScrollX();
        if (framesRecyclerView != null) {
            ((LinearLayoutManager) framesRecyclerView.getLayoutManager()).scrollToPositionWithOffset(params.getScrollPosition(), params.getOffset());
        }
    }

    public final void shootVideoThumbs(final Context context, final Uri videoUri, final int width, final int height,
                                 long startTime, long endTime) {

        // With fewer than two target frames nothing is decoded.
        if (getTargetCounts() < 2) {
            return;
        }

        // Only used to shorten the end: for 0 to 9000 ms the interval is 1000, so decoding stops
        // at 8500; a span of 4500 ms or less (interval at most 500) keeps its end.
        long interval = (endTime - startTime) / 9;
        long end = endTime - (interval > 500 ? 500 : 0);

        Logger2.info(TAG, "onVideoPrepared: frameInterval = " + interval);
        final int thumbWidth = (androidx.appcompat.c.z(context) - (sidePadding * 2)) / 9;
        final int thumbHeight = androidx.appcompat.c.n(context, 45);
        // Scales the source width to thumbHeight and keeps its aspect ratio: a 1080 x 1920 source
        // becomes 1080 * thumbHeight / 1920 wide.
        int widthNew = width * thumbHeight / height;
        int targetCounts = getTargetCounts();

        @SuppressLint("UseSparseArrays") LinkedHashMap<Integer, Long> map = new LinkedHashMap<>();
        ThumbLoadCallback callback = new ThumbLoadCallback(MediaTrimFrameView.this);

        // Decode mode 1 uses the FFmpeg path; any other mode uses the path that also takes the
        // application context and the map.
        if (VideoCompileTools.getDecodeMode(videoUri.getPath()) == 1) {
            Logger2.info(TAG, "softDecode shootVideoThumbInBackgroundFFmpeg");
            thumbExtractor.shootVideoThumbInBackgroundFFmpeg(widthNew, thumbHeight, videoUri, targetCounts, startTime, end, callback);
        } else {
            Logger2.info(TAG, "softDecode shootVideoThumbInBackground");
            thumbExtractor.shootVideoThumbInBackground(context.getApplicationContext(), widthNew, thumbHeight, videoUri, targetCounts, startTime, end, map, callback);
        }
    }

    /**
     * Returns early on an empty path. Otherwise the work is posted to the view's UI-thread queue
     * and the path is parsed as a Uri there.
     */
    public final void postShootVideoThumbs(final String videoPath, final int width, final int height, long mRangeStart, long mRangeEnd) {
        if (TextUtils.isEmpty(videoPath)) {
            Logger2.error(TAG, " startShootVideoThumbs error-----");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                shootVideoThumbs(getContext(), Uri.parse(videoPath), width, height, mRangeStart, mRangeEnd);
                Logger2.info(TAG, "frame mDuration : " + duration);
            }
        });
    }

    /**
     * Holds the view through a WeakReference, so a pending decode does not keep the view from
     * being collected; results that arrive after collection are dropped.
     */
    public static final class ThumbLoadCallback implements ThumbnailCallback<Bitmap, Integer> {

        public WeakReference<MediaTrimFrameView> viewRef;

        public ThumbLoadCallback(MediaTrimFrameView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onResult(Bitmap result, Integer index) {
            if (viewRef.get() != null) {
                MediaTrimFrameView view = viewRef.get();
                if (result != null) {
                    // Null bitmaps are ignored. Each frame is handed on with its index to
                    // FrameBitmapRunnable through ThreadExecutor with zero delay.
                    ThreadExecutor.getInstance().postDelayed(new FrameBitmapRunnable(this, view, index, result),0);
                }
            }
        }
    }

    /**
     * Writes raw text straight to tvTime, with no listener and no formatting, unlike setTimeText.
     */
    public void setTimeStr(String timeStr){
        if (tvTime!=null){
            tvTime.setText(timeStr);
        }
    }

    /**
     * Refreshes the duration label. A full-range selection shows the whole clip or the trim
     * maximum; a narrowed one shows the thumbs' span.
     */
    private void updateSelectTime() {
        if (rangeSeekBarView != null && rangeSeekBarView.getNormalizedMinValue() <= 0 && rangeSeekBarView.getNormalizedMaxValue() >= 1) {
            long value;
            String tmpTime;
            // A clip shorter than trimMaxTime shows its own range; otherwise the label shows 0 to
            // trimMaxTime.
            if ((trimParams.getRightRange() - trimParams.getLeftRange()) < trimParams.getTrimMaxTime()) {
                tmpTime = ThumbnailLoader.formatDuration(trimParams.getLeftRange(), trimParams.getRightRange());
                value = trimParams.getRightRange() - trimParams.getLeftRange();
                Logger2.debug(TAG," updateSelectTime1111 22222222");
            } else {
                value = trimParams.getTrimMaxTime();
                tmpTime = ThumbnailLoader.formatDuration(0, value);
                Logger2.debug(TAG," updateSelectTime1111 111111");
            }
            Logger2.debug(TAG," updateSelectTime1111 value = "+value+" time = "+tmpTime);
            setTimeText(tmpTime, value, true);
        } else {
            float mLeftThumbValue = rangeSeekBarView.getMinPosValue();
            float mRightThumbValue = rangeSeekBarView.getMaxPosValue();
            // These times leave out leftRangeTime, so both start at the visible strip's origin;
            // value is their difference, and the offset would cancel out there anyway.
            long displayLeftTime = (long) ((mLeftThumbValue + scrollPos) * msPerPx);
            long displayRightTime = (long) ((mRightThumbValue + scrollPos) * msPerPx);
            String tmpTime = ThumbnailLoader.formatDuration(displayLeftTime, displayRightTime);
            long value = displayRightTime - displayLeftTime;
            Logger2.debug(TAG," updateSelectTime2222 value = "+value+" time = "+tmpTime);
            setTimeText(tmpTime, value, true);
        }
    }

    /**
     * Must be set before positions are converted; it is the offset and the clamp used by every
     * seek.
     */
    public final void setRangeTime(long leftRangeTime, long rightRangeTime) {
        Logger2.info(TAG, "setRangTIme leftRangeTime = " + leftRangeTime + "; rightRangeTime = " + rightRangeTime);
        this.leftRangeTime = leftRangeTime;
        this.rightRangeTime = rightRangeTime;
    }

    /**
     * Stores tm for later use. A valid chosen range wins; otherwise the whole clip is shown if it
     * fits within trimMaxTime and updateByTime is true, and in every other case 0 to trimMaxTime.
     */
    public final void updateTimeText(TrimVideoParams tm, boolean updateByTime) {
        trimParams = tm;
        String updateText;
        long updateValue;
        if (tm.getChooseRightTime() > tm.getChooseLeftTime()) {
            updateValue = tm.getChooseRightTime() - tm.getChooseLeftTime();
            updateText = ThumbnailLoader.formatDuration(tm.getChooseLeftTime(), tm.getChooseRightTime());
        } else {
            if ((tm.getRightRange() - tm.getLeftRange()) <= tm.getTrimMaxTime() && updateByTime) {
                updateValue = tm.getRightRange() - tm.getLeftRange();
                updateText = ThumbnailLoader.formatDuration(tm.getLeftRange(), tm.getRightRange());
            } else {
                updateValue = tm.getTrimMaxTime();
                updateText = ThumbnailLoader.formatDuration(0, updateValue);
            }
        }
        setTimeText(updateText, updateValue, updateByTime);
    }

    public long getCurLeftPos() {
        return curLeftPos;
    }

    public long getCurRightPos() {
        return curRightPos;
    }

    public ImageView getIvBrBtn() {
        return ivBrBtn;
    }

    public float getScrollPos() {
        return scrollPos;
    }

    public RangeSeekBarView getRangeSeekBarView() {
        return rangeSeekBarView;
    }

    public TextView getTvTime() {
        return tvTime;
    }

    public RelativeLayout getLytBrMenu() {
        return lytBrMenu;
    }


    /**
     * Releases the seek bar, then any per-video loader resources keyed by path and size, then the
     * loader itself, and finally recycles the adapter's bitmaps.
     */
    public final void release() {
        if (rangeSeekBarView != null) {
            rangeSeekBarView.release();
        }
        if (thumbExtractor != null) {
            if (trimParams != null) {
                thumbExtractor.releaseVideo(trimParams.getVideoPath(), trimParams.getWidth(), trimParams.getHeight());
            }
            thumbExtractor.release();
        }
        if (thumbAdapter != null) {
            BitmapUtils.recycle(thumbAdapter.frameBitmaps);
        }
    }


    /**
     * The listener may take over by returning true. Otherwise selections of 61000 ms or more use
     * the minute text and shorter ones show seconds with one decimal.
     */
    public final void setTimeText(String text, long duration, boolean updateTime) {
        Logger2.info(TAG, "setTimeText" + duration);
        if (mediaFrameViewListener != null && mediaFrameViewListener.onTimeTextChanged(text, duration, updateTime)) {
            return;
        }
        if (duration >= 61 * 1000) {
            tvTime.setText(ConfigCenter.string(R.string.media_sdk_trim_selected_minute, text));
        } else {
            // Rounds up to tenths: 3040 ms gives ceil(30.4) / 10 = 3.1.
            double sec = Math.ceil(duration * 1f / 100) / 10;
            String formatText = String.format("%.1f", sec);
            // Reads trimParams.getJobId(), so updateTimeText must have run before.
            SSZMediaJob job = SSZMediaManager.getInstance().getJob(trimParams.getJobId());
            if (job != null) {
                long minDuration = job.getGlobalConfig().getCameraConfig().getMinDuration();
                if (duration < minDuration) {
                    // Below the job's min duration the value is rounded down instead, so 2980
                    // shows 2.9 and never reaches a value that looks like the minimum.
                    double floor = Math.floor(duration * 1f / 100) / 10;
                    formatText = String.format("%.1f", floor);
                }else if (duration > minDuration && duration < minDuration + 50){
                    // Within 50 ms above the minimum plain rounding is used: with min 3000, 3020
                    // shows 3.0 instead of 3.1.
                    formatText = String.format("%.1f", (duration*1f/1000f));
                }
            }
            // Selections shorter than minShootDuration show the minimum time instead of their own
            // length.
            if (duration < minShootDuration) {
                String minTime = ThumbnailLoader.formatDuration(0, minShootDuration);
                tvTime.setText(ConfigCenter.string(R.string.media_sdk_trim_selected_second, minTime));
            } else {
                tvTime.setText(ConfigCenter.string(R.string.media_sdk_trim_selected_second, formatText));
            }
        }
    }

    /**
     * Maps a progress time to the line's fraction of the bar width between the thumbs. With
     * startFraction 0.1, endFraction 0.9, thumbs at 1000 and 5000 ms and progress 3000,
     * linePosition is 0.1 + 0.8 * 0.5 = 0.5.
     */
    public final void setPlayPos(long currentProgress, boolean updateTime) {
        if (rangeSeekBarView != null) {
            this.currentProgress = currentProgress;
            float mLeftThumbValue = rangeSeekBarView.getMinPosValue();
            float mRightThumbValue = rangeSeekBarView.getMaxPosValue();
            long leftPointTime = leftRangeTime + (long) ((mLeftThumbValue + scrollPos) * msPerPx);
            long rightPointTime = leftRangeTime + (long) ((mRightThumbValue + scrollPos) * msPerPx);
            // Line position as a fraction of the seek bar width, between the left and right thumbs
            float startFraction = (rangeSeekBarView.normalizedToScreen(rangeSeekBarView.normalizedMinValue) + rangeSeekBarView.thumbPadding) / (rangeSeekBarView.getWidth() * 1f);
            float endFraction = (rangeSeekBarView.normalizedToScreen(rangeSeekBarView.normalizedMaxValue) - rangeSeekBarView.lineWidth - rangeSeekBarView.thumbPadding) / (rangeSeekBarView.getWidth() * 1f);
            if (updateTime) {
                // The animator's play time is only set once it has values, and then as ms elapsed
                // since the left thumb.
                if (rangeSeekBarView.lineAnimator.getValues() != null) {
                    rangeSeekBarView.lineAnimator.setCurrentPlayTime(currentProgress - leftPointTime);
                }
            }
            rangeSeekBarView.linePosition = (endFraction - startFraction)
                    * ((float) (currentProgress - leftPointTime) / (rightPointTime - leftPointTime)) + startFraction;
            rangeSeekBarView.postInvalidate();
        }
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * Forwards a seek when needToast is set or the target moved more than 80 ms since the last one
     * sent; for example, 5000 then 5050 sends only the first. Every caller in this class checks
     * mediaFrameViewListener first.
     */
    public final void seekTo(long clickPos, boolean needToast) {
        if (needToast || Math.abs(clickPos - lastSeekPos) > 80) {
            lastSeekPos = clickPos;
            mediaFrameViewListener.onSeek(clickPos, needToast);
        }
    }

    /**
     * Seeks to the left thumb's absolute time, clamped to the range, and marks isMaxDragging so
     * resumePlay passes true.
     */
    private void seekToMinPos(boolean needToast) {
        isMaxDragging = true;
        float mLeftThumbValue = rangeSeekBarView != null ? rangeSeekBarView.getMinPosValue() : 0;
        long realPos = leftRangeTime + (long) ((mLeftThumbValue + scrollPos) * msPerPx);
        realPos = Math.min(Math.max(realPos, leftRangeTime), rightRangeTime);
        if (realPos >= 0) {
            if (mediaFrameViewListener != null) {
                Logger2.info(TAG, "seekToVideoOriginPos = " + realPos + "   minValue = " + mLeftThumbValue + "   scrollPos = " + scrollPos);
                currentProgress = realPos;
                seekTo(currentProgress, needToast);
            }
        }
    }


    /**
     * Clears isMaxDragging so the next resumePlay passes false.
     */
    public final void pausePlay() {
        if (rangeSeekBarView != null) {
            isMaxDragging = false;
            rangeSeekBarView.pause();
        }
    }

    public final void resumePlay() {
        if (rangeSeekBarView != null) {
            rangeSeekBarView.resume(isMaxDragging);
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * False before initSeekBar creates the seek bar.
     */
    public final boolean isDragging() {
        return rangeSeekBarView != null && rangeSeekBarView.dragging;
    }

    public View getThumbView() {
        return framesRecyclerView;
    }

    /**
     * Only read by initParams and getTargetCounts, so it must be set before initParams to change
     * the layout.
     */
    public void setRepeatMode(boolean repeat) {
        this.repeatMode = repeat;
    }
}
