package com.dalveren.live.livestreaming.audience.follow;

import androidx.lifecycle.u;

import com.dalveren.live.livestreaming.base.mvvm.BaseRepository;
import com.dalveren.live.livestreaming.base.mvvm.LoadState;
import com.dalveren.live.livestreaming.network.service.ServiceFactory;

public final class FollowRepository extends BaseRepository {
   public final FollowApi followApi = ServiceFactory.create(FollowApi.class);

   /**
    * The load state argument is not kept; this constructor only runs the base constructor.
    */
   public FollowRepository(u<LoadState> loadState) {
      super();
   }
}
