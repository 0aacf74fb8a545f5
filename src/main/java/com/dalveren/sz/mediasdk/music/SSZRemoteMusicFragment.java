/*
 * Shows one tab of the music library as a plain text list built in code. Once the view exists, a
 * background thread runs loadTracks, which subclasses override, and posts either the tracks or a
 * failure message back to the main thread. Tapping a row asks MusicHelper to download that track.
 * When the helper reports state 4 for that row, the track gets its file path and state, and two
 * EventBus events announce the download result and the choice for the page named in "source".
 */
package com.dalveren.sz.mediasdk.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.bgm.MusicHelper;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.data.SSZMusicResponse;
import com.dalveren.sz.mediasdk.event.ChooseMusicEvent;
import com.dalveren.sz.mediasdk.event.DownloadMusicResultEvent;
import com.dalveren.sz.mediasdk.load.MusicLibProvider;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One tab of the music library: the tracks that the job's MusicLibProvider gives for the tab. A
 * tapped track is downloaded into the media SDK's music folder and then chosen (ChooseMusicEvent
 * for the page named by source).
 */
public class SSZRemoteMusicFragment extends Fragment {
    public static IAFz3z perfEntry;

    /**
     * This single thread is shared by every instance of this class and its subclasses, so loads
     * from several tabs run one after another.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    /** The ids of the tracks reported as seen since the tab was last entered. */
    public final HashSet<String> exposedMusicIds = new HashSet<>();

    /**
     * Filled by showTracks and read by the adapter and the download callback, all on the main
     * thread. Its indexes are the row positions the download callback receives.
     */
    public final List<MusicInfo> tracks = new ArrayList<>();
    /**
     * Results from the loader thread are posted through this handler, because views may only be
     * touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each fragment has its own helper, and its callback is set in onViewCreated.
     */
    private final MusicHelper musicHelper = new MusicHelper();
    private RecyclerView listView;
    private TextView messageView;

