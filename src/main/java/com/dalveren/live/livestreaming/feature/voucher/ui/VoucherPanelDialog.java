/*
 * Lets the streamer pick which of the session's vouchers the room shows. newInstance seeds the
 * list, page and shown id; onCreateView draws the seeded rows, then reloads the page from the live
 * server. Each row's tap runs show or hide, and their Answer posts the result to the main handler,
 * where code 0 updates showVoucherId, tells the listener and redraws. Network results always go
 * through the main handler before they touch the list, the shown id or the views.
 */
package com.dalveren.live.livestreaming.feature.voucher.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.voucher.showmanager.entity.VoucherListItem;
import com.dalveren.live.livestreaming.anchor.voucher.vouchermanager.entity.VoucherIdentifierEntity;
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository;
import com.dalveren.live.livestreaming.base.network.NetworkRequestHelper;
import com.dalveren.live.livestreaming.feature.danmaku.entity.VoucherEntity;
import com.dalveren.live.livestreaming.feature.voucher.data.entity.VoucherDeleteParams;
import com.dalveren.live.livestreaming.feature.voucher.data.entity.VoucherIdentifier;
import com.dalveren.live.livestreaming.feature.voucher.data.entity.VoucherShowParams;
import com.dalveren.live.livestreaming.feature.voucher.network.VoucherApiService;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.ToastUtils;
import com.dalveren.live.network.ServiceProvider;
import com.dalveren.live.network.retrofit.entity.ApiResult;
import com.dalveren.sdk.util.JsonUtils;

import java.util.ArrayList;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The streamer's voucher panel: the session's vouchers, the one shown in the room marked. Opened, it
 * asks the live server for its page of the session's vouchers; a tap shows a voucher in the room, a
 * tap on the shown one takes it away, each once the live server took it. The listener hears both,
 * the list and the panel's dismissal; a failed request keeps the panel as it was and says so.
 */
public class VoucherPanelDialog extends DialogFragment {
    /**
     * Every callback runs inside a task posted to the main handler, after the panel's state has
     * changed and before its rows are redrawn.
     */
    public interface Listener {
        void onVoucherShow(VoucherEntity voucherEntity, String id, int type);

        /**
         * Gets the loaded list and the page the request asked for.
         */
        void onVoucherListLoaded(ArrayList voucherList, int page);

        void onVoucherHide();

        void onDismiss();
    }

