/*
 * Shows a horizontally scrolling strip of video thumbnails under a range seek bar and turns pixel
 * positions into video times with one formula: time = videoStartOffset + (pixel + scrollPos) *
 * timePerPixel. That formula drives the selected range (curLeftPos/curRightPos), seeks, the play
 * position and the play line. Scroll callbacks update scrollPos, recompute the range and issue
 * seeks, which pass through notifySeekPosition's throttle before reaching the
 * MediaFrameViewListener. Thumb drags on rangeSeekBarView reach the same helpers through
 * ThumbChangeListener. rangeSeekBarView is assigned from outside, and several methods return early
 * or skip work while it is null.
 */
package com.dalveren.sz.mediasdk.trim.trimframeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garena.android.appkit.thread.ThreadExecutor;
import com.google.android.play.core.splitinstall.f0;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.trim.SSZMultipleRangeSeekBaView;
import com.dalveren.sz.mediasdk.trim.TrimFrameAdapter;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.trim.utils.ThumbnailLoader;
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo;
import com.dalveren.sz.mediasdk.ui.view.edit.tts.SSZAudioWaveView;
import com.dalveren.sz.sspeditor.SSPEditorClip;
import com.dalveren.sz.sspplayer.thumbnail.ThumbnailListener;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.lang.ref.WeakReference;

public class SSZMultipleTrimFrameView extends ConstraintLayout {
  private static final String TAG = "SSZMultipleTrimFrameView";

  /**
   * Pixels scrolled from the start of the frame list. It is added to seek-bar pixel positions
   * before they are converted to time, and onScrolled clamps it to [0, maxScrollPos] when
   * maxScrollPos is positive.
   */
  public float scrollPos = 0;
  /** The clip's length that the strip spans, in ms. */
  public long mDuration;
  /**
   * Times in ms. updateTimeText never displays less than minDuration, and ThumbChangeListener puts
   * both values, in whole seconds, into its limit toasts.
   */
  public long minDuration = 3000L;
  public long maxDuration = 60000L;
  public RecyclerView frameRecyclerView;
  public LinearLayout seekBarLayout;
  public SSZMultipleRangeSeekBaView rangeSeekBarView;

  public SSZAudioWaveView audioWaveView;

  public TextView timeTextView;
  public ImageView ivBrBtn;

  /**
   * videoEndPos is the upper clamp for seek and play positions.
   */
  public long startOffset, videoEndPos;

  /**
   * Time in ms that pixel zero of the strip maps to, and the lower clamp for seek and play
   * positions.
   */
  public long videoStartOffset;

  public TrimFrameAdapter frameAdapter;
  public int framePaddingStart;
  public int frameWidth;
  public int frameSpacing;
  /**
   * Milliseconds per pixel. For example, at 10 a thumb 40 px from the left with scrollPos 160 maps
   * to videoStartOffset + 2000.
   */
  public float timePerPixel;
  public int totalFrameCount;
  public int frameCountHint;
  /**
   * Applied only when positive, so the default of 0 leaves scrollPos unbounded above.
   */
  public float maxScrollPos;
  public TrimVideoParams trimParams;
  /**
   * Sentinel for "no seek yet": any real position differs from it by far more than 80 ms, so the
   * next notifySeekPosition always goes through.
   */
  public long lastSeekPos = Integer.MIN_VALUE;
  public ThumbnailLoader timeFormatter;
  /**
   * Only gates the max-duration toast in ThumbChangeListener, and only when no listener is set.
   */
  public boolean showMaxToast;
  public MediaFrameViewListener mediaFrameViewListener;
  /**
   * Last position in ms sent by a seek or given to setLineProgress.
   */
  public long currentProgress;

  public boolean repeatMode = false;
  /**
   * Divisor for totalFrameCount in getTargetCounts, so it must be positive whenever repeatMode is
   * true.
   */
  public int repeatFactor = 0;

  /**
   * Set to true by seeks from the range edges and to false by play-line drags.
   */
  public boolean isSeeking;

