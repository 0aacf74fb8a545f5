package com.dalveren.live.livestreaming.feature.voucher.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.live.livestreaming.anchor.voucher.showmanager.entity.VoucherListItem;
import com.dalveren.live.livestreaming.feature.danmaku.entity.VoucherEntity;

import java.util.ArrayList;

/**
 * The streamer's voucher panel: the session's vouchers, the one shown in the room marked. A tap
 * shows a voucher in the room, a tap on the shown one takes it away; the listener hears both, the
 * list and the panel's dismissal.
 */
public class VoucherPanelDialog extends DialogFragment {
    public interface Listener {
        void onVoucherShow(VoucherEntity voucherEntity, String id, int type);

        void onVoucherListLoaded(ArrayList voucherList, int page);

        void onVoucherHide();

        void onDismiss();
    }

    public Listener listener;
    long sessionId;
    String showVoucherId;
    final ArrayList<VoucherListItem> vouchers = new ArrayList<>();
    int page;
    private LinearLayout list;

    public static VoucherPanelDialog newInstance(long sessionId, String showVoucherId, ArrayList<VoucherListItem> vouchers,
                                                 int page, Object extra) {
        VoucherPanelDialog dialog = new VoucherPanelDialog();
        dialog.sessionId = sessionId;
        dialog.showVoucherId = showVoucherId;
        if (vouchers != null) {
            dialog.vouchers.addAll(vouchers);
        }
        dialog.page = page;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        refresh();
        return list;
    }

    /** Draws the vouchers again. */
    public void refresh() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        for (final VoucherListItem item : vouchers) {
            TextView row = new TextView(list.getContext());
            final boolean shown = item.id != null && item.id.equals(showVoucherId);
            String code = item.voucher != null ? item.voucher.getVoucher_code() : "";
            row.setText(shown ? code + " ✓" : code);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (shown) {
                        showVoucherId = "-1";
                        listener.onVoucherHide();
                    } else if (item.voucher != null) {
                        showVoucherId = item.id;
                        listener.onVoucherShow(item.voucher, item.id, item.voucher.getShop_id() == 0L ? 0 : 1);
                    }
                    refresh();
                }
            });
            list.addView(row);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
