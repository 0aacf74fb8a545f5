/*
 * Decimal input field for auction amounts that picks its decimal separator from region checks and,
 * when the content is read back, strips the currency symbol, a trailing separator and the other
 * punctuation mark.
 */
package com.dalveren.live.livestreaming.feature.auction.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import com.dalveren.live.livestreaming.common.view.IconEditView;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils;

public class AuctionCurrencyEditView extends IconEditView {


    public char decimalSeparator;

    public int inputLimit;

    public String currencySymbol;

    public static final int DEFAULT_INDEX = 0;

    public AuctionCurrencyEditView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
            | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Typed characters are limited to digits, comma and dot by this key listener.
        setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
        currencySymbol = CurrencyUtils.getCurrencySymbol();
        // Comma is the decimal separator if any of the three comma-decimal checks holds; otherwise
        // it is a dot.
        decimalSeparator = ShopeeRegionUtils.isCommaDecimalRegion() || ShopeeRegionUtils.isCommaDecimalCountry()
            || ShopeeRegionUtils.isCommaDecimalMarket() ? ',' : '.';
        this.addTextChangedListener(new CurrencyTextWatcher(this));
    }

    /**
     * Uses the view's separator: when the text ends with the separator, every occurrence of it is
     * removed, then the other mark is removed; in a comma region "1.234,5" becomes "1234,5", and
     * in a dot region "1,234.5" becomes "1234.5".
     */
    public static String cleanInput(AuctionCurrencyEditView view , String str) {
        if (!TextUtils.isEmpty(str)) {
            char separatorToBeReplace = view.decimalSeparator;
            if (str.endsWith(String.valueOf(separatorToBeReplace))) {
                str = str.replace(String.valueOf(separatorToBeReplace), "");
            }
            // The dot is escaped because replaceAll takes a regular expression, where an unescaped
            // dot would match and erase every character.
            String preReplace = ShopeeRegionUtils.isCommaDecimalRegion() || ShopeeRegionUtils.isCommaDecimalCountry()
                || ShopeeRegionUtils.isCommaDecimalMarket() ? "\\." : ",";
            str = str.replaceAll(preReplace, "");
        }
        return str;
    }

    @Override
    public String getContentString() {
        String content = super.getContentString();
        // Null or empty content is returned unchanged, skipping symbol removal and normalization.
        if(TextUtils.isEmpty(content)){
            return content;
        }
        String currency = currencySymbol;
        // The currency symbol is removed before normalizeAmount, and the separator cleanup after
        // it repeats the cleanInput steps on the normalized text.
        content = CurrencyUtils.normalizeAmount(content.contains(currency) ? content.replace(currency, "") : content);
        char separatorToBeReplace = decimalSeparator;
        if (content.endsWith(String.valueOf(separatorToBeReplace))) {
            content = content.replace(String.valueOf(separatorToBeReplace), "");
        }
        String preReplace = ShopeeRegionUtils.isCommaDecimalRegion() || ShopeeRegionUtils.isCommaDecimalCountry()
            || ShopeeRegionUtils.isCommaDecimalMarket() ? "\\." : ",";
        content = content.replaceAll(preReplace, "");
        return content;
    }

    @Override
    public void setInputLimit(final int inputLimit) {
        super.setInputLimit(inputLimit);
        this.inputLimit = inputLimit;
    }
}