    /**
     * While null, taps on rows do nothing, and loads still update the panel.
     */
    public Listener listener;
    long sessionId;
    /**
     * The row whose item id equals this gets the check mark; hide sets it to "-1".
     */
    String showVoucherId;
    /**
     * Final, so load replaces its contents in place and refresh always reads the same list.
     */
    final ArrayList<VoucherListItem> vouchers = new ArrayList<>();
    /**
     * Sent as the page query of the list request; nothing in the panel changes it.
     */
    int page;
    /**
     * Null until onCreateView, which is why refresh and showError check it.
     */
    LinearLayout list;
    /**
     * Network callbacks can arrive off the main thread, so view and state work is posted here.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The vouchers are copied into the dialog's own list, so later adds or removes on the caller's
     * list don't reach the panel; null seeds an empty panel.
     */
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
        // Drawing first shows the seeded vouchers at once; load replaces them once the server
        // answers.
        refresh();
        load();
        return list;
    }

    /** Asks the live server for the panel's page of the session's vouchers. */
    void load() {
        VoucherApiService service = ServiceProvider.create(VoucherApiService.class);
        // Without a service the seeded list stays and no error is shown.
        if (service == null) {
            return;
        }
        NetworkRequestHelper.getSimpleRequest(new BaseRepository(), service.getVoucherList(sessionId, page), loaded -> {
            main.post(() -> {
                // The loaded page replaces the list rather than extending it: 5 seeded vouchers
                // and 3 loaded leave 3 rows.
                vouchers.clear();
                vouchers.addAll(loaded);
                if (listener != null) {
                    listener.onVoucherListLoaded(loaded, page);
                }
                refresh();
            });
            return Unit.INSTANCE;
        }, e -> {
            // A failed load only shows a toast; the current rows stay.
            main.post(() -> showError(R.string.live_streaming_voucher_load_failed));
            return Unit.INSTANCE;
        });
    }

    /** Draws the vouchers again. */
    public void refresh() {
        if (list == null) {
            return;
        }
        // Every redraw rebuilds the rows from the list.
        list.removeAllViews();
        for (final VoucherListItem item : vouchers) {
            TextView row = new TextView(list.getContext());
            // Fixed when the row is drawn, so a tap acts on the state of the last refresh; an item
            // with a null id is never marked.
            final boolean shown = item.id != null && item.id.equals(showVoucherId);
            // A row without a voucher shows empty text.
            String code = item.voucher != null ? item.voucher.getVoucher_code() : "";
            row.setText(shown ? code + " ✓" : code);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // A marked row hides even when it has no voucher; an unmarked row without one
                    // ignores the tap.
                    if (shown) {
                        hide(item);
                    } else if (item.voucher != null) {
                        show(item);
                    }
                }
            });
            list.addView(row);
        }
    }

    /** Shows the voucher in the room ({@code POST /live/voucher/show}); the panel marks it once the server took it. */
    void show(final VoucherListItem item) {
        VoucherApiService service = ServiceProvider.create(VoucherApiService.class);
        if (service == null) {
            return;
        }
        final VoucherEntity voucher = item.voucher;
        // The request carries the voucher as JSON and its identifier, built from the promotion id
        // and code with an empty third value.
        VoucherShowParams params = new VoucherShowParams(JsonUtils.GSON.toJson(voucher),
                new VoucherIdentifier(voucher.getPromotion_id(), voucher.getVoucher_code(), ""));
        service.showVoucher(sessionId, params).enqueue(new Answer(R.string.live_streaming_voucher_show_failed) {
            @Override
            void onDone() {
                showVoucherId = item.id;
                if (listener != null) {
                    // The type is 0 when the voucher's shop id is 0, else 1.
                    listener.onVoucherShow(voucher, item.id, voucher.getShop_id() == 0L ? 0 : 1);
                }
                refresh();
            }
        });
    }

    /** Takes the shown voucher away from the room ({@code DELETE /live/voucher}); the panel unmarks it once the server did. */
    void hide(VoucherListItem item) {
        VoucherApiService service = ServiceProvider.create(VoucherApiService.class);
        if (service == null) {
            return;
        }
        // With no voucher an empty entity stands in, so the request still goes out with its
        // default values; a null code is sent as an empty string.
        VoucherEntity voucher = item.voucher != null ? item.voucher : new VoucherEntity();
        VoucherDeleteParams params = new VoucherDeleteParams(
                new VoucherIdentifierEntity(voucher.getPromotion_id(), voucher.getVoucher_code() != null ? voucher.getVoucher_code() : "", ""));
        service.deleteShownVoucher(sessionId, params).enqueue(new Answer(R.string.live_streaming_voucher_hide_failed) {
            @Override
            void onDone() {
                // "-1" marks no row unless an item's own id is "-1".
                showVoucherId = "-1";
                if (listener != null) {
                    listener.onVoucherHide();
                }
                refresh();
            }
        });
    }

    private void showError(int text) {
        // Before the view exists the toast gets a null context.
        ToastUtils.showStyledNormalToast(list != null ? list.getContext() : null, ResourceUtils.getString(text), false);
    }

    /** The live server's answer to a show or hide, on the main thread: code 0 is done, anything else says it failed. */
    private abstract class Answer implements Callback<ApiResult<Object>> {
        /**
         * The string resource that the toast shows when this request fails.
         */
        private final int failed;

        Answer(int failed) {
            this.failed = failed;
        }

        abstract void onDone();

        @Override
        public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
            // Only this boolean crosses to the main thread; an HTTP error, an empty body and a
            // nonzero code all count as failure.
            final boolean ok = response.isSuccessful() && response.body() != null && response.body().getErrorCode() == 0;
            main.post(() -> {
                if (ok) {
                    onDone();
                } else {
                    showError(failed);
                }
            });
        }

        @Override
        public void onFailure(Call<ApiResult<Object>> call, Throwable t) {
            // A request that never got an answer gets the same toast as a refused one.
            main.post(() -> showError(failed));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs before the listener hears of it.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
