/*
 * The page's text is kept as fullText in setText. onMeasure lays it out at the measured width and,
 * past the line limit, shows a copy that cut builds and keepWhole adjusts, setting it under the
 * cutting flag. The ellipsis offset that cut records lets onTouchEvent tell an expand tap. send
 * routes every event through the page's event dispatcher.
 */
package com.dalveren.sz.bizcommon.rn.expandText;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.views.text.ReactTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A React text view that, beyond its line limit, ends its last line with the page's ellipsis text (its own
 * colours and size) instead of the plain "…". A hash tag or user name that the cut would split is left out
 * whole when it is no longer than its length. The shadow node measures with an instance made for measuring;
 * the shown one tells the page when the text goes over its rows, when the ellipsis is tapped (to expand)
 * and when a tap falls beside the text.
 */
public class EllipsisTextView extends ReactTextView {
    /**
     * True on the shadow node's measuring instance; send then drops every event.
     */
    private final boolean forMeasure;
    /**
     * The page's own text before any cut; layouts and tag matches use it.
     */
    private CharSequence fullText;
    /**
     * True only while onMeasure installs the cut copy, so setText leaves fullText and
     * ellipsisStart alone.
     */
    private boolean cutting;
    private boolean overRows;
    /**
     * Where the ellipsis begins in the shown text, equal to the kept prefix's length; -1 when
     * uncut.
     */
    private int ellipsisStart = -1;
    private String ellipsizeText = "...";
    private int ellipsizeFgColor = Color.TRANSPARENT;
    private int ellipsizeBgColor = Color.TRANSPARENT;
    private int ellipsizeFontSize;
    private Pattern hashTagPattern;
    private Pattern userNamePattern;
    private int hashTagLength;
    private int userNameLength;

    public EllipsisTextView(Context context, boolean forMeasure) {
        super(context);
        this.forMeasure = forMeasure;
    }

    /**
     * An empty or null regex turns the rule off; each setter relayouts because the cut depends on
     * it.
     */
    public void setHashTagRegex(String regex) {
        hashTagPattern = TextUtils.isEmpty(regex) ? null : Pattern.compile(regex);
        requestLayout();
    }

    public void setUserNameRegex(String regex) {
        userNamePattern = TextUtils.isEmpty(regex) ? null : Pattern.compile(regex);
        requestLayout();
    }

    public void setHashTagLength(int length) {
        hashTagLength = length;
        requestLayout();
    }

    public void setUserNameLength(int length) {
        userNameLength = length;
        requestLayout();
    }

    public void setEllipsizeText(String text) {
        ellipsizeText = text == null ? "" : text;
        requestLayout();
    }

    public void setEllipsizeFontSize(int fontSize) {
        ellipsizeFontSize = fontSize;
        requestLayout();
    }

    public void setEllipsizeFgColor(int color) {
        ellipsizeFgColor = color;
        requestLayout();
    }

    public void setEllipsizeBgColor(int color) {
        ellipsizeBgColor = color;
        requestLayout();
    }

