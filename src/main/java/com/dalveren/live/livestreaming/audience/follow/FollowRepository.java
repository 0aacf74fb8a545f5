/*
 * Fetches and changes whether the viewer follows a shop through a FollowApi service, unwrapping
 * each server answer with the shared execute helper. Both public calls go through execute, which
 * turns transport failures, non-success HTTP codes, missing bodies, nonzero error codes and
 * missing data into distinct NetworkException types, so callers get either data or an exception.
 * When no service instance exists, both calls return null without calling out.
 */
package com.dalveren.live.livestreaming.audience.follow;

import androidx.lifecycle.MutableLiveData;

import com.dalveren.live.livestreaming.audience.follow.entity.FollowStatusEntity;
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository;
import com.dalveren.live.livestreaming.base.mvvm.LoadState;
import com.dalveren.live.livestreaming.network.service.ServiceFactory;
import com.dalveren.live.network.NetworkException;
import com.dalveren.live.network.retrofit.entity.ApiResult;

import retrofit2.Call;
import retrofit2.Response;

public final class FollowRepository extends BaseRepository {
   /**
    * Built once per repository; if it is null, both public calls return null.
    */
   public final FollowApi followApi = ServiceFactory.create(FollowApi.class);

   public FollowRepository(MutableLiveData<LoadState> loadState) {
      super();
   }

   /** Whether the viewer follows the shop; null without a live server. */
   public FollowStatusEntity getFollowStatus(long shopId) throws NetworkException {
      return followApi != null ? execute(followApi.getFollowStatus(shopId)) : null;
   }

   /** Follows the shop; the status after it, null without a live server. */
   public FollowStatusEntity follow(long shopId) throws NetworkException {
      return followApi != null ? execute(followApi.follow(shopId)) : null;
   }

   /** The answer's data; a failed, refused (a code other than 0) or empty answer throws its {@link NetworkException}. */
   static <T> T execute(Call<ApiResult<T>> call) throws NetworkException {
      Response<ApiResult<T>> response;
      try {
         response = call.execute();
      } catch (Exception e) {
         // Any exception from the blocking call, including I/O failures, is converted by the
         // factory, which is handed the call as well.
         throw NetworkException.FACTORY.toNetworkException(e, call);
      }
      if (!response.isSuccessful()) {
         throw new NetworkException.ResponseNotSuccessNull(response.code(), response.message(), "");
      }
      ApiResult<T> result = response.body();
      if (result == null) {
         throw new NetworkException.BodyNull(response.code(), "", "");
      }
      // The code is checked before the data: an answer with code 5 and null data throws BizFailure
      // carrying that null data, not DataNull.
      if (result.getErrorCode() != 0) {
         throw new NetworkException.BizFailure(result.getErrorCode(), result.getErrorMessage(), "", result.getData());
      }
      if (result.getData() == null) {
         throw new NetworkException.DataNull(result.getErrorCode(), result.getErrorMessage(), "");
      }
      return result.getData();
   }
}
