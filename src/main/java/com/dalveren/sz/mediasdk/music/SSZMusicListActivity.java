/*
 * Shows the music tracks of one category on a screen started for result, plays previews through a
 * shared player registered under the "SSZMusicListActivity" tag, and hands the chosen track back
 * to the caller. startForResult packs the launch arguments into intent extras with request code
 * 112. onCreate reads them back, wires the views, registers with MusicPlayerManager and puts a
 * list fragment into fl_container. EventBus events whose source is "SSZMusicListActivity" drive
 * the rest: a trim event slides up the cut view, a download result refreshes it with the track
 * length and duration limits, and a choose event finishes with the track as the result. Most
 * methods first offer the call to the static perfEntry hook and skip their own body when it
 * reports the call handled.
 */
package com.dalveren.sz.mediasdk.music;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.br.R;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.bgm.BgmHelper;
import com.dalveren.sz.mediasdk.bgm.BgmPlayer;
import com.dalveren.sz.mediasdk.bgm.SSZMusicCutViewWrapper;
import com.dalveren.sz.mediasdk.bgm.TrimAnimatorListener;
import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.event.ChooseMusicEvent;
import com.dalveren.sz.mediasdk.event.DownloadMusicResultEvent;
import com.dalveren.sz.mediasdk.event.MusicTrimEvent;
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.media.MediaUtils;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity;
import com.dalveren.sz.mediasdk.util.MusicPlayerManager;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SSZMusicListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static hook asked at the start of most methods. Where a check is guarded by perfEntry !=
     * null, a null hook makes the method fall straight through to its own body.
     */
    public static IAFz3z perfEntry;

    /**
     * Player fetched from MusicPlayerManager under this activity's tag in onCreate. It stays null
     * if the manager returns none, which is why every use checks it first.
     */
    public BgmPlayer musicManager;
    /**
     * Listener added to musicManager in onCreate and removed in onDestroy. The same instance must
     * be kept here so that the removal matches the listener that was added.
     */
    public BgmPlayer.BgmPlayerListener musicCallback;

    public ImageView backButton;
    public RobotoTextView titleView;
    public FrameLayout flContainer;
    public SSZMusicCutViewWrapper cutViewWrapper;

    public SSZMusicListFragment musicListFragment;
    public int categoryId;
    public SSZMediaGlobalConfig globalConfig;
    public TrimVideoParams trimVideoParams;
    /**
     * -1 marks that no video duration is known. getMaxDuration passes that sentinel on, and the
     * download handler then uses the cut view without a maximum.
     */
    public long videoDuration = -1L;
    /**
     * Read from the intent in onCreate, with 1 as the default when the extra is absent.
     */
    public int indexNumber = 1;

    public static void startForResult(Activity activity, int categoryId, SSZMediaGlobalConfig globalConfig,
            TrimVideoParams trimVideoParams, long videoDuration, MusicInfo lastSelectMusic, String categoryName,
            int indexNumber) {
        // Static hook call at index 40 with every argument. When the first element of its result
        // is true, the launch is skipped entirely.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{activity, categoryId, globalConfig, trimVideoParams, videoDuration, lastSelectMusic, categoryName, indexNumber}, (Object) null, perfEntry, true, 40, new Class[]{Activity.class, Integer.TYPE, SSZMediaGlobalConfig.class, TrimVideoParams.class, Long.TYPE, MusicInfo.class, String.class, Integer.TYPE}, Void.TYPE)[0]) {
            return; }
        // The category id goes in as a plain extra and the rest in a bundle. Each key must match
        // the one read back in onCreate, and the caller must match request code 112 in its result
        // handling.
        Intent intent = new Intent(activity, SSZMusicListActivity.class);
        intent.putExtra("category_id", categoryId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("global_config", globalConfig);
        bundle.putSerializable("trim_video_params", trimVideoParams);
        bundle.putLong("video_duration", videoDuration);
        bundle.putParcelable("last_select_music", lastSelectMusic);
        bundle.putString("category_name", categoryName);
        bundle.putInt("indexNumber", indexNumber);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 112);
    }

    @Override
    public boolean needUploadPageView() { return false; }
    @Override
    public String getJobId() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 11, new Class[0], String.class)) { return (String)ShPerfC.perf(new Object[0], this, perfEntry, false, 11, new Class[0], String.class); }
        return this.globalConfig != null ? this.globalConfig.getJobId() : "";
    }

    public final long getMaxDuration() {
        AFz2aModel model;
        // Trim parameters take precedence over the raw video duration, and -1 comes back when
        // neither is available. For example, with trimVideoParams null and videoDuration 15000 the
        // result is 15000. With both missing it is -1.
        return (model = ShPerfA.perf(new Object[0], this, perfEntry, false, 12, new Class[0], Long.TYPE)).on ? (Long)model.result : (this.trimVideoParams != null ? this.trimVideoParams.getDuration() : (this.videoDuration != -1L ? this.videoDuration : -1L));
    }

    public final long getMinDurationSeconds() {
        Object[] result;
        if (perfEntry != null && (Boolean)(result = ShPerfB.perf(new Object[0], this, perfEntry, false, 13, new Class[0], Long.TYPE))[0]) { return (Long)result[1]; }
        int minSeconds = 0;
        String jobId = this.getJobId();
        // The BgmHelper hook at index 23 can supply the minimum itself, keyed by the job id, and
        // then the job lookup below is skipped.
        if (ShPerfC.checkNotNull(BgmHelper.perfEntry) && ShPerfC.on(new Object[]{jobId}, (Object)null, BgmHelper.perfEntry, true, 23, new Class[]{String.class}, Integer.TYPE)) { minSeconds = (Integer)ShPerfC.perf(new Object[]{jobId}, (Object)null, BgmHelper.perfEntry, true, 23, new Class[]{String.class}, Integer.TYPE); return minSeconds; }
        SSZMediaJob job = SSZMediaManager.getInstance().getJob(jobId);
        // Uses integer division by 1000, so a job minimum of 4500 yields 4. The result stays 0
        // when no job is registered under the id.
        if (job != null) { minSeconds = job.getGlobalConfig().getCameraConfig().getMinDuration() / 1000;
             }
        return minSeconds;
    }
    public final void finishWithMusic(MusicInfo musicInfo) {
        // Result code -1 is Activity.RESULT_OK. The caller reads the track from the "music_info"
        // extra. finish() here is the overridden version, so the close animation also runs.
        if (perfEntry == null || !ShPerfC.checkNotNull(perfEntry) || !ShPerfC.on(new Object[]{musicInfo}, this, perfEntry, false, 20, new Class[]{MusicInfo.class}, Void.TYPE)) { Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("music_info", musicInfo);
            data.putExtras(bundle);
            this.setResult(-1, data);
            this.finish(); return; }
        ShPerfC.perf(new Object[]{musicInfo}, this, perfEntry, false, 20, new Class[]{MusicInfo.class}, Void.TYPE);
    }

    @Override
    public void onBackPressed() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 27, new Class[0], Void.TYPE).on) { return; }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (perfEntry != null && (Boolean)ShPerfB.perf(new Object[0], this, perfEntry, false, 10, new Class[0], Void.TYPE)[0]) {
            return; }
        super.finish();
        // Runs after super.finish so the transition applies to this exit. 0 means no enter
        // animation for the activity underneath.
        this.overridePendingTransition(0, R.anim.media_sdk_close_exit);
    }

    @Keep
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onChooseMusicEvent(ChooseMusicEvent event) {
        if (perfEntry == null || !(Boolean)ShPerfB.perf(new Object[]{event}, this, perfEntry, false, 28, new Class[]{ChooseMusicEvent.class}, Void.TYPE)[0]) {
            // Other screens post to the same bus, so only choices tagged with this activity's
            // source end the screen. All other events are ignored.
            if (event.source.equals("SSZMusicListActivity")) {
                this.finishWithMusic(event.musicInfo); return; }
            return;
        }
    }

    @Keep
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onDownloadMusicResultEvent(DownloadMusicResultEvent event) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{event}, this, perfEntry, false, 32, new Class[]{DownloadMusicResultEvent.class}, Void.TYPE)) { ShPerfC.perf(new Object[]{event}, this, perfEntry, false, 32, new Class[]{DownloadMusicResultEvent.class}, Void.TYPE); return; }
        SSZMusicCutViewWrapper wrapper = this.cutViewWrapper;
        Object[] result;
        int visibility;
        // Cut view visibility comes from the wrapper's hook at index 10 when that hook handles the
        // call, and otherwise straight from voiceCutView.
        if (SSZMusicCutViewWrapper.perfEntry != null && (Boolean)(result = ShPerfB.perf(new Object[0], wrapper, SSZMusicCutViewWrapper.perfEntry, false, 10, new Class[0], Integer.TYPE))[0]) {
            visibility = (Integer)result[1];
        } else {
            visibility = wrapper.voiceCutView.getVisibility();
        }
        // Only refresh the cut view while it is shown
        if (visibility == View.VISIBLE && this.musicManager != null) {
            long maxDuration = this.getMaxDuration();
            // With a known maximum, showWithVideoDuration bounds the selectable range by the video
            // length. With the -1 sentinel, the plain show call below is used, which takes no
            // maximum.
            if (-1L != maxDuration) {
                SSZMusicCutViewWrapper target = this.cutViewWrapper;
                MusicInfo musicInfo = event.musicInfo;
                // Track length is measured from the downloaded file at musicPath rather than taken
                // from the event.
                long musicDuration = MediaUtils.getMediaDuration(musicInfo.musicPath);
                long minDuration = this.getMinDurationSeconds();
                if (ShPerfC.checkNotNull(SSZMusicCutViewWrapper.perfEntry) && ShPerfC.on(new Object[]{musicInfo, musicDuration, 0L, (byte) 1, maxDuration, minDuration}, target, SSZMusicCutViewWrapper.perfEntry, false, 14, new Class[]{MusicInfo.class, Long.TYPE, Long.TYPE, Boolean.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{musicInfo, musicDuration, 0L, (byte) 1, maxDuration, minDuration}, target, SSZMusicCutViewWrapper.perfEntry, false, 14, new Class[]{MusicInfo.class, Long.TYPE, Long.TYPE, Boolean.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // The cut starts at offset 0, and the minimum from getMinDurationSeconds is
                // narrowed to int for the view.
                target.voiceCutView.showWithVideoDuration(musicInfo, musicDuration, 0L, true, maxDuration, (int) minDuration);
            } else {
                SSZMusicCutViewWrapper target = this.cutViewWrapper;
                MusicInfo musicInfo = event.musicInfo;
                long musicDuration = MediaUtils.getMediaDuration(musicInfo.musicPath);
                long minDuration = this.getMinDurationSeconds();
                if (SSZMusicCutViewWrapper.perfEntry != null && (Boolean)ShPerfB.perf(new Object[]{musicInfo, musicDuration, 0L, (byte) 1, minDuration}, target, SSZMusicCutViewWrapper.perfEntry, false, 13, new Class[]{MusicInfo.class, Long.TYPE, Long.TYPE, Boolean.TYPE, Long.TYPE}, Void.TYPE)[0]) {
                    return;
                }
                // Same call as the bounded branch, but without a maximum duration.
                target.voiceCutView.show(musicInfo, musicDuration, 0L, true, (int) minDuration);
            }

        }
    }
    @Keep
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMusicTrimEventEvent(MusicTrimEvent event) {
        MusicInfo musicInfo;
        if (ShPerfA.perf(new Object[]{event}, this, perfEntry, false, 33, new Class[]{MusicTrimEvent.class}, Void.TYPE).on) { return; }
        // Trim requests from other screens sharing the bus are dropped here, before the
        // activity-level hook at index 39 gets a chance to take over.
        if (!event.source.equals("SSZMusicListActivity")) { return; }
        musicInfo =  event.musicInfo;
        if (ShPerfA.perf(new Object[]{musicInfo}, this, perfEntry, false, 39, new Class[]{MusicInfo.class}, Void.TYPE).on) { return; }
        SSZMusicCutViewWrapper wrapper = this.cutViewWrapper;
        if (SSZMusicCutViewWrapper.perfEntry == null || !(Boolean)ShPerfB.perf(new Object[]{musicInfo}, wrapper, SSZMusicCutViewWrapper.perfEntry, false, 16, new Class[]{MusicInfo.class}, Void.TYPE)[0]) {
            // Slide the cut view up from below
            if (wrapper.showAnimator == null) {
                (wrapper.showAnimator = ObjectAnimator.ofFloat(wrapper.voiceCutView, "translationY", new float[]{DimenUtils.dpToPx(wrapper.getContext().getApplicationContext(), 148), 0.0F})).setDuration(300L);
            }
            // The animator is created lazily once, moving from 148dp below to 0 over 300 ms, and
            // then reused. Clearing listeners before adding one keeps repeated trim events from
            // stacking callbacks, so only the latest track's TrimAnimatorListener fires.
            wrapper.showAnimator.removeAllListeners();
            wrapper.showAnimator.addListener(new TrimAnimatorListener(wrapper, musicInfo));
            // A run already in progress is not restarted. The newly attached listener still
            // receives its end, so a quick second trim event switches the track without replaying
            // the slide.
            if (!wrapper.showAnimator.isRunning()) {
                wrapper.showAnimator.start();
            }
        }
    }
    @Override
    public void onPause() {
        if (perfEntry != null && (Boolean)ShPerfB.perf(new Object[0], this, perfEntry, false, 34, new Class[0], Void.TYPE)[0]) {
            return; }
        // Pauses the preview whenever the screen leaves the foreground. The player stays
        // registered until onDestroy.
        if (this.musicManager != null) {
            this.musicManager.pause();
        }

        super.onPause();
    }
    @Override
    public void onResume() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 36, new Class[0], Void.TYPE).on) { return; }
        super.onResume();
    }


    /**
     * Gives the cut view its minimum duration without holding the activity strongly. The
     * WeakReference lets the activity be collected even while the view still keeps this callback.
     */
    public static class MusicCutCallback implements SSZMusicCutViewWrapper.CutViewCallback {
        public static IAFz3z perfEntry;
        public final WeakReference<SSZMusicListActivity> activityRef;

        public MusicCutCallback(SSZMusicListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        public final boolean isActivityAlive() {
            Object[] result;
            if (perfEntry != null && (Boolean)(result = ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], Boolean.TYPE))[0]) { return (Boolean)result[1]; }
            // False once the activity has been garbage-collected. Callers check this before
            // dereferencing activityRef.
            return this.activityRef.get() != null;
        }

        @Override
        public long getMinDuration() {
            Object[] result;
            if (perfEntry != null && (Boolean)(result = ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0], Long.TYPE))[0]) { return (Long)result[1]; }
            // Falls back to a 0 minimum when the activity is gone, instead of dereferencing a
            // cleared reference.
            if (this.isActivityAlive()) {
                SSZMusicListActivity activity = this.activityRef.get();
                // The activity's static hook at index 4 receives the activity as its argument and
                // can answer in place of getMinDurationSeconds.
                if (SSZMusicListActivity.perfEntry != null && (Boolean)(result = ShPerfB.perf(new Object[]{activity}, (Object)null, SSZMusicListActivity.perfEntry, true, 4, new Class[]{SSZMusicListActivity.class}, Long.TYPE))[0]) { return (Long)result[1];
                }
                return activity.getMinDurationSeconds();
            }
            return 0L;
        }
    }
    @Override
    public void onDestroy() {
        if (perfEntry != null && (Boolean)ShPerfB.perf(new Object[0], this, perfEntry, false, 31, new Class[0], Void.TYPE)[0]) {
            return; }
        // Unregistering from the bus comes first, so no event handler can reach the cut view after
        // it has been released below.
        EventBus.getDefault().unregister(this);
        SSZMusicCutViewWrapper wrapper = this.cutViewWrapper;
        if (wrapper != null) {
            if (!ShPerfA.perf(new Object[0], wrapper, SSZMusicCutViewWrapper.perfEntry, false, 12, new Class[0], Void.TYPE).on) {
                BGMVoiceCutView voiceCutView = wrapper.voiceCutView;
                if (voiceCutView != null) {
                    // Releases the cut view and then nulls the wrapper's reference to it. The
                    // wrapper itself stays attached to the layout.
                    voiceCutView.release();
                }
                wrapper.voiceCutView = null;
            }
        }
        if (this.musicManager != null) {
            this.musicManager.removeListener(this.musicCallback);
        }
        // Mirrors the register call in onCreate with the same tag, so the shared manager drops
        // this screen's player.
        MusicPlayerManager.getInstance().release("SSZMusicListActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only iv_back is handled. It goes through onBackPressed, so the on-screen button follows
        // the same path as system back, including its hook, and ends in the overridden finish with
        // its exit animation. Hook index 14 can replace that route.
        if (perfEntry == null || !ShPerfC.checkNotNull(perfEntry) || !ShPerfC.on(new Object[]{v}, this, perfEntry, false, 29, new Class[]{View.class}, Void.TYPE)) { if (v.getId() == R.id.iv_back) { if (perfEntry != null && ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 14, new Class[0], Void.TYPE)) { ShPerfC.perf(new Object[0], this, perfEntry, false, 14, new Class[0], Void.TYPE); } else { this.onBackPressed(); } }  return; }
        ShPerfC.perf(new Object[]{v}, this, perfEntry, false, 29, new Class[]{View.class}, Void.TYPE);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) { }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (ShPerfA.perf(new Object[]{savedInstanceState}, this, perfEntry, false, 30, new Class[]{Bundle.class}, Void.TYPE).on) { return; }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.media_sdk_activity_music_list);
        // The config is read before anything else, because getJobId and getMinDurationSeconds
        // depend on it.
        this.globalConfig = (SSZMediaGlobalConfig)this.getIntent().getParcelableExtra("global_config");
        if (perfEntry == null || !(Boolean)ShPerfB.perf(new Object[0], this, perfEntry, false, 25, new Class[0], Void.TYPE)[0]) {
            this.backButton = (ImageView)this.findViewById(R.id.iv_back);
            this.backButton.setOnClickListener(this);
            this.flContainer = (FrameLayout)this.findViewById(R.id.fl_container);
            this.cutViewWrapper = (SSZMusicCutViewWrapper)this.findViewById(R.id.v_music_cut);
            this.titleView = (RobotoTextView)this.findViewById(R.id.tv_title);
            // Installs the weakly referencing callback so the cut view can ask this screen for its
            // minimum duration.
            this.cutViewWrapper.setMusicCutViewCallback(new MusicCutCallback(this));
        }

        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 23, new Class[0], Void.TYPE)) { ShPerfC.perf(new Object[0], this, perfEntry, false, 23, new Class[0], Void.TYPE); } else {
            // -1 is used as the default for both the category id and the video duration when the
            // extras are absent.
            this.categoryId = this.getIntent().getIntExtra("category_id", -1);
            this.trimVideoParams = (TrimVideoParams)this.getIntent().getSerializableExtra("trim_video_params");
            this.videoDuration = this.getIntent().getLongExtra("video_duration", -1L);
            MusicInfo lastSelectMusic = (MusicInfo)this.getIntent().getParcelableExtra("last_select_music");
            String mCategoryName = this.getIntent().getStringExtra("category_name");
            this.indexNumber = this.getIntent().getIntExtra("indexNumber", 1);
            // The title is set from the category name passed by the caller, and is empty text when
            // that name is missing.
            this.titleView.setText(mCategoryName);
        }
        if (perfEntry == null || !(Boolean)ShPerfB.perf(new Object[0], this, perfEntry, false, 22, new Class[0], Void.TYPE)[0]) {
            // Registration has to come before getPlayer, since the player is looked up under the
            // tag that was just registered.
            MusicPlayerManager.getInstance().register(this, "SSZMusicListActivity");
            this.musicManager = MusicPlayerManager.getInstance().getPlayer("SSZMusicListActivity");
            if (this.musicManager != null) {
                this.musicCallback = new MusicListPlayerCallback(this);
                this.musicManager.addListener(this.musicCallback);
            }
        }
        // Builds the list fragment, using hook index 35 as a factory when it handles the call.
        if (!ShPerfA.perf(new Object[0], this, perfEntry, false, 24, new Class[0], Void.TYPE).on) { SSZMediaGlobalConfig globalConfig = this.globalConfig;
            int categoryId = this.categoryId;
            Fragment fragment; if (ShPerfC.checkNotNull(SSZMusicListFragment.perfEntry) && ShPerfC.on(new Object[]{"hot", globalConfig, 0, 0, categoryId, (byte) 0, "SSZMusicListActivity", "SSZMusicListActivity"}, (Object)null, SSZMusicListFragment.perfEntry, true, 35, new Class[]{String.class, SSZMediaGlobalConfig.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, String.class, String.class}, Fragment.class)){
              fragment = (Fragment) ShPerfC.perf(new Object[]{"hot", globalConfig, 0, 0, categoryId, (byte) 0, "SSZMusicListActivity", "SSZMusicListActivity"}, (Object)null, SSZMusicListFragment.perfEntry, true, 35, new Class[]{String.class, SSZMediaGlobalConfig.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, String.class, String.class}, Fragment.class);
            }else{
                fragment = new SSZMusicListFragment();
                Bundle arguments = new Bundle();
                // "hot" tab, page 0, no category header and no trim parameters. Both tag arguments
                // use the same string that this activity filters events by and registers its
                // player under.
                arguments.putString("tabId", "hot");
                arguments.putInt("indexNumber", 0);
                arguments.putParcelable("globalConfig", globalConfig);
                arguments.putInt("pagePosition", 0);
                arguments.putInt("categoryId", categoryId);
                arguments.putBoolean("needShowCategory", false);
                arguments.putString("playEventTargetPageTag", "SSZMusicListActivity");
                arguments.putString("player_tag", "SSZMusicListActivity");
                arguments.putParcelable("trim_video_params", null);
                fragment.setArguments(arguments);
            }
            this.musicListFragment = (SSZMusicListFragment) fragment;


            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // Replaces any fragment already in fl_container, without a fragment tag. The commit is
            // asynchronous, so musicListFragment is set before the fragment is actually attached.
            fragmentManager.beginTransaction().replace(R.id.fl_container, (Fragment)this.musicListFragment, (String)null)
                    .commit(); }

    }


}
