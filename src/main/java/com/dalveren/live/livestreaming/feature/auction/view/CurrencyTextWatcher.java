package com.dalveren.live.livestreaming.feature.auction.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.dalveren.live.livestreaming.util.CurrencyUtils;

/**
 * Shows an auction price as it is typed: the currency symbol, the whole part grouped by thousands with the region's
 * grouping mark, and the decimal part after the region's decimal separator.
 */
public class CurrencyTextWatcher implements TextWatcher {

    private final AuctionCurrencyEditView view;

    public CurrencyTextWatcher(AuctionCurrencyEditView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String symbol = view.currencySymbol == null ? "" : view.currencySymbol;
        String text = s.toString();
        String amount = CurrencyUtils.normalizeAmount(symbol.isEmpty() ? text : text.replace(symbol, ""));
        char separator = view.decimalSeparator;
        // A separator just typed stays, so that the decimal part can follow it.
        boolean open = amount.indexOf(separator) == amount.length() - 1 && !amount.isEmpty();
        String plain = AuctionCurrencyEditView.cleanInput(view, amount);
        String formatted = plain.isEmpty() ? "" : symbol + group(plain, separator) + (open ? String.valueOf(separator) : "");
        if (formatted.equals(text)) {
            return;
        }
        view.removeTextChangedListener(this);
        InputFilter[] filters = s.getFilters();
        s.setFilters(new InputFilter[0]);
        s.replace(0, s.length(), formatted);
        s.setFilters(filters);
        view.setSelection(s.length());
        view.addTextChangedListener(this);
    }

    /** The whole part of [plain] grouped by thousands; the decimal part as it is. */
    private static String group(String plain, char separator) {
        int point = plain.indexOf(separator);
        String whole = point < 0 ? plain : plain.substring(0, point);
        String decimals = point < 0 ? "" : plain.substring(point);
        char mark = separator == ',' ? '.' : ',';
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                grouped.append(mark);
            }
            grouped.append(whole.charAt(i));
        }
        return grouped + decimals;
    }
}
