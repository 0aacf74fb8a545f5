package com.dalveren.live.livestreaming.audience.follow;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalveren.live.livestreaming.audience.follow.entity.FollowStatusEntity;
import com.dalveren.live.livestreaming.log.LiveLogger;

import io.reactivex.schedulers.Schedulers;

/**
 * The viewer's follow of the room's streamer: sent to the live server ({@link FollowRepository#follow}); the
 * status it gives goes to the room's {@link FollowStatusViewModel}, and a failed follow hands back the status
 * from before.
 */
public class FollowViewModel extends ViewModel {
    public final FollowRepository repository = new FollowRepository(new MutableLiveData<>());

    public void follow(final long shopId, final FollowStatusViewModel statusModel) {
        final FollowStatusEntity before = statusModel.followStatus.getValue();
        Schedulers.io().scheduleDirect(() -> {
            FollowStatusEntity after = before;
            try {
                FollowStatusEntity status = repository.follow(shopId);
                if (status != null) {
                    after = status;
                }
            } catch (Exception e) {
                LiveLogger.warn("follow failed", e);
            }
            statusModel.followStatus.postValue(after);
        });
    }
}
