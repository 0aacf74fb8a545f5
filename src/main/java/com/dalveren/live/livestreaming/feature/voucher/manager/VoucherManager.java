package com.dalveren.live.livestreaming.feature.voucher.manager;

import com.dalveren.live.livestreaming.feature.danmaku.entity.VoucherEntity;
import com.dalveren.live.livestreaming.feature.voucher.data.entity.VoucherClaimParams;
import com.dalveren.live.livestreaming.feature.voucher.network.VoucherApiService;
import com.dalveren.live.network.ServiceProvider;
import com.dalveren.live.network.retrofit.entity.ApiResult;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The vouchers the viewer claimed in the room, by promotion id; a room starts and ends with none. */
public final class VoucherManager {
    public static final VoucherManager INSTANCE = new VoucherManager();

    /** Hears whether a claim went through (on the network's thread). */
    public interface ClaimCallback {
        void onClaimResult(boolean claimed);
    }

    private final Set<Long> claimed = new HashSet<>();

    private VoucherManager() {
    }

    public synchronized void clear() {
        claimed.clear();
    }

    public synchronized boolean isClaimed(long promotionId) {
        return claimed.contains(promotionId);
    }

    private synchronized void markClaimed(long promotionId) {
        claimed.add(promotionId);
    }

    /**
     * Claims the session's voucher on the live server ({@code POST /live/voucher/claim}); an answer with code 0
     * claims it, any other answer or a failed request leaves it unclaimed.
     */
    public void claim(long sessionId, final VoucherEntity voucher, final ClaimCallback callback) {
        VoucherApiService service = ServiceProvider.create(VoucherApiService.class);
        if (service == null) {
            callback.onClaimResult(false);
            return;
        }
        VoucherClaimParams params = new VoucherClaimParams(sessionId, voucher.getPromotion_id(), voucher.getVoucher_code(),
                null, 0);
        service.claimVoucher(params).enqueue(new Callback<ApiResult<Object>>() {
            @Override
            public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
                boolean ok = response.isSuccessful() && response.body() != null && response.body().getErrorCode() == 0;
                if (ok) {
                    markClaimed(voucher.getPromotion_id());
                }
                callback.onClaimResult(ok);
            }

            @Override
            public void onFailure(Call<ApiResult<Object>> call, Throwable t) {
                callback.onClaimResult(false);
            }
        });
    }
}
