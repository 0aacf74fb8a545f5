package com.dalveren.live.livestreaming.feature.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalveren.live.livewrapper.LiveWrapperConstants;

/** Whether the viewer is logged in to the app (a user id other than 0), told to the room when checked. */
public class LoginViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loginStatus = new MutableLiveData<>();

    public void checkLogin() {
        loginStatus.setValue(LiveWrapperConstants.getUserId() != 0L);
    }
}
