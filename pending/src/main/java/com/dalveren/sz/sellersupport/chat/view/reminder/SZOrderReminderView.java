/*
 * Shows a chat card that asks the buyer to rate an order. The constructor inflates the layout,
 * caches its child views and sets the fixed title. bindData later fills the name, the item count
 * and total, the order id and the picture from an OrderInfoEntity. The footer becomes either a
 * greyed label or a tappable action, depending on the order's rated flag. Taps on the detail area
 * and the footer go to listener objects that receive this view, the chat message, the reminder
 * payload and the order.
 */
package com.dalveren.sz.sellersupport.chat.view.reminder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.dfpluginshopee15.R;
import com.dalveren.core.imageloader.RequestBuilder;
import com.dalveren.protocol.shop.chat.genericmsg.ChatMsgUnratedOrderReminder;
import com.dalveren.sdk.modules.chat.ChatMessage;
import com.dalveren.sz.sellersupport.SellerSupportUtils;
import com.dalveren.sz.sellersupport.chat.data.entity.OrderInfoEntity;
import com.dalveren.sz.sellersupport.chat.network.NetworkUtils;
import com.dalveren.sz.sellersupport.chat.util.ChatPluginContextHolder;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.util.List;

public class SZOrderReminderView extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;
    public View dividerView;
    public ImageView loadingDotsView;
    public LinearLayout contentLayout;
    public ViewGroup detailLayout;
    public ImageView pictureView;
    public TextView footerText;
    public TextView infoText;
    public TextView nameText;
    public TextView orderIdText;
    public TextView retryText;
    public TextView titleText;
    public int pictureSize;

    public SZOrderReminderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with attachToRoot true adds the layout under this LinearLayout and returns
        // this view, so the lookups below search the whole inflated tree.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.sz_generic_message_order_reminder_view, this, true);
        this.contentLayout = (LinearLayout) inflate.findViewById(R.id.ll_content);
        this.titleText = (TextView) inflate.findViewById(R.id.tv_title);
        this.detailLayout = (ViewGroup) inflate.findViewById(R.id.ll_detail);
        // Picture, name and info are looked up inside detailLayout, so they must sit under
        // ll_detail in the layout.
        this.pictureView = (ImageView) this.detailLayout.findViewById(R.id.iv_picture);
        this.nameText = (TextView) this.detailLayout.findViewById(R.id.tv_name);
        this.infoText = (TextView) this.detailLayout.findViewById(R.id.tv_info);
        this.orderIdText = (TextView) inflate.findViewById(R.id.tv_order_id);
        this.dividerView = inflate.findViewById(R.id.view_divider);
        this.footerText = (TextView) inflate.findViewById(R.id.tv_footer);
        this.retryText = (TextView) inflate.findViewById(R.id.tv_tap_to_retry);
        this.loadingDotsView = (ImageView) inflate.findViewById(R.id.iv_loading_dots);
        // Cached once so every bind requests the picture at the same square pixel size.
        this.pictureSize = ConfigCenter.getDimensionPixelSize(R.dimen.sz_generic_message_common_item_picture_size);
        this.titleText.setText(ConfigCenter.getString(R.string.chat_orderReview_reminder));
    }

    @SuppressLint({"SetTextI18n"})
    public final void bindData(ChatMessage chatMessage, ChatMsgUnratedOrderReminder chatMsgUnratedOrderReminder, OrderInfoEntity orderInfoEntity) {
        // A null order leaves the earlier text, picture and listeners in place.
        if (orderInfoEntity == null) {
            return;
        }
        this.nameText.setText(orderInfoEntity.getTitle());
        List<OrderInfoEntity.OrderItem> items = orderInfoEntity.getItems();
        // A null item list counts as zero items. Example: three items pick the plural format
        // string, while zero or one item pick the singular one, so zero still uses the singular
        // wording.
        int size = items == null ? 0 : items.size();
        double paid_amount = orderInfoEntity.getPaid_amount();
        if (size <= 1) {
            this.infoText.setText(String.format(ConfigCenter.getString(R.string.chat_orderReview_item_total), Integer.valueOf(size), SellerSupportUtils.formatPrice(String.valueOf(paid_amount))));
        } else {
            this.infoText.setText(String.format(ConfigCenter.getString(R.string.chat_orderReview_items_total), Integer.valueOf(size), SellerSupportUtils.formatPrice(String.valueOf(paid_amount))));
        }
        // The first item's id goes to the detail click listener. It stays 0 when the list is empty
        // or its first entry is null.
        long itemId = 0;
        if (size > 0) {
            OrderInfoEntity.OrderItem orderItem = items.get(0);
            if (orderItem != null) {
                itemId = orderItem.getItem_id();
            }
        }
        // Only a non-empty resolved URL starts a load; otherwise pictureView keeps whatever
        // drawable it had.
        String imageUrl = NetworkUtils.getImageUrl(orderInfoEntity.getImage());
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestBuilder load = ChatPluginContextHolder.getImageLoader().with(getContext()).load(imageUrl);
            int placeholderRes = R.drawable.sz_generic_message_picture_preload_drawable;
            RequestBuilder placeholder = (RequestBuilder) load.placeholder(placeholderRes);
            // The placeholder shows until the load finishes. Passing the same value for width and
            // height asks for a square of pictureSize pixels, and centerCrop fills it by cropping
            // the overflow.
            int sizePx = this.pictureSize;
            ((RequestBuilder) ((RequestBuilder) placeholder.override(sizePx, sizePx)).centerCrop()).into(this.pictureView);
        }
        // Example: an order id of 12345 renders as the localized label, one space, then 12345.
        this.orderIdText.setText(ConfigCenter.getString(R.string.chat_orderReview_orderid) + " " + orderInfoEntity.getOrder_id());
        this.detailLayout.setOnClickListener(new OrderDetailClickListener(this, chatMessage, chatMsgUnratedOrderReminder, itemId, orderInfoEntity));
        // Any positive flag counts as rated, which greys the footer and returns early. The
        // listener is cleared because this view may have been bound to an unrated order before and
        // would otherwise keep that listener.
        if (orderInfoEntity.getBuyer_is_rated() > 0) {
            this.footerText.setTextColor(ConfigCenter.getColor(R.color.sz_generic_order_reminder_footer_disable));
            this.footerText.setOnClickListener(null);
            this.footerText.setText(ConfigCenter.getString(R.string.chat_orderReview_haveRated));
            return;
        }
        this.footerText.setTextColor(ConfigCenter.getColor(R.color.sz_generic_main_color));
        this.footerText.setOnClickListener(new RateNowClickListener(this, chatMessage, chatMsgUnratedOrderReminder, orderInfoEntity));
        this.footerText.setText(ConfigCenter.getString(R.string.chat_orderReview_rateNow));
    }
}
