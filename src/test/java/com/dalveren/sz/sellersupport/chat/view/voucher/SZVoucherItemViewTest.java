package com.dalveren.sz.sellersupport.chat.view.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.dalveren.sz.sellersupport.chat.data.entity.GetVoucherResponseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SZVoucherItemViewTest {

    @Test
    public void showsTheStartDateBeforeAVoucherStartsAndTheEndDateAfter() {
        SZVoucherItemView view = new SZVoucherItemView(RuntimeEnvironment.getApplication(), null);
        GetVoucherResponseEntity voucher = new GetVoucherResponseEntity();
        voucher.reward = new GetVoucherResponseEntity.Reward();
        voucher.reward.discount_type = "percentage";
        voucher.reward.value = 15.7;
        voucher.min_basket_size = 100000;
        long now = System.currentTimeMillis() / 1000L;
        voucher.start_time = now + 86400;
        voucher.end_time = now + 7 * 86400;

        view.bindData(voucher);
        view.showContent();
        assertEquals("15% off", view.titleText.getText().toString());
        assertEquals("Min. Spend 100,000", view.contentText.getText().toString());
        assertEquals(0, view.validTillText.getText().toString().indexOf("Use from "));
        assertNotNull(view.validTillText.getCompoundDrawables()[0]);
        view.setDisabled(true);
        assertFalse(view.itemButton.activeButton.isClickable());
        assertEquals(View.GONE, view.failText.getVisibility());

        voucher.start_time = now - 86400;
        view.bindData(voucher);
        assertEquals(0, view.validTillText.getText().toString().indexOf("Valid till "));
        assertNull(view.validTillText.getCompoundDrawables()[0]);
    }
}
