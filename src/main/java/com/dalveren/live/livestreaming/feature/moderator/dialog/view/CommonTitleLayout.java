/*
 * Builds a title bar from an inflated layout with a back icon, a question icon, a right-hand
 * action container and a title area. These are wrapped in a binding that is created only once
 * every required view is found. Callers attach a back listener, fill the right container and set
 * the title. setTitle then waits for the next pre-draw pass to measure the back icon and the right
 * container, and gives the title equal side margins. Filling the right container before that pass
 * lets the margins account for the actions' width.
 */
package com.dalveren.live.livestreaming.feature.moderator.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.databinding.LiveStreamingLayoutCommonTitleBinding;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

import java.util.List;

public class CommonTitleLayout extends ConstraintLayout {
    public LiveStreamingLayoutCommonTitleBinding binding;

    public CommonTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.live_streaming_layout_common_title, this);
        // missingId is advanced before each lookup, so when a lookup returns null it names the
        // view that failed.
        int missingId = R.id.iv_back;
        AppCompatImageView ivBack = findViewById(R.id.iv_back);
        if (ivBack != null) {
            missingId = R.id.iv_question;
            AppCompatImageView ivQuestion = findViewById(R.id.iv_question);
            if (ivQuestion != null) {
                missingId = R.id.layout_right;
                LinearLayout layoutRight = findViewById(R.id.layout_right);
                if (layoutRight != null) {
                    missingId = R.id.layout_title;
                    LinearLayout layoutTitle = findViewById(R.id.layout_title);
                    if (layoutTitle != null) {
                        missingId = R.id.tv_title;
                        LSRobotoTextView tvTitle = findViewById(R.id.tv_title);
                        if (tvTitle != null) {
                            binding = new LiveStreamingLayoutCommonTitleBinding(this, ivBack, ivQuestion, layoutRight, layoutTitle, tvTitle);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups is null; the exception message carries that
        // view's resource name.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void setBackClickListener(OnClickListener listener) {
        ShopeeSdk.setClickListener(binding.ivBack, listener);
        binding.ivBack.setVisibility(VISIBLE);
    }

    public final void addRightViews(List<View> views, int margin) {
        // A null or empty list returns early and leaves the existing right views in place;
        // otherwise the container is cleared before the new views are added.
        if(ListUtils.isEmpty(views)) return ;

        ((LinearLayout)binding.layoutRight).removeAllViews();
        ((LinearLayout)binding.layoutRight).setVisibility(VISIBLE);

        // Each view is inserted at index 0, so the list ends up reversed on screen: [A, B, C] is
        // laid out as C, B, A, with A at the far right.
        for(int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if(view instanceof ImageView){
                ImageView imageView = ((ImageView) view);
                imageView.setScaleType(ImageView.ScaleType.CENTER);

                imageView.setPadding((int) DensityUtils.dpToPx(8), 0, (int) DensityUtils.dpToPx(8), 0);
            }

            // The first view sits at the right edge, so it gets an edge margin of 16dp if it is
            // text or 8dp if it is an image; views of any other type get none.
            if (i == 0) {
                if (view instanceof TextView) {
                    layoutParams.rightMargin = (int) DensityUtils.dpToPx(16);
                }

                if(view instanceof ImageView){
                    layoutParams.rightMargin = (int) DensityUtils.dpToPx(8);
                }

            }

            // Each later view takes the caller's margin on its right side, which separates it from
            // the view added before it, now placed to its right.
            if (i != 0) {
                layoutParams.rightMargin = margin;
            }

            ((LinearLayout)binding.layoutRight).addView(view,0, layoutParams);
        }
    }

    /**
     * The title is shown and set at once, but the margin update is deferred to a one-shot pre-draw
     * listener, because the side widths read as zero until layout has run.
     */
    public final void setTitle(String title) {
        ((LSRobotoTextView)binding.tvTitle).setVisibility(VISIBLE);
        ((LSRobotoTextView)binding.tvTitle).setText(title);

        ViewTreeObserver vto = ((LinearLayout) binding.layoutTitle).getViewTreeObserver();
        if (!vto.isAlive()) {
            return;
        }

        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The observer is fetched again because the one captured earlier may no longer be
                // alive; removing the listener first keeps it from running on every frame.
                ViewTreeObserver vto = ((LinearLayout) binding.layoutTitle).getViewTreeObserver();

                if (vto.isAlive()) {
                    vto.removeOnPreDrawListener(this);
                }

                int leftWidth = binding.ivBack.getWidth();
                int rightWidth = ((LinearLayout)binding.layoutRight).getWidth();

                // Keep the title centered by reserving the wider side's width on both sides
                int w = Math.max(Math.max(leftWidth, rightWidth), (int)DensityUtils.dpToPx(16));

                ViewGroup.LayoutParams layoutParams = ((LinearLayout) binding.layoutTitle).getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginLayoutParams.leftMargin = w;
                    marginLayoutParams.rightMargin = w;
                }

                ((LinearLayout) binding.layoutTitle).setLayoutParams(layoutParams);

                // Returning true lets this frame draw; the new margins take effect on the
                // following layout pass.
                return true;
            }
        });

    }
}
