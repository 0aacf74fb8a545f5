/*
 * Keeps the session a viewers' room was opened with. Companion.create gets the owner's view model,
 * stores the host and params, and starts load, which fetches the session on an IO thread through
 * fetchSession and posts the result or the failure to the LiveData on the main thread. Only one
 * request is kept: a new load, or clearing the model, disposes the previous one.
 */
package com.dalveren.live.livestreaming.audience.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dalveren.live.livestreaming.audience.activity.AudienceHost;
import com.dalveren.live.livestreaming.audience.entity.LiveSessionEntity;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.network.LiveSessionApiService;
import com.dalveren.live.network.NetworkException;
import com.dalveren.live.network.ServiceProvider;
import com.dalveren.live.network.retrofit.entity.ApiResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The session a viewers' room was opened with: fetched from the live server
 * ({@code GET <live.server.url>/live/session?session_id=<id>}, {@link LiveSessionApiService}) as soon as
 * the room makes it, and handed to the session's page ({@link #session}, or {@link #error}).
 */
public class AudienceSessionViewModel extends ViewModel {
    /**
     * A single shared instance through which the model is created.
     */
    public static final Companion Companion = new Companion();

    public final MutableLiveData<LiveSessionEntity> session = new MutableLiveData<>();
    public final MutableLiveData<Throwable> error = new MutableLiveData<>();
    /**
     * The default empty params let matchesSession run before create has set real ones.
     */
    public AudiencePageParams params = AudiencePageParams.createEmptyObject();
    public AudienceHost host;
    /**
     * The running fetch; load and onCleared both dispose it.
     */
    private Disposable request;

    public static final class Companion {
        private Companion() {
        }

        /** The room's view model for its params, its session being fetched. */
        public AudienceSessionViewModel create(Application application, ViewModelStoreOwner owner, AudienceHost host,
                                               AudiencePageParams params) {
            // ViewModelProvider returns the same instance for the same owner, so a second create
            // reuses the model, replaces its host and params, and fetches again.
            AudienceSessionViewModel model = new ViewModelProvider(owner).get(AudienceSessionViewModel.class);
            model.host = host;
            model.params = params != null ? params : AudiencePageParams.createEmptyObject();
            model.load();
            return model;
        }
    }

    public boolean matchesSession(long sessionId) {
        // Compares against the params of the latest create.
        return params.sessionId == sessionId;
    }

    public void load() {
        // Disposing the earlier request keeps its late result from reaching the LiveData after a
        // newer load.
        if (request != null) {
            request.dispose();
        }
        // The fetch uses the params that are set when load is called, even if the field changes
        // later.
        final AudiencePageParams current = params;
        // The request runs on the IO scheduler, and both values are set on the main thread, where
        // setValue has to be called.
        request = Observable.fromCallable(() -> fetchSession(current))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(session::setValue, error::setValue);
    }

    /**
     * The session from the live server; without a server, what the room was opened with. A failed
     * request, a refused one (a code other than 0) or one without data throws its {@link NetworkException}.
     */
    public static LiveSessionEntity fetchSession(AudiencePageParams params) throws NetworkException {
        LiveSessionApiService service = ServiceProvider.create(LiveSessionApiService.class);
        // Without a service, the session is built from the opened params and marked live, with no
        // network call.
        if (service == null) {
            LiveSessionEntity local = new LiveSessionEntity();
            local.session_id = params.sessionId;
            local.streamer_id = params.uid;
            local.play_url = params.livePlayUrl;
            local.status = LiveSessionEntity.STATUS_LIVE;
            return local;
        }
        Call<ApiResult<LiveSessionEntity>> call = service.getSession(params.sessionId);
        Response<ApiResult<LiveSessionEntity>> response;
        try {
            response = call.execute();
        } catch (Exception e) {
            // Any exception from execute becomes a NetworkException that carries the call.
            throw NetworkException.FACTORY.toNetworkException(e, call);
        }
        // The checks run in order: a non-success HTTP status, then a null body, then a non-zero
        // result code, then null data, and each throws its own kind.
        if (!response.isSuccessful()) {
            throw new NetworkException.ResponseNotSuccessNull(response.code(), response.message(), "");
        }
        ApiResult<LiveSessionEntity> result = response.body();
        if (result == null) {
            throw new NetworkException.BodyNull(response.code(), "", "");
        }
        if (result.getErrorCode() != 0) {
            // A refused result still passes its data along with the failure.
            throw new NetworkException.BizFailure(result.getErrorCode(), result.getErrorMessage(), "", result.getData());
        }
        if (result.getData() == null) {
            throw new NetworkException.DataNull(result.getErrorCode(), result.getErrorMessage(), "");
        }
        return result.getData();
    }

    @Override
    protected void onCleared() {
        // Disposing here keeps a fetch from setting values after the model is cleared.
        if (request != null) {
            request.dispose();
        }
    }
}
