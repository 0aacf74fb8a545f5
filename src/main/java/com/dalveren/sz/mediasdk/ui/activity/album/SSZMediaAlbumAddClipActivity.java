/*
 * Hosts a media album picker for adding clips. It reads a config, three duration limits and
 * already-selected asset paths from the launching intent, then hands them to an
 * SSZNewMediaFragment in album mode 3, placed inside a FrameLayout built in code. While
 * AlbumPreviewState reports a preview on screen, touches and back presses are consumed here.
 * Results for request code 100 are forwarded to the callback, and the fragment then refreshes its
 * selection. Most overrides first consult the static perfEntry hook and skip their own body when
 * it reports handling the call.
 */
package com.dalveren.sz.mediasdk.ui.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.br.R;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewState;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.event.CloseAddClipEvent;
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity;
import com.dalveren.sz.mediasdk.ui.fragment.SSZNewMediaFragment;
import com.dalveren.sz.mediasdk.ui.inter.IPreviewResultListener;
import com.dalveren.sz.mediasdk.util.track.SSZTrackUtils;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SSZMediaAlbumAddClipActivity extends BaseActivity {
    // Patch entry: when set, a hooked method may be served by it instead of its own body.
    public static IAFz3z perfEntry;
    /**
     * Read from the intent in onCreate and replaced with a default instance when missing, so later
     * code can dereference it once onCreate has run.
     */
    public SSZMediaGlobalConfig config;
    /**
     * The 600_000 defaults only survive when the intent has no extras; if extras exist but a key
     * is absent, getLong returns 0 and overwrites the default.
     */
    public long totalDurationLimit = 600_000;
    public long eachImportDurationLimit = 600_000;
    public long trimmerAllAssetMaxDuration = 600_000;
    /**
     * Receives the list read from a request-code-100 result; left null, results still refresh the
     * fragment but are not forwarded anywhere.
     */
    public IPreviewResultListener callback;
    /**
     * Starts empty and is only appended to, so a missing or empty extra leaves the fragment an
     * empty list rather than null.
     */
    public ArrayList<String> trimmerSelectedAssets = new ArrayList<>();
    public SSZNewMediaFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{savedInstanceState}, this, perfEntry, false, 10,
                new Class[]{Bundle.class}, void.class)[0]) {
            return;
        }
        // Called before super.onCreate so the custom enter/exit animation pair applies to this
        // activity's opening.
        overridePendingTransition(R.anim.media_sdk_open_vertical_enter, R.anim.media_sdk_close_bottom_to_top);
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            config = bundle.getParcelable("config");
            totalDurationLimit = bundle.getLong("total_duration_limit");
            eachImportDurationLimit = bundle.getLong("each_import_duration_limit");
            trimmerAllAssetMaxDuration = bundle.getLong("trimmer_all_asset_max_duration");

             // Copied into the field instead of assigned, keeping trimmerSelectedAssets non-null
             // even when the extra is absent.
             ArrayList<String> tempTrimmerSelectedAssets = bundle.getStringArrayList("trimmer_selected_assets");
             if (tempTrimmerSelectedAssets != null && !tempTrimmerSelectedAssets.isEmpty()) {
                 trimmerSelectedAssets.addAll(tempTrimmerSelectedAssets);
             }
        }

        if (config == null) {
            config = new SSZMediaGlobalConfig();
        }

        FrameLayout rootView = new FrameLayout(this);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The fragment transaction below targets this id, so the code-built root must carry it for
        // replace to find a container.
        rootView.setId(R.id.media_sdk_single_choice_album_root_view);
        setContentView(rootView);

        // The fragment is only created when the hook result's on flag is false; otherwise fragment
        // stays null and the back and result paths skip it.
        if (!ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], void.class).on) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putParcelable("media_sdk_param", config);
            fragmentBundle.putString("pre_sub_page_name", "SSZMediaTakeFragment");
            fragmentBundle.putInt("key_album_mode", 3);
            fragmentBundle.putLong("total_duration_limit", totalDurationLimit);
            fragmentBundle.putLong("trimmer_all_asset_max_duration", trimmerAllAssetMaxDuration);
            fragmentBundle.putLong("each_import_duration_limit", eachImportDurationLimit);
            fragmentBundle.putStringArrayList("trimmer_selected_assets", trimmerSelectedAssets);

            fragment = new SSZNewMediaFragment();
            fragment.setArguments(fragmentBundle);
            transaction.replace(R.id.media_sdk_single_choice_album_root_view, fragment, null);
            transaction.commit();
        }
        // Uses mode 3, the same value passed as key_album_mode, so the reported media type matches
        // the fragment's mode.
        TrackReporter.getInstance().reportPageExposure(config.getGeneralConfig().getBusinessId(), "video_library_page", "trimmer_edit_page", config.getJobId(), false, true, TrackUtils.getMediaTypeCode(3), SSZTrackUtils.getIntegrationTypeName(config.getGeneralConfig().getIntegrationType()), "", "video_create_page_library");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[]{ev}, this, perfEntry, false, 2, new Class[]{MotionEvent.class}, boolean.class)) {
            return (Boolean) ShPerfC.perf(new Object[]{ev}, this, perfEntry, false, 2,
                    new Class[]{MotionEvent.class}, boolean.class);
        }
        // Returning true consumes the event, so while a preview shows, views under this activity
        // (including the fragment) receive no touches.
        if (AlbumPreviewState.INSTANCE.isPreviewShowing()) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onBackKeyPressed() {
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 9, new Class[0], boolean.class);
        if (model.on) {
            return (Boolean) model.result;
        }
        // With a preview showing, the press is reported as handled without reaching the fragment.
        if (AlbumPreviewState.INSTANCE.isPreviewShowing()) {
            return true;
        }

        // Without a fragment this yields false; otherwise the fragment's own back handling
        // decides.
        return fragment != null && fragment.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (ShPerfA.perf(new Object[]{outState}, this, perfEntry, false, 12, new Class[]{Bundle.class}, void.class).on) {
            return;
        }
        // The framework writes its state into a throwaway bundle, so outState receives none of it.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[]{requestCode, resultCode, data}, this, perfEntry, false, 8,
                new Class[]{int.class, int.class, Intent.class}, void.class)) {
            ShPerfC.perf(new Object[]{requestCode, resultCode, data}, this, perfEntry, false, 8,
                    new Class[]{int.class, int.class, Intent.class}, void.class);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Any open preview is dismissed before the result is handled, so a returning result never
        // leaves the preview overlay up.
        AlbumPreviewState manager = AlbumPreviewState.INSTANCE;
        if (manager.isPreviewShowing()) {
            manager.dismiss(true);
        }

        if (requestCode == 100 && data != null) {
            // Passed to the callback as read, so a result without this extra delivers null.
            ArrayList result = data.getParcelableArrayListExtra("preview_result_selected_list");
            if (callback != null) {
                callback.onPreviewResult(result);
            }

            if (fragment != null) {
                // Runs after the callback so the fragment redraws from whatever selection the
                // callback applied.
                fragment.refreshSelectedState();
            }
        }
    }

    @Override
    public String getJobId() {
        if (perfEntry != null) {
            // The hook returns a pair: element 0 says whether it handled the call and element 1
            // holds the job id to return.
            Object[] result = ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0], String.class);
            if ((Boolean) result[0]) {
                return (String) result[1];
            }
        }
        // Guards calls made before onCreate has filled config.
        return config != null ? config.getJobId() : "";
    }

    @Override
    public boolean needUploadPageView() {
        return false;
    }

    @Override
    public String getPageTag() {
        return "video_library_page";
    }

    @Override
    public void onDestroy() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 11, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 11, new Class[0], void.class);
            return;
        }
        super.onDestroy();
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCloseAddClipEvent(CloseAddClipEvent event) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{event}, this, perfEntry, false, 1,
                new Class[]{CloseAddClipEvent.class}, void.class)[0]) {
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        // Overridden only so the hook can intercept finishing; without it, super.finish runs as
        // usual.
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], void.class).on) {
            return;
        }
        super.finish();
    }
}