    public boolean isOverRows() {
        return overRows;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!cutting) {
            fullText = text;
            ellipsisStart = -1;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxLines = getMaxLines();
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Returns during the re-entrant measure of a cut, with no text, or with no width.
        if (cutting || fullText == null || width <= 0) {
            return;
        }
        // 0 or less and Integer.MAX_VALUE all mean no limit, so the text is never cut.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            maxLines = Integer.MAX_VALUE;
        }
        Layout full = StaticLayout.Builder.obtain(fullText, 0, fullText.length(), getPaint(), width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        boolean over = full.getLineCount() > maxLines;
        CharSequence shown = over ? cut(full, maxLines, width) : fullText;
        if (!over) {
            ellipsisStart = -1;
        }
        // Setting text only when it differs keeps repeated measures from looping; the second
        // super.onMeasure sizes the view for the new text.
        if (!TextUtils.equals(getText(), shown)) {
            cutting = true;
            super.setText(shown, BufferType.SPANNABLE);
            cutting = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // Sent only on a change: true once a text needs 4 lines under a limit of 3, and false when
        // it fits again.
        if (over != overRows) {
            overRows = over;
            send(new EllipsisEvent(getId(), "TextOverRowsEvent", over));
        }
    }

    private CharSequence cut(Layout full, int maxLines, int width) {
        SpannableStringBuilder ellipsis = new SpannableStringBuilder(ellipsizeText);
        int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        // The transparent default leaves a span out; the font size is in dp.
        if (ellipsizeFgColor != Color.TRANSPARENT) {
            ellipsis.setSpan(new ForegroundColorSpan(ellipsizeFgColor), 0, ellipsis.length(), flags);
        }
        if (ellipsizeBgColor != Color.TRANSPARENT) {
            ellipsis.setSpan(new BackgroundColorSpan(ellipsizeBgColor), 0, ellipsis.length(), flags);
        }
        if (ellipsizeFontSize > 0) {
            ellipsis.setSpan(new AbsoluteSizeSpan(ellipsizeFontSize, true), 0, ellipsis.length(), flags);
        }
        // Width left for the last line beside the styled ellipsis: a width of 300 and an ellipsis
        // of 40 leave 260.
        float room = width - Layout.getDesiredWidth(ellipsis, getPaint());
        int lineStart = full.getLineStart(maxLines - 1);
        int end = full.getLineEnd(maxLines - 1);
        // Drops characters from the end of the last allowed line until the rest fits in room and
        // ends in a non-space.
        while (end > lineStart && (Layout.getDesiredWidth(fullText, lineStart, end, getPaint()) > room
                || Character.isWhitespace(fullText.charAt(end - 1)))) {
            end--;
        }
        // The user name rule runs on the hash tag rule's result, so both can move the cut back.
        end = keepWhole(hashTagPattern, hashTagLength, end);
        end = keepWhole(userNamePattern, userNameLength, end);
        ellipsisStart = end;
        return new SpannableStringBuilder(fullText, 0, end).append(ellipsis);
    }

    /** Moves the cut before a tag that it would split, unless the tag is longer than its length. */
    private int keepWhole(Pattern pattern, int length, int end) {
        // Scans matches in order and stops at the first one starting at or past the cut. With the
        // cut at 50, a tag from 45 to 55 and a length of 12, the cut moves to 45; with a length of
        // 8 the tag is split.
        if (pattern == null) {
            return end;
        }
        Matcher matcher = pattern.matcher(fullText);
        while (matcher.find() && matcher.start() < end) {
            if (matcher.end() > end && matcher.end() - matcher.start() <= length) {
                return matcher.start();
            }
        }
        return end;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getLayout() != null) {
            Layout layout = getLayout();
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int line = layout.getLineForVertical(y);
            // Below the last line, or left or right of the touched line's text, counts as a tap
            // beside the text.
            if (y > layout.getHeight() || x > layout.getLineRight(line) || x < layout.getLineLeft(line)) {
                send(new EllipsisEvent(getId(), "OnPressBlankBackground", null));
            } else if (ellipsisStart >= 0 && layout.getOffsetForHorizontal(line, x) >= ellipsisStart) {
                // A tap at or after the ellipsis start asks the page to expand the text.
                send(new EllipsisEvent(getId(), "ExpandEvent", null));
            }
        }
        return super.onTouchEvent(event);
    }

    private void send(Event<?> event) {
        // Dispatch needs the UIManagerModule of a React context; without one, or when measuring,
        // nothing is sent.
        if (forMeasure || !(getContext() instanceof ReactContext)) {
            return;
        }
        UIManagerModule uiManager = ((ReactContext) getContext()).getNativeModule(UIManagerModule.class);
        if (uiManager != null) {
            uiManager.getEventDispatcher().dispatchEvent(event);
        }
    }

    /** One of the events the manager exports; going over the rows carries {@code overRows}. */
    public static final class EllipsisEvent extends Event<EllipsisEvent> {
        private final String name;
        private final Boolean overRows;

        EllipsisEvent(int viewTag, String name, Boolean overRows) {
            super(viewTag);
            this.name = name;
            this.overRows = overRows;
        }

        @Override
        public String getEventName() {
            return name;
        }

        public Boolean getOverRows() {
            return overRows;
        }

        @Override
        protected WritableMap getEventData() {
            WritableMap data = Arguments.createMap();
            // Only TextOverRowsEvent carries a value; the tap events send an empty map.
            if (overRows != null) {
                data.putBoolean("overRows", overRows);
            }
            return data;
        }
    }
}