  /**
   * Minimum change in scrollPos, in pixels, before onScrolled recomputes the range and seeks.
   */
  public int touchSlop;
  /**
   * Unclamped scrollPos at the last scroll that passed the touchSlop check.
   */
  public float lastScrollPos;
  public long lastUpdateTime;
  public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
  /**
   * Read from index 0 of the styled attributes, defaulting to true when the attribute is absent.
   */
  public final boolean isAccessibilityEnabled;

  /**
   * Last valid selection in ms. updateSelectRange writes these only when left < right, so an
   * inverted range keeps the previous pair.
   */
  public long curLeftPos;
  public long curRightPos;

  public SSZMultipleTrimFrameView(@NonNull Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SSZMultipleTrimFrameView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, 0);
    TypedArray arr =
        context.getTheme().obtainStyledAttributes(attrs, androidx.emoji.a.q, 0, 0);
    isAccessibilityEnabled = arr.getBoolean(0, true);
    arr.recycle();
    LayoutInflater.from(getContext())
        .inflate(R.layout.media_sdk_view_multiple_trimer_frame, this, true);
    setBackgroundResource(R.drawable.media_sdk_bg_duration_frame_view);

    seekBarLayout = findViewById(R.id.seekBarLayout);
    trimHighlightView = findViewById(R.id.trim_highlight_view);
    audioWaveView = findViewById(R.id.audio_wave_view);
    timeTextView = findViewById(R.id.tv_time);
    ivBrBtn = findViewById(R.id.iv_br_btn);

    // framePaddingStart may grow below, and that adjusted value is what the adapter receives.
    framePaddingStart = androidx.appcompat.c.n(getContext(), 31);
    int framePaddingEnd = androidx.appcompat.c.n(getContext(), 31);
    frameSpacing = androidx.appcompat.c.n(getContext(), 4);
    // Nine frames fill the width between the side paddings
    frameWidth =
        (androidx.appcompat.c.z(getContext()) - framePaddingEnd * 2) / 9;
    int forWidth =
        (androidx.appcompat.c.z(getContext()) - framePaddingEnd * 2) % 9;
    // Half the division remainder is added to the start padding so the nine frames sit centred.
    // For example, if 1006 is left after the paddings, each frame gets 111, the remainder is 7 and
    // 3 is added.
    int remain = forWidth / 2;
    if (remain != 0) {
      framePaddingStart += remain;
    }
    timeFormatter = new ThumbnailLoader();

    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    frameRecyclerView = findViewById(R.id.video_frames_recyclerView);
    LinearLayoutManager layoutManager = new ThumbLayoutManager(this, getContext());
    frameRecyclerView.setLayoutManager(layoutManager);

    if (isAccessibilityEnabled) {
      f0.s(frameRecyclerView, 1);
    }

