package com.dalveren.sz.mediasdk.ui.view.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.br.R;

/**
 * A popup over a media page: its layout fills the window, a mask behind the content (the view
 * media_sdk_popup_mask) and the content (media_sdk_popup_content), which comes in with its enter
 * animation; the mask fades in when animateMask is set.
 */
public class BasePopup {
    public static IAFz3z perfEntry;

    public final Activity activity;
    public final PopupWindow popupWindow;
    public View maskView;
    public View contentView;
    public Animation enterAnimation;
    public boolean animateMask = true;

    public BasePopup(Activity activity, int layoutId) {
        this.activity = activity;
        View root = LayoutInflater.from(activity).inflate(layoutId, null, false);
        maskView = root.findViewById(R.id.media_sdk_popup_mask);
        contentView = root.findViewById(R.id.media_sdk_popup_content);
        enterAnimation = createAlphaAnimation(0.0F, 1.0F);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public static Animation createAlphaAnimation(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(200);
        return animation;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
