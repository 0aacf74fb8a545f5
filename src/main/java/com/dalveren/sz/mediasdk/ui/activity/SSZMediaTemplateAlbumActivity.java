/*
 * Hosts the template album page. onCreate reads the config, fragment list and library params from
 * the intent extras, builds a full-screen FrameLayout, adds a TemplateAlbumFragment that gets
 * those values as arguments, and reports the page entry. While the album preview is showing
 * (AlbumPreviewState), back presses and touches are swallowed. A returning activity result first
 * dismisses the preview; it is then either handed to the registered ResultCallbacks or passed up
 * as this page's result before finishing. Every finish also resets the static
 * TemplateProcessorHolder fields and releases its processor.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.play.core.internal.c0;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.album.preview.AlbumPreviewState;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.SSZLibraryParams;
import com.dalveren.sz.mediasdk.external.ExternalAnalytics;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.template.TemplateProcessor;
import com.dalveren.sz.mediasdk.template.TemplateProcessorHolder;
import com.dalveren.sz.mediasdk.ui.fragment.TemplateAlbumFragment;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder;
import com.dalveren.sz.mediasdk.util.track.TemplateEnterEvent;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;

import java.util.ArrayList;

public class SSZMediaTemplateAlbumActivity extends BaseActivity {
    /**
     * Fallback template index for a cancelled preview result whose intent has no
     * KEY_TEMPLATE_INDEX extra.
     */
    public static final int INITIAL_INDEX = 0;
    public SSZMediaGlobalConfig config;
    public TemplateAlbumFragment albumFragment;
    /**
     * Raw list from the "fragment_list" extra, forwarded unchanged to the fragment; stays null
     * when the extras lack it.
     */
    public ArrayList fragmentList;
    /**
     * Created empty in onCreate; each entry is told of the preview's selection when request 100
     * comes back cancelled.
     */
    public ArrayList<ResultCallback> resultCallbacks;
    public SSZLibraryParams libraryParams;
    public ExternalAnalytics tracker;

    @Override
    public final String getJobId() {
        // Falls back to an empty id only before onCreate, because onCreate always assigns a
        // config.
        return config != null ? config.getJobId() : "";
    }

    @Override
    public boolean needUploadPageView() {
        return true;
    }

    @Override
    public final boolean isBackHandled() {
        return false;
    }

    @Override
    public final boolean onBackKeyPressed() {
        // While the preview is open, the press is reported as consumed, with no tracking, so the
        // page stays put.
        if (AlbumPreviewState.INSTANCE.isShowing()) {
            return true;
        }
        // Reports the close click and then a "close" library action, sending the template id or
        // null when no params were passed; returning false marks the press as not consumed.
        report();
        tracker.reportTemplateLibraryAction(config.getJobId(), "close",
                libraryParams != null ? libraryParams.getTemplateId() : null);
        return false;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is swallowed while the preview is showing, so the album underneath cannot
        // react.
        if (AlbumPreviewState.INSTANCE.isShowing()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // The superclass writes into a throwaway Bundle, so none of its saved state reaches
        // outState.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Logger2.info("SSZMediaTemplateAlbumActivity", "Activity onCreate.");
        // Assigned before super.onCreate, so the tracker is ready for onBackKeyPressed.
        tracker = BiTrackHolder.instance;
        overridePendingTransition(R.anim.media_sdk_open_vertical_enter, R.anim.media_sdk_close_bottom_to_top);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            config = bundle.getParcelable("config");
            fragmentList = bundle.getParcelableArrayList("fragment_list");
            libraryParams = bundle.getParcelable("params");
        }
        // A default config keeps getJobId and the reporting calls, which all dereference config,
        // from failing when the extras are missing.
        if (config == null) {
            config = new SSZMediaGlobalConfig();
        }
        FrameLayout fl = new FrameLayout(this);
        fl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The fragment transaction below targets this id as its container.
        fl.setId(R.id.media_sdk_album_root_view);
        setContentView(fl);
        resultCallbacks = new ArrayList<>();
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        TemplateAlbumFragment fragment = new TemplateAlbumFragment();
        Bundle args = new Bundle();
        args.putParcelable("media_sdk_param", config);
        args.putParcelableArrayList("fragment_list", fragmentList);
        args.putParcelable("params", libraryParams);
        // preSubPageName is only forwarded when it is non-empty.
        if (!TextUtils.isEmpty(preSubPageName)) {
            args.putString("pre_sub_page_name", preSubPageName);
        }
        fragment.setArguments(args);
        // Kept so that onActivityResult can call refreshSelection on it.
        albumFragment = fragment;
        transaction.add(R.id.media_sdk_album_root_view, fragment);
        transaction.commit();
        finishIfNoMediaJobs();

        reportAlbumEnter();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        AlbumPreviewState albumPreviewState = AlbumPreviewState.INSTANCE;
        // The preview is dismissed before the result is examined, whatever the request code.
        if (albumPreviewState.isShowing()) {
            albumPreviewState.dismiss(true);
        }
        // Request 100 is only handled with a non-null intent. On cancel, each callback gets the
        // selected list, which is null if the extra is absent, and the index. For example,
        // KEY_TEMPLATE_INDEX = 2 with three callbacks gives three onMediaSelected(list, 2) calls.
        // On OK, the data becomes this page's result and the page finishes. Other codes are
        // ignored.
        if (requestCode == 100 && data != null) {
            if (resultCode == RESULT_CANCELED) {
                ArrayList<SSZLocalMedia> result = data.getParcelableArrayListExtra("preview_result_selected_list");
                int index = data.getIntExtra("KEY_TEMPLATE_INDEX", INITIAL_INDEX);
                // The size is read once, so callbacks added during the loop are not called, and
                // removing one mid-loop makes get(i) run past the end.
                int len = this.resultCallbacks.size();
                for (int i = 0; i < len; i++) {
                    resultCallbacks.get(i).onMediaSelected(result, index);
                }
                if (albumFragment != null) {
                    albumFragment.refreshSelection(true);
                }
            } else if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                if (albumFragment != null) {
                    albumFragment.refreshSelection(true);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        Logger2.info("SSZMediaTemplateAlbumActivity", "Activity onDestroy.");
        super.onDestroy();
    }

    @Override
    public final void finish() {
        super.finish();
        // The exit animation is set after super.finish, and release runs on every finish, whether
        // from back or from a forwarded result.
        overridePendingTransition(R.anim.media_sdk_close_top_to_bottom, R.anim.media_sdk_close_vertical_exit);
        release();
    }

    private void report() {
        TrackReporter.Holder.instance.reportCloseClick(TrackUtils.getBusinessCode(JobUtils.getBusinessId(config.getJobId())), "template_library_page", TrackUtils.getPrePageTag(config.getJobId(), preSubPageName), config.getJobId(), "", "video");
    }

    private void reportAlbumEnter() {
        TrackReporter reporter = TrackReporter.Holder.instance;
        new TemplateEnterEvent(reporter, TrackUtils.getBusinessCode(JobUtils.getBusinessId(config.getJobId())), TrackUtils.getPrePageTag(config.getJobId(), preSubPageName), config.getJobId()).send();
    }

    // Resets the shared template processor state.
    private void release() {
        // The processor is read before the holder fields are cleared, so it can still be released
        // below.
        TemplateProcessor processor = TemplateProcessorHolder.processor;
        TemplateProcessorHolder.templateId = "";
        TemplateProcessorHolder.templateVersion = "";
        TemplateProcessorHolder.resourcePath = "";
        TemplateProcessorHolder.configPath = "";
        if (processor != null) {
            processor.release();
        }
        // The holder is emptied and then marked released, whether or not a processor existed.
        TemplateProcessorHolder.processor = null;
        c0.g = null;
        TemplateProcessorHolder.released = true;
        Logger2.info("SSZTemplateProcessorManager", "release template processor");
    }

    /**
     * Receives the preview's selected media and the template index, which is INITIAL_INDEX when
     * the result carries none.
     */
    public interface ResultCallback {
        void onMediaSelected(ArrayList<SSZLocalMedia> result, int index);
    }
}