    frameAdapter = new TrimFrameAdapter(getContext(), framePaddingStart);
    frameRecyclerView.setAdapter(frameAdapter);
    // scrollListener is a field initializer, so it already holds its object here even though it is
    // declared below the constructor.
    frameRecyclerView.addOnScrollListener(scrollListener);
  }

  public final RecyclerView.OnScrollListener scrollListener =
      new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          if (rangeSeekBarView == null) {
            return;
          }
          LinearLayoutManager layoutManager =
              (LinearLayoutManager) frameRecyclerView.getLayoutManager();
          // The offset formula treats item 0 as framePaddingStart wide and every later item as
          // `width` wide. For example, position 3, width 100, left -40 and padding 31 give 31 +
          // 200 + 40 = 271.
          int position = layoutManager.findFirstVisibleItemPosition();
          View view = layoutManager.findViewByPosition(position);
          int width = view.getWidth();
          Logger2.verbose(TAG, "position = " + position + "    left = " + view.getLeft());
          // Distance scrolled from the start of the frame list
          if (position == 0) {
            scrollPos = Math.abs(view.getLeft());
          } else {
            scrollPos = framePaddingStart + (position - 1) * width - view.getLeft();
          }
          float newScrollPos = scrollPos;

          // lastScrollPos is not updated on this early return, so small moves add up until they
          // pass the slop. scrollPos has already taken the new value by this point.
          if (Math.abs(lastScrollPos - newScrollPos) < touchSlop) {
            return;
          }
          Logger2.verbose(TAG, "scrollPos = " + scrollPos);

          if (scrollPos >= 0) {
            scrollPos = Math.max(0, scrollPos);
            if (maxScrollPos > 0) {
              scrollPos = Math.min(scrollPos, maxScrollPos);
            }

            // The range is updated before the seek. The seek is not forced (isUp false), so
            // notifySeekPosition may drop it if it is within 80 ms of the previous one.
            updateSelectRange();
            seekToScrollPos(SSZMultipleTrimFrameView.this, false);
          }
          // The unclamped value is stored, so the slop check compares raw layout positions.
          lastScrollPos = newScrollPos;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          // Recorded before the null check, so getScrollState reflects scrolling even without a
          // seek bar.
          scrollState = newState;
          super.onScrollStateChanged(recyclerView, newState);
          Logger2.verbose(TAG, "newState = " + newState);
          if (rangeSeekBarView == null) {
            return;
          }

          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The seek sentinel is reset and a forced seek is made, so the position where
            // scrolling stops is always delivered.
            lastSeekPos = Integer.MIN_VALUE;
            seekToScrollPos(SSZMultipleTrimFrameView.this, true);
          }
         if (!rangeSeekBarView.dragging) {
           // Hold the play line animation while the frames scroll
           if (newState != RecyclerView.SCROLL_STATE_IDLE) {
             rangeSeekBarView.scrollIdle = false;
             if (rangeSeekBarView.lineAnimator != null && rangeSeekBarView.lineAnimator.isRunning()) {
               Logger2.verbose("SSZMultipleRangeSeekBaView", "pauseAnim...");
               // The animator is paused and then cancelled. startLineAnimation(true) restarts it
               // once scrolling is idle and the bar is playing.
               rangeSeekBarView.lineAnimator.pause();
               rangeSeekBarView.lineAnimator.cancel();
             }
             rangeSeekBarView.invalidate();
           } else {
             rangeSeekBarView.scrollIdle = true;
             if (rangeSeekBarView.playing) {
               rangeSeekBarView.startLineAnimation(true);
             } else {
               rangeSeekBarView.invalidate();
             }
           }
         }
          if (mediaFrameViewListener != null) {
            // Called for every state change, including when the seek bar is being dragged.
            mediaFrameViewListener.onScrollStateChanged3(newState, rangeSeekBarView.playing);
          }
        }
      };

  public void setMediaFrameViewListener(MediaFrameViewListener mediaFrameViewListener) {
    this.mediaFrameViewListener = mediaFrameViewListener;
  }

  public TextView getTvTime() {
    return timeTextView;
  }

  public ImageView getIvBrBtn() {
    return ivBrBtn;
  }

  public void setTimeStr(String text) {
    if (timeTextView != null) {
      timeTextView.setText(text);
    }
  }

  public void setCurrentProgress(long progress) {
    currentProgress = progress;
  }

  public long getCurrentProgress() {
    return currentProgress;
  }

  public void setRepeatMode(boolean repeatMode) {
    this.repeatMode = repeatMode;
  }

  /**
   * For example, 20 frames with repeatFactor 3 give ceil(6.67) = 7.
   */
  private int getTargetCounts() {
    int total = totalFrameCount;
    if (repeatMode) {
      total = (int) Math.ceil(1.0f * totalFrameCount / repeatFactor);
    }
    return total;
  }

  public static int targetCountsOf(SSZMultipleTrimFrameView view) {
    return view.getTargetCounts();
  }

  /**
   * Seeks to the time under the left thumb. With videoStartOffset 1000, minValue 40, scrollPos 160
   * and timePerPixel 10, the position is 1000 + 200 * 10 = 3000, then clamped to
   * [videoStartOffset, videoEndPos]. isSeeking is set before any check, but currentProgress and
   * the seek are only updated when a listener is present.
   */
  public static void seekToScrollPos(SSZMultipleTrimFrameView view, boolean isUp) {
    view.isSeeking = true;
    float minValue = 0;
    if (view.rangeSeekBarView != null) {
      minValue = view.rangeSeekBarView.getMinPosValue();
    }
    long videoOriPos =
        view.videoStartOffset + (long) ((minValue + view.scrollPos) * view.timePerPixel);
    videoOriPos = Math.min(Math.max(view.videoStartOffset, videoOriPos), view.videoEndPos);
    if (videoOriPos >= 0 && view.mediaFrameViewListener != null) {
      Logger2.verbose(
          TAG,
          "seekToVideoOriginPos = "
              + videoOriPos
              + "   minValue = "
              + minValue
              + "   scrollPos = "
              + view.scrollPos);
      view.currentProgress = videoOriPos;
      view.notifySeekPosition(videoOriPos, isUp);
    }
  }

  public float getScrollPos() {
    return scrollPos;
  }

  /**
   * Shows a saved selection (chooseRight > chooseLeft) as its own span. Otherwise it shows
   * trimMaxTime counted from 0. needShowToast is false, so restoring parameters is not treated as
   * a user change.
   */
  public final void applyTrimParams(TrimVideoParams trimParams) {
    this.trimParams = trimParams;
    long selectValue = 0L;
    String selectText = "";
    if (trimParams.getChooseRightTime() > trimParams.getChooseLeftTime()) {
      selectValue = (trimParams.getChooseRightTime() - trimParams.getChooseLeftTime());
      selectText =
          ThumbnailLoader.formatDuration(
              trimParams.getChooseLeftTime(), trimParams.getChooseRightTime());
    } else {
      long originValue = (trimParams.getRightRange() - trimParams.getLeftRange());
      selectValue = trimParams.getTrimMaxTime();
      int cmpResult;
      if (originValue < selectValue) {
        cmpResult = -1;
      } else if (originValue == selectValue) {
        cmpResult = 0;
      } else {
        cmpResult = 1;
      }
      selectText = ThumbnailLoader.formatDuration(0, selectValue);
    }
    updateTimeText(selectText, selectValue, false);
  }

  /**
   * Maps both thumb pixels through the shared formula. For example, with min 40, max 400,
   * scrollPos 100, timePerPixel 10 and offset 0, the range is 1400..5000 ms.
   */
  public final void updateSelectRange() {
    if (rangeSeekBarView == null) {
      return;
    }
    float minValue = rangeSeekBarView.getMinPosValue();
    float maxValue = rangeSeekBarView.getMaxPosValue();
    long leftRange = videoStartOffset + (long) ((minValue + scrollPos) * timePerPixel);
    long rightRange = videoStartOffset + (long) ((maxValue + scrollPos) * timePerPixel);

    if (leftRange >= rightRange) {
      return;
    }

    curLeftPos = leftRange;
    curRightPos = rightRange;
    Logger2.verbose(
        TAG,
        "updateLeftAndRightRange --- leftRange = " + leftRange + "     rightRange = " + rightRange);

    if (mediaFrameViewListener != null) {
      mediaFrameViewListener.onRangeChanged();
    }
  }

  /**
   * When the thumbs span the whole bar, the text shows the full clip range, or trimMaxTime if the
   * clip is at least that long. Otherwise it uses the thumb positions. trimParams must be set
   * before the first branch runs.
   */
  public static void updateSelectTime(SSZMultipleTrimFrameView view) {
    SSZMultipleRangeSeekBaView rangeSeekBarView = view.rangeSeekBarView;
    TrimVideoParams trimParams = view.trimParams;
    // Whole range selected: show the clip length, capped by the max trim time
    if (rangeSeekBarView != null
        && rangeSeekBarView.getNormalizedMinValue() <= 0.0
        && rangeSeekBarView.getNormalizedMaxValue() >= 1.0) {
      String selectTime = "";
      long selectValue = 0L;
      // For example, a 45000 ms range under a 60000 ms cap shows 45000. A 90000 ms range shows
      // 60000 from 0.
      if ((trimParams.getRightRange() - trimParams.getLeftRange()) < trimParams.getTrimMaxTime()) {
        selectValue = trimParams.getRightRange() - trimParams.getLeftRange();
        selectTime =
            ThumbnailLoader.formatDuration(trimParams.getLeftRange(), trimParams.getRightRange());
        Logger2.debug(TAG, " updateSelectTime1111 22222222");
      } else {
        selectValue = trimParams.getTrimMaxTime();
        selectTime = ThumbnailLoader.formatDuration(0, trimParams.getTrimMaxTime());
        Logger2.debug(TAG, " updateSelectTime1111 111111");
      }

      Logger2.debug(
          TAG, " updateSelectTime1111 value = " + selectValue + " time = " + selectTime);

      view.updateTimeText(selectTime, selectValue, true);
    } else {
      float minValue = rangeSeekBarView.getMinPosValue();
      float maxValue = rangeSeekBarView.getMaxPosValue();
      // videoStartOffset is left out here, so both values are relative to the strip start. The
      // difference still equals curRightPos - curLeftPos apart from truncation.
      final long leftValue = (long) ((minValue + view.scrollPos) * view.timePerPixel);
      final long rightValue = (long) ((maxValue + view.scrollPos) * view.timePerPixel);
      final String selectTime = ThumbnailLoader.formatDuration(leftValue, rightValue);
      final long selectValue = (rightValue - leftValue);
      Logger2.debug(
          TAG,
          " updateSelectTime2222 value = " + selectValue + " time = " + selectTime);
      view.updateTimeText(selectTime, selectValue, true);
    }
  }

  /**
   * Integer arithmetic, and height must be non-zero. For example, a 1920x1080 source at a
   * thumbHeight of 135 gives 1920 * 135 / 1080 = 240 wide.
   */
  public static int[] getThumbnailSize(SSZMultipleTrimFrameView view, int width, int height) {
    int itemWidth =
        (androidx.appcompat.c.z(view.getContext())
                - view.framePaddingStart * 2)
            / 9;
    int thumbHeight = androidx.appcompat.c.n(view.getContext(), 45);
    // Keep the frame's aspect ratio at a fixed thumbnail height
    return new int[] {width * thumbHeight / height, thumbHeight};
  }

  /**
   * A listener takes all text handling. Without one, values of 61000 ms or more use the minute
   * string. Below that, seconds are shown to one decimal, rounded up to the next tenth: 3040 gives
   * ceil(30.4) / 10 = 3.1. Without a listener, trimParams must be non-null for the job lookup.
   */
  public final void updateTimeText(String selectTime, long value, boolean needShowToast) {
    Logger2.verbose(TAG, "setTimeText" + value);
    if (mediaFrameViewListener != null) {
      mediaFrameViewListener.onSelectTimeChanged(selectTime, value, needShowToast);
    } else {
      if (value >= 61000) {
        timeTextView.setText(
            ConfigCenter.stringFormat(R.string.media_sdk_trim_selected_minute, selectTime));
      } else {
        String droped = String.format("%.1f", Math.ceil(value / 100.f) / 10d);
        SSZMediaJob job = SSZMediaManager.getInstance().getJob(trimParams.getJobId());

        if (job != null) {

          final long mincutduration =
              job.getGlobalConfig().getCameraConfig().getMinDuration();

          // Round so the text never crosses the minimum duration
          if (value < mincutduration) {
            droped = String.format("%.1f", Math.floor(value / 100.f) / 10d);

          } else if (value > mincutduration && value < mincutduration + 50) {
            droped = String.format("%.1f", value / 1000.f);
          }
        }
        // Below minDuration, the text shows minDuration formatted as a duration instead of the
        // real value.
        if (value < minDuration) {
          value = minDuration;
          selectTime = ThumbnailLoader.formatDuration(0, value);
          timeTextView.setText(
              ConfigCenter.stringFormat(R.string.media_sdk_trim_selected_second, selectTime));
        } else {
          timeTextView.setText(
              ConfigCenter.stringFormat(R.string.media_sdk_trim_selected_second, droped));
        }
      }
    }
  }

  /**
   * These setters forward to the seek bar and do nothing until rangeSeekBarView is assigned.
   */
  public void setAllowLineOutSide(boolean allowOutSide) {
    if (rangeSeekBarView != null) {
      rangeSeekBarView.setAllowLineOutSide(allowOutSide);
    }
  }

  public void setNeedBackgroundColor(boolean needBackgroundColor) {
    if (rangeSeekBarView != null) {
      rangeSeekBarView.setNeedBackgroundColor(needBackgroundColor);
    }
  }

  public void setNeedDrawThumb(boolean needDrawThumb) {
    if (rangeSeekBarView != null) {
      rangeSeekBarView.setNeedDrawThumb(needDrawThumb);
    }
  }

  public void setPlayStateWhenDrag(boolean isPlaying) {
    if (rangeSeekBarView != null) {
      rangeSeekBarView.setPlayStateWhenDrag(isPlaying);
    }
  }

  public void setNeedShowAudioWaveView(boolean isShow) {
    if (audioWaveView != null) {
      audioWaveView.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }
  }

  /**
   * Shows the audio wave only for a TextEditInfo whose tts code is 1 to 4 and when duration is
   * positive. It returns true in that case and otherwise hides the wave and passes -1 as the
   * sticky size. rangeSeekBarView must be set on both paths.
   */
  public final boolean updateTtsWave(StickerVm vm, TrimVideoParams trimParams, long duration) {
    boolean showTtsWave = false;
    TextEditInfo info = null;
    if (vm instanceof TextEditInfo) {
      info = (TextEditInfo) vm;
    }
    if (duration > 0 && audioWaveView != null && info != null) {
      int tts = info.getTts();
      showTtsWave = tts == 1 || tts == 2 || tts == 3 || tts == 4;
      if (showTtsWave) {
        long offset = 0L;
        if (trimParams != null) {
          offset = trimParams.getChooseLeftTime();
        }
        int leftOffset = (int) rangeSeekBarView.getMinPosValue();
        // Pixel width from the left thumb to the end of the TTS audio. With offset 2000,
        // ttsDuration 3000, videoStartOffset 0, timePerPixel 10, scrollPos 100 and leftOffset 40,
        // it is (500 - 100) - 40 = 360.
        int width =
            (int)
                    (((offset + info.getTtsDuration()) - videoStartOffset) / timePerPixel
                        - scrollPos)
                - leftOffset;
        audioWaveView.scrollOffset = 0;
        audioWaveView.progress = 0;
        audioWaveView.setLeftOffset(leftOffset);
        audioWaveView.setWaveSegmentWith(width);
        rangeSeekBarView.setStickySize(width);
        audioWaveView.setVisibility(VISIBLE);
        return true;
      }
    }
    rangeSeekBarView.setStickySize(-1);
    if (audioWaveView != null) {
      audioWaveView.setWaveSegmentWith(0f);
      audioWaveView.setVisibility(INVISIBLE);
    }

    return false;
  }

  /**
   * Snapshot of the selection and scroll state. setScrollPos restores the scroll part from the
   * matching TrimVideoParams fields.
   */
  public TrimFrameViewData getTrimFrameViewData() {
    TrimFrameViewData frameViewData = new TrimFrameViewData();
    frameViewData.chooseLeftTime = getCurLeftPos();
    frameViewData.chooseRightTime = getCurRightPos();
    frameViewData.endPointValue =
        rangeSeekBarView == null ? 0.0 : rangeSeekBarView.getNormalizedMaxValue();
    frameViewData.startPointValue =
        rangeSeekBarView == null ? 0.0 : rangeSeekBarView.getNormalizedMinValue();
    frameViewData.offset = getScrollOffset();
    frameViewData.scrollX = getScrollPos();
    frameViewData.position = getScrollPosition();
    frameViewData.playPos = getPlayPos();

    return frameViewData;
  }

  public void setScrollPos(TrimVideoParams params) {
    scrollPos = params.getScrollX();
    // Setting lastScrollPos as well means that if the layout lands on the saved position,
    // onScrolled sees no movement beyond touchSlop and does not seek again.
    lastScrollPos = params.getScrollX();
    if (frameRecyclerView != null) {
      ((LinearLayoutManager) frameRecyclerView.getLayoutManager())
          .scrollToPositionWithOffset(params.getScrollPosition(), params.getOffset());
    }
  }

  public SSZMultipleRangeSeekBaView getRangeSeekBarView() {
    return rangeSeekBarView;
  }

  public View getThumbView() {
    return frameRecyclerView;
  }

  public long getCurLeftPos() {
    return curLeftPos;
  }

  public long getCurRightPos() {
    return curRightPos;
  }

  /**
   * These return the same values as getCurLeftPos and getCurRightPos.
   */
  public long getChooseLeftTime() {
    return curLeftPos;
  }

  public long getChooseRightTime() {
    return curRightPos;
  }

  /**
   * Positions the play line from a time in ms. The fraction passed on is (progress - left) /
   * (right - left): with left 2000, right 6000 and progress 3000 it is 0.25. Both branches compute
   * the same linePosition. The needAnim branch also moves lineAnimator's play time to progress -
   * left when the animator has values, so right must exceed left and lineAnimator must exist.
   */
  public final void setLineProgress(long lineProgressValue, boolean needAnim) {
    if (rangeSeekBarView != null) {
      currentProgress = lineProgressValue;
      float minValue = rangeSeekBarView.getMinPosValue();
      float maxValue = rangeSeekBarView.getMaxPosValue();
      long leftRange =
          videoStartOffset + (long) ((minValue + scrollPos) * timePerPixel);
      long rightRange =
          videoStartOffset + (long) ((maxValue + scrollPos) * timePerPixel);
      SSZMultipleRangeSeekBaView seekBar = rangeSeekBarView;
      // Place the play line between the thumbs by its share of the selected range
      if (needAnim) {
        float startPercent =
            (seekBar.normalizedToScreen(seekBar.normalizedMinValue) + seekBar.thumbPadding)
                / (seekBar.getWidth() * 1.0f);
        float endPercent =
            (seekBar.normalizedToScreen(seekBar.normalizedMaxValue)
                    - seekBar.lineWidth
                    - seekBar.thumbPadding)
                / (seekBar.getWidth() * 1.0f);
        if (seekBar.lineAnimator.getValues() != null) {
          seekBar.lineAnimator.setCurrentPlayTime(lineProgressValue - leftRange);
        }
        seekBar.linePosition =
            androidx.constraintlayout.core.widgets.analyzer.f.a(
                endPercent,
                startPercent,
                (float) (lineProgressValue - leftRange) / (rightRange - leftRange),
                startPercent);
        seekBar.postInvalidate();
      } else {
        float startPercent =
            (seekBar.normalizedToScreen(seekBar.normalizedMinValue) + seekBar.thumbPadding)
                / (seekBar.getWidth() * 1.0f);
        seekBar.linePosition =
            androidx.constraintlayout.core.widgets.analyzer.f.a(
                (seekBar.normalizedToScreen(seekBar.normalizedMaxValue)
                        - seekBar.lineWidth
                        - seekBar.thumbPadding)
                    / (seekBar.getWidth() * 1.0f),
                startPercent,
                (float) (lineProgressValue - leftRange) / (rightRange - leftRange),
                startPercent);
        seekBar.postInvalidate();
      }
    }
  }

  /**
   * Callers check for a listener before calling, because this method uses it without a null check.
   * For example, with the last seek at 1000, 1050 is dropped and 1100 is sent.
   */
  public final void notifySeekPosition(long pos, boolean isUp) {
    // Skip seeks within 80 ms of the last one unless forced
    if (isUp || Math.abs(pos - lastSeekPos) > 80L) {
      lastSeekPos = pos;
      mediaFrameViewListener.onSeekPosition(pos);
    }
  }

  /**
   * Bound to this view, so every thumb event it receives acts on this view's scroll and range
   * state.
   */
  public final ThumbChangeListener thumbListener = new ThumbChangeListener(this);

  public int getScrollPosition() {
    LinearLayoutManager layoutManager =
        (LinearLayoutManager) frameRecyclerView.getLayoutManager();
    return layoutManager.findFirstVisibleItemPosition();
  }

  public int getScrollState() {
    return scrollState;
  }

  /**
   * Left edge of the first visible item, which is 0 or negative when it is partly scrolled off.
   * Returns 0 when no item is laid out.
   */
  public int getScrollOffset() {
    LinearLayoutManager layoutManager =
        (LinearLayoutManager) frameRecyclerView.getLayoutManager();
    View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
    if (view == null) {
      return 0;
    }
    return view.getLeft();
  }

  /**
   * Maps the play line's pixel position with the shared formula and clamps the result to
   * [videoStartOffset, videoEndPos].
   */
  public long getPlayPos() {
    float lineValue = 0;
    if (rangeSeekBarView != null) {
      lineValue = rangeSeekBarView.getLinePosValue();
    }
    long playPos = videoStartOffset + (long) ((scrollPos + lineValue) * timePerPixel);
    playPos = Math.min(Math.max(videoStartOffset, playPos), videoEndPos);
    Logger2.verbose(TAG, "getPlayPos = " + playPos);
    return playPos;
  }

  /**
   * Same mapping for the left thumb, but without the clamp that seekToScrollPos applies.
   */
  public long getLeftThumbProgress() {
    float leftValue = 0;
    if (rangeSeekBarView != null) {
      leftValue = rangeSeekBarView.getMinPosValue();
    }
    long playPos = videoStartOffset + (long) ((scrollPos + leftValue) * timePerPixel);
    return playPos;
  }

  public interface MediaFrameViewListener {

    void onSelectTimeChanged(String selectTime, long value, boolean needShowToast);

    void onThumbLimit(boolean isMinLimit, SSZMultipleRangeSeekBaView.Thumb thumb);

    void onThumbTouchDown(SSZMultipleRangeSeekBaView.Thumb thumb);

    /**
     * ThumbChangeListener passes its isLeftValueChange flag as isPixelDistance.
     */
    void onThumbMoved(SSZMultipleRangeSeekBaView.Thumb thumb, boolean isPixelDistance);

    void onThumbTouchUp(SSZMultipleRangeSeekBaView.Thumb thumb);

    void onDragFinish();

    void onSeekStart();

    void onSeekPosition(long position);

    void onRangeChanged();

    void onScrollStateChanged3(int newState, boolean isPlaying);
  }

  public View trimHighlightView;

  public final void invalidateSeekBar() {
    if (rangeSeekBarView != null) {
      rangeSeekBarView.invalidate();
    }
  }

  /**
   * Receives thumbnail results for the frame strip. It reaches the view through a weak reference
   * and drops results once that reference is cleared.
   */
  public final class ThumbnailCallback implements ThumbnailListener {
    public WeakReference<SSZMultipleTrimFrameView> frameViewRef = null;
    public int frameIndex = 0;

    public ThumbnailCallback() {
      this.frameViewRef = new WeakReference<>(SSZMultipleTrimFrameView.this);
    }

    @Override
    public void onThumbSuccess(long id, int index, SSPEditorClip clip, Bitmap bitmap) {
      Logger2.debug(TAG, " onThumbSuccess pts = " + id + " index = " + index);
      SSZMultipleTrimFrameView frameView = frameViewRef.get();
      if (frameView != null) {
        // The adapter update is handed to ThreadExecutor rather than run on the thread that
        // delivered the bitmap.
        ThreadExecutor.getInstance()
            .post(
                new Runnable() {
                  @Override
                  public void run() {
                    // Each bitmap goes to the slot given by the index argument.
                    frameView.frameAdapter.setBitmap(index, bitmap);
                    // The whole list is rebound after every single bitmap.
                    frameView.frameAdapter.notifyDataSetChanged();
                  }
                });
      }
    }

    @Override
    public void onThumbFailed(long id, int index, int errorCode, @NonNull String path) {
      // Failures are only logged, so that slot keeps whatever bitmap it already had.
      Logger2.debug(TAG, " onThumbFailed pts = " + id + " index = " + index);
    }

    @Override
    public void onThumbFinish() {
      Logger2.debug(TAG, " onThumbFinish -----");
    }

    @Override
    public void onThumbCancel() {
      Logger2.debug(TAG, " onThumbCancel -----");
    }
  }
}
