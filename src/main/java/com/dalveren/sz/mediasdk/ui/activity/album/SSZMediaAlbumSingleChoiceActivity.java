/*
 * Single-choice album page, opened through start(). start() packs the config, source, duration
 * bounds, media type and folder flag into extras. onCreate unpacks them into fields and copies
 * them into the fragment's arguments under the same keys, except that config is passed as
 * "media_sdk_param". While the preview is showing, back presses and touches are swallowed, and any
 * returning activity result dismisses it. Entry, impression, close and exit are reported to
 * TrackReporter under the config's job id; onCreate substitutes a default config when none was
 * passed.
 */
package com.dalveren.sz.mediasdk.ui.activity.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewState;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity;
import com.dalveren.sz.mediasdk.ui.fragment.SSZMediaAlbumSingleChoiceFragment;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.track.LibraryEnterEvent;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;

/**
 * Single-choice album host that reads the extras written by start() and passes them on to
 * SSZMediaAlbumSingleChoiceFragment.
 */
public class SSZMediaAlbumSingleChoiceActivity extends BaseActivity {

    /**
     * The impression's final field uses this value: 3 is reported as "magic", 5 as
     * "local_sticker_upload_click", and any other value as an empty string.
     */
    public int fromSource;
    /**
     * Both bounds stay 0 when the extras are missing, because Bundle.getLong defaults to 0.
     */
    public long minDuration;
    public long maxDuration;
    public int mediaType;
    /**
     * False unless the "can_change_folder" extra is set.
     */
    public boolean canChangeFolder;
    public SSZMediaGlobalConfig config;

    @Override
    public final String getJobId() {
        return config != null ? config.getJobId() : "";
    }

    @Override
    public final boolean isBackHandled() {
        return false;
    }

    @Override
    public final boolean isBackKeyConsumed() {
        // While the preview is open, the press is consumed with no tracking.
        if (AlbumPreviewState.INSTANCE.isShowing()) {
            return true;
        }
        // Sends the close click and then the album exit, which carries the media type's name;
        // returning false marks the press as not consumed.
        TrackReporter.Holder.instance.reportCloseClick(TrackUtils.getBusinessCode(JobUtils.getBusinessId(config.getJobId())), "video_library_page", TrackUtils.getPrePageTag(config.getJobId(), preSubPageName), config.getJobId(), "", "video");
        TrackReporter.Holder.instance.reportAlbumExit(JobUtils.getBusinessId(config.getJobId()), TrackUtils.getPrePageTag(config.getJobId(), preSubPageName), config.getJobId(), TrackUtils.getMediaTypeName(mediaType));
        return false;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (AlbumPreviewState.INSTANCE.isShowing()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // The superclass saves into a throwaway Bundle, so outState receives none of it.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate runs.
        overridePendingTransition(R.anim.media_sdk_open_vertical_enter, R.anim.media_sdk_close_bottom_to_top);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras, every primitive field keeps its Java default of 0 or false.
        if (bundle != null) {
            config = bundle.getParcelable("config");
            fromSource = bundle.getInt("from_source");
            minDuration = bundle.getLong("min_duration");
            maxDuration = bundle.getLong("max_duration");
            mediaType = bundle.getInt("media_type");
            canChangeFolder = bundle.getBoolean("can_change_folder", false);
        }
        // Replacing a missing config keeps the config.getJobId() calls in the reporting and back
        // handling from failing.
        if (config == null) {
            config = new SSZMediaGlobalConfig();
        }
        FrameLayout fl = new FrameLayout(this);
        fl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fl.setId(R.id.media_sdk_single_choice_album_root_view);
        setContentView(fl);
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new SSZMediaAlbumSingleChoiceFragment();
        Bundle args = new Bundle();
        args.putParcelable("media_sdk_param", config);
        args.putInt("from_source", fromSource);
        args.putLong("min_duration", minDuration);
        args.putLong("max_duration", maxDuration);
        args.putInt("media_type", mediaType);
        args.putBoolean("can_change_folder", canChangeFolder);
        fragment.setArguments(args);
        // The fragment is added with no tag, so it can only be found through the container id.
        transaction.add(R.id.media_sdk_single_choice_album_root_view, fragment, null);
        transaction.commit();

        TrackReporter reporter = TrackReporter.Holder.instance;
        new LibraryEnterEvent(reporter, TrackUtils.getBusinessCode(JobUtils.getBusinessId(config.getJobId())), TrackUtils.getPrePageTag(config.getJobId(), preSubPageName), config.getJobId(), "video", "normal").send();
        // The impression's last argument comes from fromSource. For example, fromSource = 5 gives
        // "local_sticker_upload_click", and fromSource = 4 gives "".
        reporter.reportAlbumImpression(JobUtils.getBusinessId(config.getJobId()), "video_library_page", TrackUtils.getPrePageTag(config.getJobId(), preSubPageName), config.getJobId(), false, true, TrackUtils.getMediaTypeCode(mediaType), "", "", fromSource == 3 ? "magic" : fromSource == 5 ? "local_sticker_upload_click" : "");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0 for both animations closes the page with no exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is called first; then any open preview is dismissed, whatever the request
        // or result code.
        super.onActivityResult(requestCode, resultCode, data);
        AlbumPreviewState albumPreviewState = AlbumPreviewState.INSTANCE;
        if (albumPreviewState.isShowing()) {
            albumPreviewState.dismiss(true);
        }
    }

    /**
     * Launches with startActivity rather than for a result, so no result returns to the caller.
     * The fromEdit argument is stored under "from_source".
     */
    public static void start(Activity activity, SSZMediaGlobalConfig config, int fromEdit, long minDuration, long maxDuration, int mediaType, boolean canChangeFolder) {
        Intent intent = new Intent(activity, SSZMediaAlbumSingleChoiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("config", config);
        bundle.putInt("from_source", fromEdit);
        bundle.putLong("min_duration", minDuration);
        bundle.putLong("max_duration", maxDuration);
        bundle.putInt("media_type", mediaType);
        bundle.putBoolean("can_change_folder", canChangeFolder);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
