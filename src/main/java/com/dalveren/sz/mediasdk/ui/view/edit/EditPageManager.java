/*
 * Holds the pager state for one bind: the adapter, the pager, the position shown, and the job id
 * taken from the edit view's params. The current entity and the current layer are both looked up
 * in the adapter at currentPosition, so whatever sets that field decides what getEditedFeatures
 * and the exit reports describe. Each report carries the job id and a one-based page index.
 * ItemDetector writes into a task map held by the editpage singleton, keyed first by job and then
 * by media index. release undoes the bind: it removes the job from the registry, detaches the
 * pager and empties the layer cache.
 */
package com.dalveren.sz.mediasdk.ui.view.edit;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalveren.sz.mediasdk.EditManagerRegistry;
import com.dalveren.sz.mediasdk.data.AdaptRegion;
import com.dalveren.sz.mediasdk.function.detect.task.DetectTask;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * The pages of one bind of the one-media edit view: a pager over the medias (one
 * {@link EditPageItem} each, through its {@link EditPagerAdapter}), the page shown, and the exit
 * reports of the view's editors.
 */
public class EditPageManager {
    /** Hears the page shown change, by its position. */
    public interface PositionChangeListener {
        void onChanged(int pos);
    }

    /** Starts the detection of a media's items; its result comes to the job's detection listener. */
    public static class ItemDetector {
        /**
         * The job whose entry this detector fills in the shared task map; it is empty when the
         * edit params had no job id.
         */
        private final String jobId;

        public ItemDetector(String jobId) {
            this.jobId = jobId;
        }

        public void detectImage(String path, int index, boolean force) {
            detect(index);
        }

        public void detectVideo(String path, int index, boolean force) {
            detect(index);
        }

        /**
         * Puts a new DetectTask at index in this job's map and creates that map on first use. A
         * second call for the same index replaces the earlier task.
         */
        private void detect(int index) {
            HashMap<String, HashMap<Integer, DetectTask>> tasks =
                    com.dalveren.sz.mediasdk.editpage.EditPageManager.getInstance().detectTaskMap;
            HashMap<Integer, DetectTask> jobTasks = tasks.get(jobId);
            if (jobTasks == null) {
                jobTasks = new HashMap<>();
                tasks.put(jobId, jobTasks);
            }
            jobTasks.put(index, new DetectTask(jobId, index));
        }
    }

    public final Context context;
    public final FrameLayout container;
    public final MediaPickMediaEditView editView;
    public final String pageName;
    public final String jobId;
    public final EditPagerAdapter pageAdapter;
    public final ItemDetector itemDetector;
    public ViewPager viewPager;
    public AdaptRegion adaptRegion;
    /**
     * An index into the adapter's medias that nothing in this class changes. A value outside 0 to
     * count minus 1 makes getCurrentEntity return null.
     */
    public int currentPosition;

    public EditPageManager(Context context, FrameLayout container, MediaPickMediaEditView editView, String pageName) {
        this.context = context;
        this.container = container;
        this.editView = editView;
        this.pageName = pageName;
        EditMediaParams params = editView.getEditMediaParams();
        // A missing params object and a missing job id both fall back to an empty id instead of
        // null, so map keys and report calls never get null.
        this.jobId = params == null || params.getJobId() == null ? "" : params.getJobId();
        // The context must be a FragmentActivity; any other context fails this cast with a
        // ClassCastException.
        this.pageAdapter = new EditPagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
        this.itemDetector = new ItemDetector(jobId);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The media shown, null before there is one. */
    public MediaEditBottomBarEntity getCurrentEntity() {
        return pageAdapter.getEntity(currentPosition);
    }

    /** The layer of the page shown, or the one its page left in the cache. */
    public EditLayer getCurrentEditLayer() {
        // A page the pager still holds wins. Only a page without a layer, or one the pager has let
        // go, falls back to the layer that destroyItem saved at the same position.
        EditPageItem page = pageAdapter.getPage(currentPosition);
        if (page != null && page.editLayer != null) {
            return page.editLayer;
        }
        EditLayerHolder holder = pageAdapter.layerCache.get(currentPosition);
        return holder == null ? null : holder.editLayer;
    }

    /** The editors used on the media shown: music, stickers, trim, voice-over, voice effect, magic. */
    public JsonArray getEditedFeatures() {
        JsonArray features = new JsonArray();
        MediaEditBottomBarEntity entity = getCurrentEntity();
        // With no media at this position the result is an empty array, not null.
        if (entity == null) {
            return features;
        }
        EditLayer layer = getCurrentEditLayer();
        // Only bit 0 of the edit flag counts as music: a flag of 3 adds music, a flag of 2 does
        // not.
        if ((entity.getEditFlag() & 1) != 0) {
            features.add("music");
        }
        // Stickers are counted on the layer, which may be the cached one of a destroyed page. A
        // null layer just leaves sticker out.
        if (layer != null && layer.getStickerCount() > 0) {
            features.add("sticker");
        }
        // Trim needs both a trimmer entity and its trim params; an entity without params does not
        // count.
        if (entity.getTrimmerEntity() != null && entity.getTrimmerEntity().getTrimVideoParams() != null) {
            features.add("trim");
        }
        if (!entity.getVoiceoverList().isEmpty()) {
            features.add("voice_over");
        }
        if (entity.getVoiceEffectType() != 0) {
            features.add("voice_effect");
        }
        if (entity.getMagicEffectEntity() != null) {
            features.add("magic");
        }
        return features;
    }

    public void reportTrimExit(String action) {
        reportExit("trimmer_exit", action);
    }

    public void reportStickerExit(String action) {
        reportExit("sticker_exit", action);
    }

    public void reportTextExit(String action) {
        reportExit("text_exit", action);
    }

    public void reportMusicExit(String action) {
        reportExit("music_exit", action);
    }

    public void reportExit(String action) {
        reportExit("edit_page_exit", action);
    }

    private void reportExit(String event, String action) {
        JsonObject params = new JsonObject();
        params.addProperty("action", action);
        // page_index is one-based, so currentPosition 0 is reported as 1.
        params.addProperty("page_index", currentPosition + 1);
        BiTrackHolder.instance.reportEvent(jobId, event, params);
    }

    /** While the view loads, the page shown holds still. */
    public void onLoadingStart() {
        EditPageItem page = pageAdapter.getPage(currentPosition);
        if (page != null) {
            page.pausePlayer();
        }
    }

    public void release() {
        EditManagerRegistry.managers.remove(jobId);
        // If no pager was ever bound, only the registry and the layer cache are touched.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            container.removeView(viewPager);
        }
        // Cached layers of pages the pager let go are dropped too, so a later getCurrentEditLayer
        // finds one only on a page the pager still holds.
        pageAdapter.layerCache.clear();
    }
}
