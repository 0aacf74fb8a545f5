package com.dalveren.live.livestreaming.audience.follow;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveren.live.livestreaming.audience.follow.entity.FollowStatusEntity;
import com.dalveren.live.livestreaming.log.LiveLogger;

import io.reactivex.schedulers.Schedulers;

/**
 * Whether the viewer follows the room's streamer, as the live server tells it ({@link FollowRepository}); a
 * failed request leaves the status as it was.
 */
public class FollowStatusViewModel extends ViewModel {
    public final MutableLiveData<FollowStatusEntity> followStatus = new MutableLiveData<>();
    public final FollowRepository repository = new FollowRepository(new MutableLiveData<>());

    public MutableLiveData<FollowStatusEntity> getFollowStatus() {
        return followStatus;
    }

    public void load(final long shopId) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                FollowStatusEntity status = repository.getFollowStatus(shopId);
                if (status != null) {
                    followStatus.postValue(status);
                }
            } catch (Exception e) {
                LiveLogger.warn("follow status not had", e);
            }
        });
    }
}
