/*
 * An editable caption field that refuses line breaks and turns the spans in its text into plain
 * data for publishing. Each getter reads the current MentionSpannable from getSpannableText() and
 * returns an empty list or null when there is none. Mention and hashtag getters work on a copy and
 * read each span's start offset and length or end. getHashtagsExcluding also drops empty, bare "#"
 * and over-long tags, adds fixed stitch and Duet tags when those spans exist, and then removes any
 * excluded tags.
 */
package com.dalveren.sz.luckyvideo.profile.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.luckyvideo.common.ui.span.DuetSpan;
import com.dalveren.sz.luckyvideo.common.ui.span.HashtagSpan;
import com.dalveren.sz.luckyvideo.common.ui.span.InteractiveSpan;
import com.dalveren.sz.luckyvideo.common.ui.span.MentionSpan;
import com.dalveren.sz.luckyvideo.common.ui.span.MentionSpannable;
import com.dalveren.sz.luckyvideo.common.ui.span.StitchSpan;
import com.dalveren.sz.luckyvideo.interactivetext.CaptionEditor;
import com.dalveren.sz.luckyvideo.interactivetext.hashtag.HashtagResponse.HashtagItem;
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.DuetInfo;
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.HashtagInfo;
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.MentionData;
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.MentionSpanData;
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.StitchInfo;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LimitInputEditText extends CaptionEditor {

    public NewlineFilter newlineFilter = new NewlineFilter();


    public LimitInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keeps only the first filter the superclass installed and adds the newline filter after
        // it, so the superclass must have set at least one filter. Any later filters it set are
        // dropped.
        setFilters(new InputFilter[]{getFilters()[0], newlineFilter});

        addTextChangedListener(new TextChangeListener(this));
        setOnTouchListener(new TouchListener(this));
    }

    /**
     * 获取 Mention 列表
     */
    public List<MentionData> getMentions() {
        List<MentionData> list = new ArrayList<>();
        MentionSpannable mentionSpannable = getSpannableText();
        if (mentionSpannable == null) {
            return list;
        }

        MentionSpannable spannable = mentionSpannable.copy();
        for (MentionSpan mentionSpan : spannable.getMentionSpans()) {
            //trigger_text 为空过滤掉
            if (TextUtils.isEmpty(mentionSpan.triggerText)) continue;

            // A span with trigger text but no mentionInfo is skipped, so only mentions tied to a
            // user are reported.
            if (mentionSpan.mentionInfo != null) {
                int start = spannable.getSpanStart(mentionSpan);
                int end = spannable.getSpanEnd(mentionSpan);
                // The second offset is a length, not an end: a span covering 5..11 gives start 5
                // and length 6.
                MentionData mentionData = new MentionData(mentionSpan.mentionInfo.userId, mentionSpan.mentionInfo.getName(), start, end - start);
                list.add(mentionData);
            }
        }
        return list;
    }

    /**
     * 获取 Hashtag 列表
     */
    public final List<HashtagInfo> getHashtagsExcluding(List<HashtagItem> excludingItems) {
        List<HashtagInfo> hashTagDataList = new ArrayList<>();
        MentionSpannable mentionSpannable = getSpannableText();
        if (mentionSpannable == null) return hashTagDataList;
        MentionSpannable spannable = mentionSpannable.copy();
        for (HashtagSpan hashtagSpan : spannable.getHashtagSpans()) {
            // A lone "#" has no tag text, so it is skipped like an empty trigger.
            if (TextUtils.isEmpty(hashtagSpan.triggerText) ||
                    TextUtils.equals(hashtagSpan.triggerText, "#")) continue;

            //hashtags 长度过滤
            if (hashtagSpan.triggerText.length() > 71) continue;

            // For "#abc" spanning 10..14 this records tag "#abc", start 10 and length 4.
            HashtagInfo hashTagData = new HashtagInfo(hashtagSpan.triggerText, spannable.getSpanStart(hashtagSpan), spannable.getSpanEnd(hashtagSpan) - spannable.getSpanStart(hashtagSpan));
            hashTagDataList.add(hashTagData);
        }

        //stitch 标签
        if (spannable.getStitchSpans().length > 0 && !containsTag(hashTagDataList, "#stitch").booleanValue()) {
            String stitchTag = "#stitch";
            HashtagInfo stitchHashTagData = new HashtagInfo(stitchTag, 0, stitchTag.length());
            hashTagDataList.add(stitchHashTagData);
        }

        //duet 标签
        if (spannable.getDuetSpans().length > 0 && !containsTag(hashTagDataList, "#Duet").booleanValue()) {
            String duetTag = "#Duet";
            HashtagInfo duetHashTagData = new HashtagInfo(duetTag, 0, duetTag.length());
            hashTagDataList.add(duetHashTagData);
        }

        // Every entry whose tag equals any excluded item's tag is removed, including the fixed
        // stitch and Duet tags.
        if (excludingItems.size() > 0) {
            for (HashtagItem item : excludingItems) {
                Iterator<HashtagInfo> iterator = hashTagDataList.iterator();
                while (iterator.hasNext()) {
                    HashtagInfo hashTagData = iterator.next();
                    if (item.getTag().equals(hashTagData.getTag())) {
                        iterator.remove();
                    }
                }
            }
        }

        return hashTagDataList;
    }

    /**
     * Returns false for an empty target or an empty list, and otherwise true on the first exact,
     * case-sensitive match.
     */
    public final Boolean containsTag(List<HashtagInfo> list, String target) {
        if (TextUtils.isEmpty(target)) return false;
        if (!list.isEmpty()) {
            for (HashtagInfo data : list) {
                if (target.equals(data.getTag())) return true;
            }
        }
        return false;
    }

    /**
     * Unlike the list getters, this reads the live spannable and returns only the first duet span
     * with non-empty trigger text, or null if there is none.
     */
    public DuetInfo getDuet() {
        MentionSpannable mentionSpannable = getSpannableText();
        if (mentionSpannable == null) return null;
        for (DuetSpan duetSpan : mentionSpannable.getDuetSpans()) {
            if (TextUtils.isEmpty(duetSpan.triggerText)) continue;
            // the name starts at a fixed offset from the span start
            int spanStart = mentionSpannable.getSpanStart(duetSpan) + 11;
            // Despite its name this holds a length. For a span covering 0..20: start 11, length 20
            // - 11 - 1 = 8.
            int spanEnd = mentionSpannable.getSpanEnd(duetSpan) - spanStart - 1;
            String duetVideoName = "";
            try {
                // Text offsets index into triggerText here, giving substring(11, 19) for the 0..20
                // example, which is 8 chars and matches the length. An out-of-range failure is
                // logged, and a DuetInfo with an empty name is still returned.
                duetVideoName = duetSpan.triggerText.substring(spanStart, mentionSpannable.getSpanEnd(duetSpan) - 1);
            } catch (Throwable throwable) {
                Logger2.error(throwable,"getDuet createName");
            }

            return new DuetInfo(duetVideoName, spanStart, spanEnd);
        }

        return null;
    }

    public StitchInfo getStitch() {
        MentionSpannable mentionSpannable = getSpannableText();
        if (mentionSpannable == null) return null;
        for (StitchSpan stitchSpan : mentionSpannable.getStitchSpans()) {
            if (TextUtils.isEmpty(stitchSpan.triggerText)) continue;
            // the name starts at a fixed offset from the span start
            int spanStart = mentionSpannable.getSpanStart(stitchSpan) + 13;
            int spanEnd = mentionSpannable.getSpanEnd(stitchSpan) - spanStart - 1;
            String stitchVideoName = "";
            try {
                stitchVideoName = stitchSpan.triggerText.substring(spanStart, mentionSpannable.getSpanEnd(stitchSpan) - 1);
            } catch (Throwable throwable) {
                Logger2.error(throwable,"getStitch createName");
            }
            return new StitchInfo(stitchVideoName, spanStart, spanEnd);
        }

        return null;
    }

    /**
     * Same filtering as getMentions, but each entry keeps the trigger text, the mention info and
     * the absolute end offset instead of a length.
     */
    public List<MentionSpanData> getMentionSpanDataList() {
        List<MentionSpanData> mentionSpanDataList = new ArrayList<>();
        MentionSpannable mentionSpannable = getSpannableText();
        if (mentionSpannable == null) {
            return mentionSpanDataList;
        }

        MentionSpannable spannable = mentionSpannable.copy();
        for (MentionSpan mentionSpan : spannable.getMentionSpans()) {
            //trigger_text 为空过滤掉
            if (TextUtils.isEmpty(mentionSpan.triggerText)) continue;

            if (mentionSpan.mentionInfo != null) {
                MentionSpanData mentionSpanData = new MentionSpanData(mentionSpan.triggerText, mentionSpan.mentionInfo, spannable.getSpanStart(mentionSpan), spannable.getSpanEnd(mentionSpan));
                mentionSpanDataList.add(mentionSpanData);
            }
        }
        return mentionSpanDataList;
    }

    /**
     * Returns the spans of the live text, not of a copy.
     */
    public List<MentionSpan> getMentionSpans(){
        MentionSpannable mentionSpannable = getSpannableText();
        if (mentionSpannable == null) {
            return new ArrayList<>();
        }
        return mentionSpannable.getMentionSpans();
    }

    /**
     * getSpans over the whole text returns every span of type InteractiveSpan or a subtype.
     */
    public InteractiveSpan[] getInteractiveSpans() {
        return getText().getSpans(0, length(), InteractiveSpan.class);
    }

    public RobotoTextView tvNum;

    public void setTvNum(RobotoTextView tvNum) {
        this.tvNum = tvNum;
    }


    /**
     * 禁用回车键
     */
    public static final class NewlineFilter implements InputFilter {
        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // If any inserted character is a newline, the whole insertion is rejected, so pasting
            // "a\nb" inserts nothing. Returning null accepts the input unchanged.
            for (int i = start; i < end; i++) {
                String str = String.valueOf(source.charAt(i));
                if(str.equals("\n")){
                    return "";
                }
            }
            return null;
        }
    }
}
