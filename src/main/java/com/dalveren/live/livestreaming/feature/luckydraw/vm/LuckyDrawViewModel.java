package com.dalveren.live.livestreaming.feature.luckydraw.vm;

import androidx.lifecycle.MutableLiveData;

/** The viewer's last lucky-draw result, for the room that shows it (the prize's name; empty when nothing was won). */
public final class LuckyDrawViewModel {
    public static final MutableLiveData<String> drawResult = new MutableLiveData<>();

    private LuckyDrawViewModel() {
    }
}
