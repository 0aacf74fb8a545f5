/*
 * Builds a single-item cart reminder card on the shared single message view. setupViews gives it
 * the same title color and text as the multi-item cart card, and the three setters only store
 * state for other code to read.
 */
package com.dalveren.sz.sellersupport.chat.view.cart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.dalveren.br.dfpluginshopee15.R;
import com.dalveren.sz.sellersupport.chat.view.base.BaseSingleMessageView;
import com.dalveren.szconfigurationcenter.ConfigCenter;

public class SZShoppingCartSingleBigView extends BaseSingleMessageView {
    public String crmActivityId = "";
    public long messageId;
    public boolean canJumpPage = false;

    public SZShoppingCartSingleBigView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void setupViews(Context context) {
        // The base setup runs first, and the next two lines then override the title's color and
        // text.
        super.setupViews(context);
        this.titleView.setTextColor(ConfigCenter.getColor(R.color.sz_generic_shopping_cart_title_color));
        setTitle(ConfigCenter.getString(R.string.chat_cartReminder_cartReminder));
    }

    public void setCanJumpPage(boolean z) {
        this.canJumpPage = z;
    }

    public void setCrmActivityId(String str) {
        this.crmActivityId = str;
    }

    public void setMessageId(long j) {
        this.messageId = j;
    }
}
