/*
 * A constraint layout that inflates its layout into itself, keeps its left icon, tip text and
 * right icon as public fields, and fills the text from a string resource when it is built. The
 * two-argument constructor delegates to the three-argument one.
 */
package com.dalveren.sz.mediasdk.ui.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.garena.android.appkit.tools.StringTools;
import com.dalveren.br.R;
import com.dalveren.perf.ShPerfA;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

public class SSZAccountFrozenPopupView extends ConstraintLayout {
    public static IAFz3z perfEntry;

    public AppCompatImageView iconView;
    public RobotoTextView tipsText;
    public AppCompatImageView iconRightView;

    public SSZAccountFrozenPopupView(Context context, AttributeSet attrs) {
        // Passing 0 as defStyleAttr means no theme attribute supplies default styling.
        this(context, attrs, 0);
    }

    public SSZAccountFrozenPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If the returned result has on set, construction ends here and all three view fields stay
        // null.
        if (ShPerfA.perf(new Object[]{context}, this, perfEntry, false, 3, new Class[]{Context.class}, Void.TYPE).on) {
            return;
        }
        // Attaching to this view as root puts the inflated children inside it, so the following
        // findViewById calls can find them.
        LayoutInflater.from(context).inflate(R.layout.media_sdk_account_frozen_popup, this, true);
        iconView = findViewById(R.id.iv_account_frozen_popup);
        tipsText = findViewById(R.id.tv_account_forzen);
        iconRightView = findViewById(R.id.iv_account_frozen_popup_right);
        // The tip text is set once here; callers can replace it later through tipsText.
        tipsText.setText(StringTools.getString(R.string.media_sdk_account_status_frozen_tips));
    }
}
