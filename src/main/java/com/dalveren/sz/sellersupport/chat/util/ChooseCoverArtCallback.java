/*
 * buildDisplayTexts reads a voucher's reward and times and returns a map holding "title",
 * "min_spend", and exactly one of "use_from" or "valid_till". The templates come from
 * ConfigCenter.
 */
package com.dalveren.sz.sellersupport.chat.util;

import com.dalveren.br.dfpluginshopee15.R;
import com.dalveren.sz.sellersupport.chat.data.entity.GetVoucherResponseEntity;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Builds a voucher card's texts: its title (coins back, amount or percentage off), minimum spend,
 * and either the date it can be used from (before it starts) or the date it is valid till.
 */
public final class ChooseCoverArtCallback {

    private ChooseCoverArtCallback() {
    }

    public static HashMap<String, String> buildDisplayTexts(GetVoucherResponseEntity voucher) {
        GetVoucherResponseEntity.Reward reward = voucher.reward;
        String title;
        // The coin_cashback check comes first, so discount_type is ignored for it. The value is
        // cut to an int, so 12.7 becomes "12%".
        if ("coin_cashback".equals(reward.type)) {
            title = String.format(ConfigCenter.getString(R.string.sz_chat_voucher_coinsback), (int) reward.value + "%");
        } else if ("amount".equals(reward.discount_type)) {
            // A fixed-amount title is the bare formatted number, with no string template.
            title = formatPrice(reward.value);
        } else {
            title = String.format(ConfigCenter.getString(R.string.sz_chat_voucher_off), (int) reward.value + "%");
        }
        HashMap<String, String> texts = new HashMap<>();
        texts.put("title", title);
        texts.put("min_spend", String.format(ConfigCenter.getString(R.string.sz_chat_voucher_minSpend),
                formatPrice(voucher.min_basket_size)));
        // start_time is in seconds and is multiplied by 1000 to compare with milliseconds. For
        // example, start_time 1000 becomes 1,000,000 ms.
        if (System.currentTimeMillis() < voucher.start_time * 1000L) {
            texts.put("use_from", String.format(ConfigCenter.getString(R.string.sz_chat_voucher_use_from),
                    formatDate(voucher.start_time)));
        } else {
            texts.put("valid_till", String.format(ConfigCenter.getString(R.string.sz_chat_voucher_endTime),
                    formatDate(voucher.end_time)));
        }
        return texts;
    }

    private static String formatPrice(double price) {
        // Groups thousands, keeps at most two decimals and drops trailing zeros: 1234.5 gives
        // "1,234.5" and 10.0 gives "10". The separators follow the default locale.
        return new DecimalFormat("#,##0.##").format(price);
    }

    private static String formatDate(long seconds) {
        // Uses the default locale and time zone, and converts seconds to milliseconds for Date.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
