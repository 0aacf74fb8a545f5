/*
 * Shows a danmaku comment that collapses to a set number of lines with a tappable toggle label at
 * the end, and expands to the full text with a different label. setText keeps the complete text,
 * then on the next pre-draw measures the content width and calls updateDisplayText. That method
 * builds either the cut text plus "..." and the expand label, or the full text plus the collapse
 * label, and writes it through superSetText so the override does not run again. Touches are tested
 * by position: a hit on the label flips the expanded state and reports a click event, and a miss
 * may open a pin option for the pinned comment.
 */
package com.dalveren.live.livestreaming.feature.danmaku.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.l0;
import androidx.biometric.d0;

import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.audience.AudienceController;
import com.dalveren.live.livestreaming.common.view.RobotoSupportEmojiTextView;
import com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuOptEntity;
import com.dalveren.live.livestreaming.feature.danmaku.presenter.DanmakuSeeMoreCallback;
import com.dalveren.live.livestreaming.feature.moderator.ModeratorPermission;
import com.dalveren.live.livestreaming.feature.tracking.AnchorTrackingHelper;
import com.dalveren.live.livestreaming.feature.tracking.AudienceTrackingHelper;
import com.dalveren.live.livestreaming.feature.tracking.TrackingReporter;
import com.dalveren.live.livestreaming.log.LiveLogger;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils;
import com.dalveren.sdk.util.EmojiTextUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class RobotoSupportEmojiSeeMoreTextView extends RobotoSupportEmojiTextView {

    /**
     * 收起的最大行数
     */
    public int collapsedLines;
    /**
     * 收起状态下显示的展开提示文字
     */
    public String expandedText;
    /**
     * 展开状态下显示的收起提示文字
     */
    public String collapsedText;
    /**
     * 当前显示的提示文字
     */
    public String currentText;

    /**
     * 是否展开
     */
    public boolean expanded;
    /**
     * 展开/收起提示文字所占用的宽度
     */
    public int toggleWidth = 0;
    /**
     * 展开/收起提示文字的长度
     */
    public int toggleLength = 0;

    /**
     * A single span instance that setSpan reuses for every toggle label; its onClick is empty, so
     * clicks on the label are handled in onTouchEvent instead.
     */
    public SeeMoreSpan toggleSpan = new SeeMoreSpan();
    /**
     * The complete text as stored by the last setText, read back from getText() after the super
     * call; updateDisplayText always cuts from this, never from the text currently shown.
     */
    public CharSequence fullText;
    /**
     * Content width in pixels (width minus horizontal padding), measured in the pre-draw pass; it
     * stays zero until the first pre-draw runs.
     */
    public int viewWidth;
    public OnExpandClickListener expandListener;
    public boolean changeAlphaEnabled = true;

    /**
     * Height captured before each setText changes the text, exposed through getOldHeight.
     */
    public int oldHeight;

    /**
     * A value of 0 makes SeeMoreSpan fall back to the paint's link color.
     */
    public int tipsColor;

    /**
     * Passed to the holder's onSeeMoreTextUpdated after each rewrite; setTextWithPosition sets it,
     * and the toggle path sets 3 after expanding and 2 after collapsing.
     */
    public int pendingPosition = 0;
    /**
     * Cast to DanmakuSeeMoreCallback wherever it is used, so other implementations would fail the
     * cast.
     */
    public OnSeeMoreCallback callback;

    public RobotoSupportEmojiSeeMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            // Attributes are read by index: collapsedLines defaults to 2, missing label strings
            // fall back to the built-in labels through the setters, and tipsColor defaults to 0
            // (link color).
            TypedArray a = context.obtainStyledAttributes(attrs, d0.h_3);
            collapsedLines = a.getInt(1, 2);
            setExpandedText(a.getString(4));
            setCollapsedText(a.getString(2));
            tipsColor = a.getColor(6, 0);
            a.recycle();
        }

        // A transparent highlight keeps a background from being painted behind the pressed span.
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pressing outside the label dims the view to 0.6 only when dimming is enabled;
            // pressing on the label leaves it opaque.
            if (!isToggleHit(event) && changeAlphaEnabled) {
                setAlpha(0.6f);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            setAlpha(1.0f);
            if (isToggleHit(event)) {
                if (expandListener != null) {
                    // The flip is applied to the see-more view held by the public screen binding
                    // that the listener points to, not to this view directly.
                    RobotoSupportEmojiSeeMoreTextView seeMoreView =
                            ((PublicScreenExpandListener) expandListener).publicScreenView.binding.seeMoreTextView;
                    seeMoreView.expanded = !seeMoreView.expanded;
                    // Re-rendering from fullText rebuilds the display with the new label; 3 or 2
                    // reaches the holder's listener once the pre-draw rewrite finishes.
                    seeMoreView.setTextWithPosition(seeMoreView.fullText, seeMoreView.expanded ? 3 : 2);
                    if (seeMoreView.callback != null) {
                        DanmakuSeeMoreCallback seeMoreCallback = (DanmakuSeeMoreCallback) seeMoreView.callback;
                        // The flag is already flipped here, so true means the user just expanded
                        // (see more events) and false means they just collapsed (see less events).
                        if (seeMoreView.expanded) {
                            // Audience events also carry the from-source and in-stream source and
                            // id; streamer events carry only the streaming id, comment user id and
                            // comment id.
                            if (seeMoreCallback.holder.isAudience()) {
                                Context context = seeMoreCallback.holder.itemView.getContext();
                                long uid = seeMoreCallback.holder.comment.getUid();
                                long id = seeMoreCallback.holder.comment.getId();
                                long streamingId = LiveContextHolder.getInstance().streamingId;
                                String fromSource = LiveContextHolder.getInstance().getFromSource();
                                JsonObject params = new JsonObject();
                                androidx.biometric.u.g(streamingId, params, "ctx_streaming_id", "from_source", fromSource);
                                params.addProperty("comment_userid", uid);
                                params.addProperty("comment_id", id);
                                params.addProperty("instream_source", LiveContextHolder.getInstance().instreamSource);
                                params.addProperty("instream_id", LiveContextHolder.getInstance().instreamId);
                                TrackingReporter.report(context, "streaming_room_click_see_more", 0, params);
                                LiveLogger.log("AudienceUploadDataHelper %sstreaming_room_click_see_more");
                                AudienceTrackingHelper.trackClickSeeMore(seeMoreCallback.holder.itemView.getContext(),
                                        seeMoreCallback.holder.comment.getUid(), seeMoreCallback.holder.comment.getId());
                            } else {
                                Context context = seeMoreCallback.holder.itemView.getContext();
                                long uid = seeMoreCallback.holder.comment.getUid();
                                long id = seeMoreCallback.holder.comment.getId();
                                long streamingId = LiveContextHolder.getInstance().streamingId;
                                JsonObject params = new JsonObject();
                                l0.e(streamingId, params, "ctx_streaming_id", uid, "comment_userid", id, "comment_id");
                                TrackingReporter.report(context, "streamer_streaming_room_click_see_more", 0, params);
                                LiveLogger.log("AnchorUploadDataHelper %sstreamer_streaming_room_click_see_more");
                                AnchorTrackingHelper.trackClickSeeMore(seeMoreCallback.holder.itemView.getContext(),
                                        seeMoreCallback.holder.comment.getUid(), seeMoreCallback.holder.comment.getId());
                            }
                        } else if (seeMoreCallback.holder.isAudience()) {
                            Context context = seeMoreCallback.holder.itemView.getContext();
                            long uid = seeMoreCallback.holder.comment.getUid();
                            long id = seeMoreCallback.holder.comment.getId();
                            long streamingId = LiveContextHolder.getInstance().streamingId;
                            String fromSource = LiveContextHolder.getInstance().getFromSource();
                            JsonObject params = new JsonObject();
                            androidx.biometric.u.g(streamingId, params, "ctx_streaming_id", "from_source", fromSource);
                            params.addProperty("comment_userid", uid);
                            params.addProperty("comment_id", id);
                            params.addProperty("instream_source",
                                    androidx.browser.a.c(LiveContextHolder.getInstance().instreamId, params,
                                            "instream_id").instreamSource);
                            TrackingReporter.report(context, "streaming_room_click_see_less", 0, params);
                            LiveLogger.log("AudienceUploadDataHelper %sstreaming_room_click_see_less");
                            AudienceTrackingHelper.trackClickSeeLess(seeMoreCallback.holder.itemView.getContext(),
                                    seeMoreCallback.holder.comment.getUid(), seeMoreCallback.holder.comment.getId());
                        } else {
                            Context context = seeMoreCallback.holder.itemView.getContext();
                            long uid = seeMoreCallback.holder.comment.getUid();
                            long id = seeMoreCallback.holder.comment.getId();
                            long streamingId = LiveContextHolder.getInstance().streamingId;
                            JsonObject params = new JsonObject();
                            l0.e(streamingId, params, "ctx_streaming_id", uid, "comment_userid", id, "comment_id");
                            TrackingReporter.report(context, "streamer_streaming_room_click_see_less", 0, params);
                            LiveLogger.log("AnchorUploadDataHelper %sstreamer_streaming_room_click_see_less");
                            AnchorTrackingHelper.trackClickSeeLess(seeMoreCallback.holder.itemView.getContext(),
                                    seeMoreCallback.holder.comment.getUid(), seeMoreCallback.holder.comment.getId());
                        }
                    }
                }
            } else {
                // A tap outside the label acts on the pinned comment, and only while no pin
                // animation is running.
                if (expandListener != null) {
                    PublicScreenView screenView = ((PublicScreenExpandListener) expandListener).publicScreenView;
                    if (!screenView.pinAnimating) {
                        AudienceController audienceController = screenView.audienceController;
                        boolean canOpComment = audienceController != null
                                && audienceController.getModeratorController() != null
                                && screenView.audienceController.getModeratorController().hasPermission(ModeratorPermission.OP_COMMENT);
                        DanmakuOptEntity entity = screenView.pinPresenter.pinnedComment;
                        if (entity != null) {
                            int liveMode = screenView.liveMode;
                            int option;
                            // Option choice: live mode 18 gives 256; mode 20 with comment
                            // permission gives 258; mode 20 without it gives 257, unless the
                            // pinned comment is the current user's or the host's, which ends the
                            // tap with no pin click; any other mode also ends it.
                            if (18 == liveMode) {
                                option = 256;
                            } else if (20 == liveMode && canOpComment) {
                                option = 258;
                            } else {
                                if (20 != liveMode || entity.getUid() == ShopeeRegionUtils.getUserId()) {
                                    return true;
                                }
                                if (screenView.hostId == screenView.pinPresenter.pinnedComment.getUid()) {
                                    return true;
                                }
                                option = 257;
                            }
                            screenView.onPinClick(option, screenView.pinPresenter.pinnedComment);
                        }
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            setAlpha(1.0f);
        }
        return true;
    }

    /**
     * Guesses the label area from the pixel width of the last laid-out line, assuming the label
     * ends that line and the line starts at x = 0.
     */
    public final boolean isToggleHit(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (x < 0 || y < 0) {
            return false;
        }
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }

        // 判断可见的line中是否有点击
        int lineIndex = layout.getLineForVertical(y);
        // Zero means the last updateDisplayText found that the text fits, so no label is shown.
        if (toggleWidth == 0) { // 可见的几行中没有toggle区域
            return false;
        } else {
            // Pixel width of the last line's text, which is where the label ends.
            int textLength = (int) getPaint().measureText(getText().toString(), layout.getLineStart(getLineCount() - 1), layout.getLineEnd(getLineCount() - 1));
            // The hit area is widened by 35dp on every side of the guessed label area.
            int margin = (int) DensityUtils.dpToPx(35f);
            if (textLength > toggleWidth){
                return x > (textLength - toggleWidth - margin) && x < (textLength + margin) && y < getHeight() + margin && y > getHeight() - getLineHeight() - margin;
            }else{
                return x < (textLength + margin) && y < getHeight() + margin && y > getHeight() - getLineHeight() - margin;
            }
        }
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        // Taken before the text changes so callers can compare the old and new heights.
        oldHeight = getHeight();
        super.setText(text, type);
        fullText = getText();

        // Empty text or a zero collapse count shows the text as is, with no rewrite and no
        // callback notification.
        if (TextUtils.isEmpty(text) || collapsedLines == 0) {
            return;
        }

        ViewTreeObserver vto = getViewTreeObserver();
        // Line breaks for the new text are only known after measurement, so the rewrite waits for
        // the pre-draw; the listener removes itself so it runs once per setText, and returning
        // false cancels this frame so the uncut text is never drawn.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                updateDisplayText(RobotoSupportEmojiSeeMoreTextView.this, type);
                return false;
            }
        });
    }

    /**
     * Static so it only touches the given view; every write goes through superSetText, so the
     * setText override, with its pre-draw listener and fullText update, is not triggered again.
     */
    public static void updateDisplayText(RobotoSupportEmojiSeeMoreTextView view, BufferType type) {
        Layout layout = view.getLayout();
        if(layout == null) {
            view.superSetText(view.fullText, type); // 没有 layout 时先设置一次文字以生成 layout
            layout = view.getLayout();
        }
        if(layout != null){
            int lineCount = layout.getLineCount();
            // Text that fits in the collapsed lines is shown whole with no label, and toggleWidth
            // 0 turns off the hit test.
            if (lineCount <= view.collapsedLines) {
                view.superSetText(view.fullText, type);
                view.toggleWidth = 0;
            } else {
                Paint paint = view.getPaint();
                // Bounds of the last line that stays visible when collapsed; getLineVisibleEnd
                // leaves out trailing whitespace.
                int start = layout.getLineStart(view.collapsedLines - 1);
                int end = layout.getLineVisibleEnd(view.collapsedLines - 1);
                // Width the label needs: the collapse label alone when expanded, or "..." plus the
                // expand label when collapsed.
                int expandTextWidth;
                if (view.expanded) {
                    expandTextWidth = (int) (paint.measureText(view.collapsedText));
                } else {
                    String foldText = "..." + view.expandedText;
                    expandTextWidth = (int) (paint.measureText(foldText));
                }
                if (view.expanded) {
                    try {
                        float textWidth = paint.measureText(view.fullText, layout.getLineStart(lineCount - 1), layout.getLineEnd(lineCount - 1));
                        SpannableStringBuilder sb = new SpannableStringBuilder(view.fullText);
                        if((int) (view.viewWidth - textWidth) < expandTextWidth) {
                            sb.append("\n");
                        }
                        view.setSpan(sb);
                        view.superSetText(sb, type);
                    } catch (Throwable e) {
                        LiveLogger.exception(e, "RobotoSupportEmojiSeeMoreTextView process error");
                    }
                } else {
                    try {
                        // Characters are cut from the end only when the last collapsed line plus
                        // the label would be wider than the view.
                        float allNeedWidth = layout.getLineWidth(view.collapsedLines - 1) + expandTextWidth;
                        if (allNeedWidth > view.viewWidth) {
                            // On out-of-range bounds the method returns with the full text still
                            // shown from setText, and the listener is not notified.
                            if (start < 0 || end < 0 || end >= view.fullText.length()) {
                                return;
                            }
                            float measureWidth = 0.0f;
                            int limit = 0;
                            String source = view.fullText.toString();
                            // Grows the cut one character at a time, measuring the tail that ends
                            // at end, until the tail is at least as wide as the label; with 20px
                            // characters and a 90px label the tails measure 20, 40, 60, 80 and
                            // 100, so limit becomes 5 and end moves from 40 to 35.
                            while (measureWidth < expandTextWidth && (limit + 1) < end) {
                                CharSequence tail = EmojiTextUtils.safeSubSequence(source, end-limit-1, -1, end, 0);
                                if (tail != null) {
                                    measureWidth = paint.measureText(tail, 0, tail.length());
                                    ++limit;
                                } else {
                                    measureWidth = 0;
                                    limit++;
                                }
                            }
                           end = end - limit;
                        }
                        // Checked again because the cut can move end.
                        if (start < 0 || end < 0 || end >= view.fullText.length()) {
                            return;
                        }
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        // The prefix is taken from the plain string, so it has no spans; the next
                        // block copies them from fullText.
                        CharSequence target = EmojiTextUtils.safeSubSequence(view.fullText.toString(), 0, 0, end, -1);
                        sb.append(target);
                        sb.append("...");

                        // Spans are copied only when fullText is a SpannableString; each span is
                        // clipped to the kept prefix length, and spans that begin after it shrink
                        // to empty and are skipped.
                        if(view.fullText instanceof SpannableString){
                            int spStart = 0, spEnd = Math.min(target.length(), view.fullText.length()), opStart = 0, opEnd = target.length();
                            Object[] spans = ((SpannableString) view.fullText).getSpans(spStart, spEnd, CharacterStyle.class);
                            if(spans != null && spans.length > 0){
                                for(int i=0; i<spans.length; i++){
                                    spStart = ((SpannableString) view.fullText).getSpanStart(spans[i]);
                                    spEnd = ((SpannableString) view.fullText).getSpanEnd(spans[i]);
                                    int flags = ((SpannableString) view.fullText).getSpanFlags(spans[i]);
                                    if(spStart > opEnd){
                                        spStart = opEnd;
                                    }
                                    if(spEnd > opEnd){
                                        spEnd = opEnd;
                                    }
                                    if(spStart < spEnd){
                                        sb.setSpan(spans[i], spStart, spEnd, flags);
                                    }
                                }
                            }
                        }
                        // The label goes after the "..." that was just added.
                        view.setSpan(sb);
                        view.superSetText(sb, type);
                    } catch (Throwable e) {
                        LiveLogger.exception(e, "RobotoSupportEmojiSeeMoreTextView process error");
                    }
                }
            }
            // Reached after every completed rewrite, including the fits case, so the holder can
            // react to the new height with the pending position.
            if(view.callback != null){
                int position = view.pendingPosition;
                PublicScreenView.SeeMoreListener listener = ((DanmakuSeeMoreCallback) view.callback).holder.seeMoreListener;
                if (listener != null) {
                    listener.onSeeMoreTextUpdated(position);
                }
            }
        }
    }

    /**
     * Picks the label opposite to the current state, appends it, and records its character length
     * and pixel width for isToggleHit; the span covers exactly the appended label.
     */
    private void setSpan(SpannableStringBuilder sb) {
        if (expanded) {
            currentText = collapsedText;
        } else {
            currentText = expandedText;
        }
        sb.append(currentText);
        toggleLength = currentText.length();
        toggleWidth = (int) (getPaint().measureText(currentText));
        sb.setSpan(toggleSpan, sb.length() - toggleLength, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Only sets the flag; the display changes on the next setText.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setOnExpandClickListener(OnExpandClickListener listener) {
        this.expandListener = listener;
    }

    public interface OnExpandClickListener {
    }

    /**
     * updateDrawState skips the super call, so the label is colored but not underlined.
     */
    public final class SeeMoreSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setDither(true);
            // A tipsColor of 0 uses the paint's link color.
            ds.setColor(tipsColor == 0 ? ds.linkColor : tipsColor);
        }
    }

    public void setChageAlpha(boolean enabled) {
        changeAlphaEnabled = enabled;
    }

    public int getOldHeight() {
        return oldHeight;
    }

    public void setCollapsedText(String collapsedText) {
        // Null or empty input falls back to the built-in collapse label; setExpandedText does the
        // same for the expand label.
        this.collapsedText = TextUtils.isEmpty(collapsedText) ? "收起全文" : collapsedText;
    }

    public void setExpandedText(String expandedText) {
        this.expandedText = TextUtils.isEmpty(expandedText) ? "展开全文" : expandedText;
    }

    public void setCollapsedLines(int collapsedLines) {
        this.collapsedLines = collapsedLines;
    }

    public void setTipsColor(int tipsColor) {
        this.tipsColor = tipsColor;
    }

    /**
     * The position must be stored before setText because updateDisplayText reads it later, in the
     * pre-draw; a second call before that pass overwrites it.
     */
    public final void setTextWithPosition(CharSequence content, int position) {
        pendingPosition = position;
        setText(content);
    }

    public void setOnSeeMoreTextViewCallback(OnSeeMoreCallback callback) {
        this.callback = callback;
    }

    public interface OnSeeMoreCallback{
    }

    // 供静态方法绕过本类的 setText 直接设置文字
    private void superSetText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
