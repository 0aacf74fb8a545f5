/*
 * Builds a cart-reminder chat card on the shared items message view. setupViews hides the footer
 * and the bottom margin and sets the title color and text. The setters only store the message id,
 * activity id and jump flag for other code to read.
 */
package com.dalveren.sz.sellersupport.chat.view.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalveren.br.dfpluginshopee15.R;
import com.dalveren.protocol.shop.chat.genericmsg.ChatMsgShoppingCart;
import com.dalveren.sz.sellersupport.chat.view.base.BaseItemsMessageView;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.util.ArrayList;

public class SZShoppingCartItemsView extends BaseItemsMessageView {
    public static final int DEFAULT_VIEW_TYPE = 0;
    public String crmActivityId = "";
    public long messageId;
    public boolean canJumpPage = false;
    public ChatMsgShoppingCart shoppingCart;
    public ArrayList items = new ArrayList();

    public SZShoppingCartItemsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void setupViews(Context context) {
        super.setupViews(context);
        // Both are hidden right after the base setup, so this card starts with no footer and no
        // bottom spacing.
        setFooterVisible(false);
        setBottomMarginVisible(false);
        this.titleView.setTextColor(ConfigCenter.getColor(R.color.sz_generic_shopping_cart_title_color));
        this.titleView.setText(ConfigCenter.getString(R.string.chat_cartReminder_cartReminder));
    }

    public void setBottomMarginVisible(boolean z) {
        // A hidden margin takes up no layout space.
        this.bottomMarginView.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    public void setCanJumpPage(boolean canJumpPage) {
        this.canJumpPage = canJumpPage;
    }

    public void setCrmActivityId(String str) {
        this.crmActivityId = str;
    }

    public void setMessageId(long j) {
        this.messageId = j;
    }
}
