/*
 * Builds one map for a React page from a mention text input: the plain text, the filled mentions
 * sorted by start with their user data and offsets, and the hashtags the pattern finds in the
 * text, then resolves the page's promise with it. A null spannable gives empty text and no
 * mentions or hashtags.
 */
package com.dalveren.sz.luckyvideo.common.rn.mention;

import android.view.View;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.sz.luckyvideo.common.ui.span.MentionSpan;
import com.dalveren.sz.luckyvideo.common.ui.span.MentionSpannable;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a mention text input for the page: its text, its mentions and its hashtags. */
public class TextInputHelper extends ModuleHelper {
    /**
     * A hashtag is "#" followed by one or more characters that are not whitespace, "#" or "@"; so
     * "#a#b" gives "#a" and "#b".
     */
    private static final Pattern HASHTAG = Pattern.compile("#[^\\s#@]+");

    /**
     * Answers {text, mentions: [{userId, name, extra, start, end}], hashtags: [{tag, start, end}]}; only
     * filled mentions count, in the order they stand.
     */
    public void writeInputData(View view, Promise promise) {
        // The view must be a MentionEditText; any other view throws ClassCastException here.
        MentionSpannable spannable = ((MentionEditText) view).getSpannable();
        String text = spannable == null ? "" : spannable.toString();
        WritableArray mentions = Arguments.createArray();
        if (spannable != null) {
            List<MentionSpan> spans = new ArrayList<>(spannable.getMentionSpans());
            // Sorting a new list by start offset puts the mentions in text order and leaves the
            // list getMentionSpans returned untouched.
            spans.sort(Comparator.comparingInt(spannable::getSpanStart));
            for (MentionSpan span : spans) {
                // A span still being typed has no mentionInfo, so it is left out.
                if (span.mentionInfo == null) continue;
                WritableMap mention = Arguments.createMap();
                // React maps take no long, so the userId goes over as a double; ids above 2^53
                // lose precision.
                mention.putDouble("userId", span.mentionInfo.userId);
                mention.putString("name", span.mentionInfo.getName());
                mention.putString("extra", span.mentionInfo.extra);
                mention.putInt("start", spannable.getSpanStart(span));
                mention.putInt("end", spannable.getSpanEnd(span));
                mentions.pushMap(mention);
            }
        }
        WritableArray hashtags = Arguments.createArray();
        // Offsets are UTF-16 positions in the same text as the mention offsets.
        Matcher matcher = HASHTAG.matcher(text);
        while (matcher.find()) {
            WritableMap hashtag = Arguments.createMap();
            hashtag.putString("tag", matcher.group());
            hashtag.putInt("start", matcher.start());
            hashtag.putInt("end", matcher.end());
            hashtags.pushMap(hashtag);
        }
        WritableMap data = Arguments.createMap();
        data.putString("text", text);
        data.putArray("mentions", mentions);
        data.putArray("hashtags", hashtags);
        promise.resolve(data);
    }
}
