/*
 * Holds a result callback given at construction and two FollowApi instances obtained through two
 * different ServiceFactory entry points, for code that reports campaign lookups and follow-status
 * results back through Callback.
 */
package com.dalveren.live.livestreaming.audience.follow;

import com.dalveren.live.livestreaming.audience.follow.entity.CampaignEntity;
import com.dalveren.live.livestreaming.audience.follow.entity.FollowStatusEntity;
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository;
import com.dalveren.live.livestreaming.network.service.ServiceFactory;

public final class FollowVoucherRepository extends BaseRepository {
   public io.reactivex.internal.subscribers.c subscriber;
   public FollowVoucherRepository.Callback callback;
   public final FollowApi voucherApi = ServiceFactory.getInstance().createService(FollowApi.class);
   public final FollowApi followApi = ServiceFactory.create(FollowApi.class);

   public FollowVoucherRepository(FollowVoucherRepository.Callback callback) {
      this.callback = callback;
   }

   public interface Callback {
      void onCampaignResult(int code, CampaignEntity campaign);

      /**
       * Reports a follow-status result with its code; voucherId is boxed, so it may be null.
       */
      void onFollowStatusResult(int code, Long voucherId, FollowStatusEntity status);
   }
}
