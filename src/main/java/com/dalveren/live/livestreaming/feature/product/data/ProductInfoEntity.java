package com.dalveren.live.livestreaming.feature.product.data;

import androidx.annotation.Keep;

import com.dalveren.live.livestreaming.feature.product.ProductAffiliateEntity;
import com.dalveren.live.livestreaming.feature.voucher.data.entity.TrackTokenEntity;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.sdk.bean.BaseBean;

import java.io.Serializable;

/** A product of the live room as the live server gives it; the field names are the JSON keys. */
@Keep
public class ProductInfoEntity extends BaseBean implements Serializable {
    private long shop_id;
    private long item_id;
    private String name = "";
    private String image = "";
    private String currency = "";
    private String price = "";
    private String price_before_discount = "";
    private String price_min = "";
    private String price_min_before_discount = "";
    private String price_max = "";
    private String price_max_before_discount = "";
    /** Whether the product has a streaming price. */
    private boolean sp_flag;
    /** When the streaming price ends (ms). */
    public long sp_end_time;
    /** The product's place in the room's list (its sort number). */
    private int id;
    private LabelEntity label;
    private String reference_item_id = "";
    private String track_data = "";
    private TrackTokenEntity track_tokens;
    private ProductAffiliateEntity affiliate;
    /** 0 a normal product, 1 a digital one. */
    private int item_type;
    private ItemPromotion item_promotion;

    public long getShop_id() {
        return shop_id;
    }

    public long getItem_id() {
        return item_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_before_discount() {
        return price_before_discount;
    }

    public String getPrice_min() {
        return price_min;
    }

    public String getPrice_min_before_discount() {
        return price_min_before_discount;
    }

    public String getPrice_max() {
        return price_max;
    }

    public String getPrice_max_before_discount() {
        return price_max_before_discount;
    }

    public boolean isSp_flag() {
        return sp_flag;
    }

    public int getId() {
        return id;
    }

    public LabelEntity getLabel() {
        return label;
    }

    public void setShop_id(long shop_id) {
        this.shop_id = shop_id;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_before_discount(String price_before_discount) {
        this.price_before_discount = price_before_discount;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public void setPrice_min_before_discount(String price_min_before_discount) {
        this.price_min_before_discount = price_min_before_discount;
    }

    public void setPrice_max(String price_max) {
        this.price_max = price_max;
    }

    public void setPrice_max_before_discount(String price_max_before_discount) {
        this.price_max_before_discount = price_max_before_discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReference_item_id(String reference_item_id) {
        this.reference_item_id = reference_item_id;
    }

    public void setTrack_data(String track_data) {
        this.track_data = track_data;
    }

    public void setTrack_tokens(TrackTokenEntity track_tokens) {
        this.track_tokens = track_tokens;
    }

    public void setAffiliate(ProductAffiliateEntity affiliate) {
        this.affiliate = affiliate;
    }

    /** The sold-out mask shows when the experiment is on and no tier of the promotion has stock left. */
    public boolean needShowEmptyStockMask() {
        if (!AbTestConfig.emptyStockMaskEnabled || item_promotion == null || ListUtils.isEmpty(item_promotion.getTiers())) {
            return false;
        }
        boolean hasTier = false;
        for (ItemPromotion.Tier tier : item_promotion.getTiers()) {
            if (tier != null) {
                hasTier = true;
                if (tier.getStock() > 0) {
                    return false;
                }
            }
        }
        return hasTier;
    }

    /** A sold-out product can't be bought or added to the cart. */
    public boolean needForbidBuyAndCard() {
        return needShowEmptyStockMask();
    }

    /** A digital product is of type 1 and names the item it stands for. */
    public boolean isDigitalProduct() {
        return item_type == 1 && !ListUtils.isEmpty(reference_item_id);
    }

    public String getTrack_data() {
        return track_data;
    }

    /** The affiliate campaign the product is shown under (its token), else null. */
    public String getAffiliateCampaignId() {
        return affiliate != null && affiliate.getCampaign() != null ? affiliate.getCampaign().getCampaign_token() : null;
    }

    /** The product has a streaming price; its label ends at {@link #getLabelEndTime()}. */
    public boolean isStreamingPriceItem() {
        return sp_flag;
    }

    public long getLabelEndTime() {
        return sp_end_time;
    }

    /** A streaming price that counts down to a positive end time. */
    public boolean isStreamingPriceCountDown() {
        return sp_flag && sp_end_time > 0;
    }

    /** The first promotion label is a platform streaming price, upcoming (2) or ongoing (3). */
    public boolean isPspItem() {
        int type = firstPromotionLabelType();
        return type == 2 || type == 3;
    }

    public boolean isOngoingStreamingPriceItem() {
        return firstPromotionLabelType() == 3;
    }

    private int firstPromotionLabelType() {
        if (label == null || ListUtils.isEmpty(label.promotionLabels) || label.promotionLabels.get(0) == null) {
            return 0;
        }
        return label.promotionLabels.get(0).getType();
    }

    /** A null entity ends the streaming price: the prices before the discount come back. */
    public void setPriceToMore(ProductInfoEntity entity) {
        if (entity == null) {
            sp_flag = false;
            sp_end_time = 0L;
            price = price_before_discount;
            price_min = price_min_before_discount;
            price_max = price_max_before_discount;
        } else {
            image = entity.image;
            currency = entity.currency;
            price = entity.price;
            price_min = entity.price_min;
            price_max = entity.price_max;
            price_before_discount = entity.price_before_discount;
            price_min_before_discount = entity.price_min_before_discount;
            price_max_before_discount = entity.price_max_before_discount;
            sp_flag = entity.sp_flag;
            sp_end_time = entity.sp_end_time;
        }
    }

    /** Takes the entity's data when it is the same product (shop and item), and says whether it did. */
    public boolean updateInfo(ProductInfoEntity entity) {
        if (entity == null || entity.shop_id != shop_id || entity.item_id != item_id) {
            return false;
        }
        setPriceToMore(entity);
        name = entity.name;
        return true;
    }
}
