/*
 * Hosts a half-screen product page: a React Native view inside a draggable HalfPdpNativeContainer,
 * over a transparent window. onCreate makes the window translucent and parses the intent payload
 * into rnParams before inflating the layout. If a React module is available, it then creates the
 * React view host, and it starts a 300 ms slide from the collapsed offset to the middle stage. The
 * resume, pause and destroy callbacks are forwarded to the view host whenever one exists.
 */
package com.dalveren.sz.bizcommon.halfpdp;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.dalveren.app.sdk.modules.ReactViewFactory;
import com.dalveren.app.sdk.modules.ReactViewHost;
import com.dalveren.br.R;
import com.dalveren.navigator.NavigatorGson;
import com.dalveren.sz.bizcommon.base.BaseActivity;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.bizcommon.utils.ImmersiveUtils;
import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.util.Objects;

public class HalfPdpActivity extends BaseActivity {
    public HalfPdpNativeContainer nativeContainer;
    public FrameLayout activityContainer;

    // animation & gesture
    public float dragStartY;
    public float dragOffset;
    public boolean isDragging;
    public boolean isAnimating;

    // react
    public ReactViewHost reactViewHost;
    /**
     * The default instance keeps rnParams non-null if parsing in onCreate fails.
     */
    public HalfPdpParams rnParams = new HalfPdpParams();

    /**
     * Prefixes baseColor with a two-digit alpha in hex; for example, alpha 0.5 rounds 127.5 to
     * 128, which is "80", giving "#80" + baseColor, and alpha 0.02 gives 5, which is padded to
     * "05".
     */
    public static String buildColorString(HalfPdpActivity it, float alpha, String baseColor) {
        Objects.requireNonNull(it);
        String hex = Integer.toHexString(Math.round(alpha * 255));
        return "#" + (hex.length() == 1 ? "0" + hex : hex) + baseColor;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Errors while making the window translucent are logged and swallowed, so the page still
        // opens.
        try {
            ImmersiveUtils.setTranslucent(this);
            if (LogConfig.isEnabled()) {
                int color = ConfigCenter.getColor(R.color.black);
                try {
                    this.getWindow().setNavigationBarColor(color);
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable e) {
            Logger2.error(e, "HalfPdpActivity onCreate translucent");
        }

        super.onCreate(savedInstanceState);

        this.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));

        try {
            // Parsing has to come before setContentView, because inflating the layout constructs
            // HalfPdpNativeContainer, whose constructor reads the stage fractions from rnParams.
            rnParams = NavigatorGson.fromJson(androidx.core.f.r(getIntent()), HalfPdpParams.class);
        } catch (Throwable e) {
            Logger2.error(e, "HalfPdpActivity parseRnParams");
        }

        setContentView(R.layout.activity_lucky_video_half_pdp);

        // Assigning the view to a HalfPdpNativeContainer field requires the layout's
        // pdp_base_container to be that class; any other type fails with a ClassCastException
        // here.
        nativeContainer = findViewById(R.id.pdp_base_container);
        FrameLayout rnContainer = findViewById(R.id.pdp_rn_container);
        activityContainer = findViewById(R.id.pdp_activity_container);

        // react
        final JsonObject rnProps = androidx.core.f.r(getIntent());
        // When reactModule is null, no React view is created and reactViewHost stays null, so the
        // lifecycle forwarding below does nothing.
        if (reactModule != null){
            reactViewHost = (ReactViewHost) ((ReactViewFactory) reactModule).createViewHost(this, sdkContext, "@shopee-rn/lucky-video/PRODUCT_PAGE", rnProps);
            rnContainer.addView(reactViewHost.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            reactViewHost.onResume();
        }

        // Reads the static stage offsets that the container set while the layout was inflated, so
        // this has to run after setContentView.
        ValueAnimator animator = ValueAnimator.ofFloat(HalfPdpNativeContainer.collapsedOffset, HalfPdpNativeContainer.stageMiddleOffset);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.addUpdateListener(new HalfPdpUpdateListener(this));
        animator.addListener(new HalfPdpAnimatorListener(this));
        animator.start();

        activityContainer.setOnTouchListener(new HalfPdpTouchListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (reactViewHost != null) {
            reactViewHost.onDestroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (reactViewHost != null) {
            reactViewHost.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (reactViewHost != null) {
            reactViewHost.onResume();
        }
    }
}