    /**
     * Everything goes into the arguments bundle, so the fragment can be rebuilt from it. Only
     * "tab", "key_jobId" and "source" are read in this class; the rest are stored but not read
     * here.
     */
    public static SSZRemoteMusicFragment newInstance(String tab, SSZMediaGlobalConfig globalConfig,
                                                     MusicInfo lastSelectMusic, int indexNumber, int pagePosition,
                                                     TrimVideoParams trimVideoParams, long videoDuration,
                                                     String source) {
        SSZRemoteMusicFragment fragment = new SSZRemoteMusicFragment();
        Bundle args = new Bundle();
        args.putString("tab", tab);
        args.putString("key_jobId", globalConfig == null ? "" : globalConfig.getJobId());
        args.putParcelable("globalConfig", globalConfig);
        args.putParcelable("lastSelectMusic", lastSelectMusic);
        args.putInt("indexNumber", indexNumber);
        args.putInt("pagePosition", pagePosition);
        // The cast throws ClassCastException unless trimVideoParams is Serializable at runtime. A
        // null value passes.
        args.putSerializable("trimVideoParams", (Serializable) trimVideoParams);
        args.putLong("videoDuration", videoDuration);
        args.putString("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The list and the message overlay both fill a FrameLayout. The message is added last, so
        // it draws over the list when visible.
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(new TrackAdapter());
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        messageView = new TextView(inflater.getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is set before any row can exist, because rows appear only after the load
        // result is posted.
        musicHelper.setCallback(new DownloadCallback());
        // loadTracks runs off the main thread, so it must not touch views. Any exception it throws
        // becomes the load-failed message, and the list stays unchanged.
        LOADER.execute(() -> {
            List<MusicInfo> loaded;
            try {
                loaded = loadTracks();
            } catch (Exception e) {
                MediaLogger.info("SSZRemoteMusicFragment", "music list failed: " + e);
                mainHandler.post(() -> showMessage(R.string.media_sdk_music_load_failed));
                return;
            }
            // loaded may be null, and showTracks treats that as no tracks.
            mainHandler.post(() -> showTracks(loaded));
        });
    }

    public String getJobId() {
        Bundle args = getArguments();
        // Returns the empty string, never null, when there are no arguments or no job id.
        return args == null ? "" : args.getString("key_jobId", "");
    }

    /** The tab's tracks, read off the main thread; null for none. */
    protected List<MusicInfo> loadTracks() {
        String jobId = getJobId();
        SSZMediaJob job = SSZMediaManager.getInstance().getJob(jobId);
        MusicLibProvider provider = job == null ? null : job.getMusicLibProvider();
        if (provider == null) {
            return null;
        }
        // The "hot" tab is used when no tab argument is set.
        SSZMusicResponse.MusicItem item = provider.getMusicList(jobId, requireArguments().getString("tab", "hot"));
        return item == null ? null : item.getList();
    }

    private void showTracks(List<MusicInfo> loaded) {
        if (listView == null) {
            return;
        }
        // The list is replaced as a whole rather than merged, and the adapter is told that
        // everything changed.
        tracks.clear();
        if (loaded != null) {
            tracks.addAll(loaded);
        }
        listView.getAdapter().notifyDataSetChanged();
        // A non-empty result hides any earlier message. An empty or null result shows the
        // empty-list text.
        if (tracks.isEmpty()) {
            showMessage(R.string.media_sdk_music_list_empty);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    private void showMessage(int textId) {
        if (messageView != null) {
            messageView.setText(textId);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /** Chooses the track at position once its file is there. */
    public void chooseTrack(int position) {
        // Out-of-range positions are ignored, including the -1 that getBindingAdapterPosition
        // gives for a row being removed.
        if (position >= 0 && position < tracks.size()) {
            // The position goes to the helper so that its callbacks can name the row. If tracks is
            // reloaded in the meantime, that position points into the new list.
            musicHelper.download(tracks.get(position), position, getJobId());
        }
    }

    private final class DownloadCallback implements MusicHelper.MusicHelperCallback {
        @Override
        public void onDownloadFailed(int state, int position) {
            // A failed download shows the load-failed text over the whole list, whichever row it
            // was. The text stays until a later non-empty load hides it.
            showMessage(R.string.media_sdk_music_load_failed);
        }

        @Override
        public void onDownloadProgress(long downloadedSize, long totalSize, int position) {
        }

        @Override
        public void onDownloadStateChanged(int state, int position) {
            // Only state 4 goes on. The position is checked against the current list because the
            // list may have shrunk since the tap.
            if (state != 4 || position >= tracks.size()) {
                return;
            }
            MusicInfo track = tracks.get(position);
            // Remote tracks always take the helper's path. Local tracks keep their own path unless
            // it is empty.
            if (!track.isLocalMusic || TextUtils.isEmpty(track.musicPath)) {
                track.musicPath = musicHelper.getMusicPath(track);
            }
            track.state = state;
            // The result event is posted first, then the choice event with the track and the
            // "source" argument, which is empty when absent.
            EventBus.getDefault().post(new DownloadMusicResultEvent(track));
            Bundle args = getArguments();
            EventBus.getDefault().post(new ChooseMusicEvent(track, args == null ? "" : args.getString("source", "")));
        }

        @Override
        public void onError(int code, String errMsg) {
        }

        @Override
        public void onGetMusicList(SSZMusicResponse.MusicItem data) {
        }
    }

    private final class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // The padding is 16 dp converted to pixels with the screen density; for example, a
            // density of 2.0 gives 32 px.
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // This is an empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MusicInfo track = tracks.get(position);
            ((TextView) holder.itemView).setText(track.getMusicTitle());
            // The position is read at click time rather than bind time, so a row that has moved
            // still chooses its own track.
            holder.itemView.setOnClickListener(v -> chooseTrack(holder.getBindingAdapterPosition()));
            // The id is added on every bind, but the set ignores repeats, so scrolling back adds
            // nothing new. Tracks without a music id are never recorded.
            if (!TextUtils.isEmpty(track.musicId)) {
                exposedMusicIds.add(track.musicId);
            }
        }

        @Override
        public int getItemCount() {
            return tracks.size();
        }
    }
}
