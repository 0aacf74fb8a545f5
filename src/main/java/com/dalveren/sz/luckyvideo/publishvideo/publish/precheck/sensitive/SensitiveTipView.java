/*
 * A prompt view that warns about sensitive keywords in a post. showSensitiveTip sets the title,
 * formats the message with the keywords, makes every occurrence of the keywords a clickable
 * SensitiveSpan and labels both buttons. The constructor wires click listeners on the root, the
 * container and both buttons, and setOnClickChoice stores a ChoiceListener. openGuidelines opens a
 * guidelines page picked by region and logs any failure instead of throwing.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.sensitive;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalveren.br.dfpluginshopee16.R;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.luckyvideo.RegionHelper;
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SensitiveTipView extends RelativeLayout {
    public RelativeLayout rootView;
    public RelativeLayout containerView;
    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;
    public ChoiceListener choiceListener;

    public SensitiveTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the returned view is this view and the child
        // lookups search it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lucky_video_layout_sensitive_tip, this, true);
        rootView = view.findViewById(R.id.rl_sensitive_root_view);
        containerView = view.findViewById(R.id.rl_sensitive_container);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        leftButton = view.findViewById(R.id.tv_left);
        rightButton = view.findViewById(R.id.tv_right);

        rootView.setOnClickListener(new RootClickListener(this));
        containerView.setOnClickListener(new ContainerClickListener());
        leftButton.setOnClickListener(new LeftClickListener(this));
        rightButton.setOnClickListener(new RightClickListener(this));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * LinkMovementMethod is what lets the clickable spans receive taps, and the transparent
     * highlight hides the tint on press.
     */
    public void setContent(Spannable builder) {
        contentView.setText(builder);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    public void setPositiveText(String positive) {
        rightButton.setText(positive);
    }

    public void setNegativeText(String negative) {
        leftButton.setText(negative);
    }

    public void setOnClickChoice(ChoiceListener choice) {
        this.choiceListener = choice;
    }

    /**
     * The view's context must be an Activity; otherwise the cast fails, and that failure is caught
     * and logged like any navigation error.
     */
    public static void openGuidelines(SensitiveTipView view) {
        try {
            LuckyVideoConfig.getInstance().navigator.navigate((Activity) view.getContext(), NavigationPath.fromUrl(view.getCommunityGuidelines()));
        } catch (Throwable throwable) {
            Logger2.error(throwable, "gotoGuidelines");
        }
    }

    /**
     * Regions without a matching case fall back to the default page. A null region throws in the
     * switch, which openGuidelines catches.
     */
    private String getCommunityGuidelines() {
        String region = RegionHelper.getRegion();
        switch (region) {
            case "vn":
                return "https://help.vn.example/portal/article/124185";
            case "my":
                return "https://help.my.example/portal/4/article/141419-Video-Community-Guideline?previousPage=secondary%20category";
            case "ph":
                return "https://help.ph.example/portal/article/125271";
            case "br":
                return "https://seller.br.example/edu/article/20631";
            case "th":
                return "https://help.th.example/portal/article/125649";
            default:
                return "https://docs.id.example/docs/7037";
        }
    }

    /**
     * The three outcomes the prompt can report: closed, cancelled or confirmed.
     */
    public interface ChoiceListener {
        void onClose();

        void onCancel();

        void onConfirm();
    }

    //show tip view
    public final void showSensitiveTip(String globalTitle, String globalKeywords, String globalText, String globalButtonLeft, String globalButtonRight) {
        try {
            setTitle(globalTitle);
            // globalText is a format string whose first %s receives the keywords, e.g. "Contains
            // %s" with "abc" gives "Contains abc". A bad format throws before the content is set
            // and is logged, leaving only the title changed.
            String tipString = String.format(globalText, globalKeywords);
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(tipString);

            if(!TextUtils.isEmpty(globalKeywords) && !TextUtils.isEmpty(tipString)){
                // Quoting makes the keywords match literally, so characters such as "." or "*"
                // have no regex meaning.
                Pattern tipsPattern = Pattern.compile(Pattern.quote(globalKeywords));
                Matcher matcher = tipsPattern.matcher(tipString);
                while (matcher.find()) {
                    int start = matcher.start();
                    // With a literal pattern this equals matcher.end(). Each non-overlapping
                    // occurrence gets its own span, so "abc or abc" gets two spans.
                    int end = start + globalKeywords.length();
                    spannableString.setSpan(new SensitiveSpan(SensitiveTipView.this),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // A SpannableStringBuilder is a Spannable, so this picks the overload that enables
            // taps on the spans.
            setContent(spannableString);
            setPositiveText(globalButtonRight);
            setNegativeText(globalButtonLeft);

        } catch (Throwable throwable) {
            Logger2.error(throwable, "initVideoPostSensitive");
        }
    }
}
