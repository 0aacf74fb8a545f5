/*
 * Top bar of the trim screen: it inflates its layout into itself, looks up the next, close and
 * done controls and the title, and attaches click listeners to the three buttons. A host registers
 * a TopViewCallback and calls initParams to set the next label and the close icon.
 * disableButtonClick and enableButtonClick flip one flag that dispatchTouchEvent reads. While that
 * flag is false, every touch on the bar is dropped before it reaches any child, buttons included.
 */
package com.dalveren.sz.mediasdk.trim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

public class MediaTrimTopView extends RelativeLayout {

    /**
     * Read on every touch in dispatchTouchEvent; it starts true, so the bar works right after
     * inflation.
     */
    public boolean buttonClickEnabled = true;
    public TextView tvNext;
    public ImageView ivClose;
    public ImageView ivDone;
    public RobotoTextView tvTitle;
    public TopViewCallback callback;
    public View rootView;

    public MediaTrimTopView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        // Passing true attaches the layout to this view, so the lookups below search the inflated
        // children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.media_sdk_view_trimer_top, this, true);
        tvNext = rootView.findViewById(R.id.tv_next);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivDone = rootView.findViewById(R.id.iv_done);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivClose.setOnClickListener(new CloseClickListener(this));
        tvNext.setOnClickListener(new NextClickListener(this));
        ivDone.setOnClickListener(new DoneClickListener(this));
    }

    public void setMediaTopViewCallback(TopViewCallback callback) {
        this.callback = callback;
    }

    public final void initParams(TrimVideoParams param) {
        tvNext.setText(param.getButtonContent());
        // An icon id that does not resolve throws here; the exception is caught and logged, so the
        // close button keeps its layout icon and the text set above stays.
        try {
            ivClose.setImageResource(param.getLeftResId());
        } catch (Exception ex) {
            androidx.concurrent.futures.a.d(ex, android.support.v4.media.b.b("initParam(): resource may no found "), "MediaTrimTopView");
        }
    }

    public final void disableButtonClick() {
        Logger2.log("MediaTrimTopView", "change ButtonClickEnabled = false");
        this.buttonClickEnabled = false;
    }

    public final void enableButtonClick() {
        Logger2.log("MediaTrimTopView", "change ButtonClickEnabled = true");
        this.buttonClickEnabled = true;
    }

    public final void showDoneOnly() {
        Logger2.log("MediaTrimTopView", "enableTxt = false");
        // The null checks let this run even when the layout lacks either view; GONE takes the next
        // text out of the layout, so only the done icon is left.
        if (ivDone != null) {
            ivDone.setVisibility(View.VISIBLE);
        }
        if (tvNext != null) {
            tvNext.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        androidx.cardview.c.h(android.support.v4.media.b.b("isButtonClickEnabled = "), buttonClickEnabled, "MediaTrimTopView");
        // Returning false without calling super means no child gets the event, so no click can
        // begin while the bar is disabled.
        if (buttonClickEnabled)
            return super.dispatchTouchEvent(event);
        else
            return false;
    }

    public interface TopViewCallback {
        void close();

        void onNext();
    }

    /** The tag the page logs the bar's state under. */
    public String getLogTag() {
        return "MediaTrimTopView";
    }

    public TextView getTvNext() {
        return tvNext;
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    public ImageView getIvDone() {
        return ivDone;
    }

    public RobotoTextView getTvTitle() {
        return tvTitle;
    }

}
