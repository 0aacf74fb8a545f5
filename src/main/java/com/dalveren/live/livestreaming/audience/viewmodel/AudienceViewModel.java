package com.dalveren.live.livestreaming.audience.viewmodel;

import androidx.lifecycle.ViewModel;

import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.livewrapper.abtest.AbTestConfigLoader;
import com.dalveren.live.livewrapper.abtest.LiveAbTestHelper;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The viewers' room's own data: its experiments, fetched again when the room opens; its requests end with it. */
public class AudienceViewModel extends ViewModel {
    /** The room's requests, dropped when it closes. */
    public final CompositeDisposable taskHolder = new CompositeDisposable();
    public final DataLoader dataLoader = new DataLoader();

    public final class DataLoader {
        /** Fetches the live experiments ({@code GET /live/abtest}) and sets the room's switches from them. */
        public void load() {
            taskHolder.add(Observable.fromCallable(AbTestConfigLoader.INSTANCE)
                .subscribeOn(Schedulers.io())
                .subscribe(experiments -> apply(experiments), error -> { }));
        }

        private void apply(Map<String, ? extends String> experiments) {
            if (!experiments.isEmpty()) {
                LiveAbTestHelper.update(new HashMap<>(experiments));
                AbTestConfig.init();
            }
        }
    }

    @Override
    protected void onCleared() {
        taskHolder.clear();
    }
}
