/*
 * Builds an album page's frame in code and feeds it media from the device's media store.
 * onCreateView stacks the top bar, the page container and the bottom bar under a hidden centered
 * spinner. It adds the subclass's pages with only the first one shown. onViewCreated starts a
 * MediaLoader and reads every folder. onMediaCursor turns each cursor the loader returns into a
 * media list and, for an every-folder read, into per-folder counts. It hands both to the
 * subclass's hooks and ends with onLoadingChanged(false).
 */
package com.dalveren.sz.mediasdk.ui.fragment;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.content.Loader;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;
import com.dalveren.sz.mediasdk.media.loader.MediaLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The album pages' base: the page's top bar, its fragments and a bottom bar over the device's media
 * store. The store is read off the main thread (media/loader/MediaLoader); the first read, of every
 * folder, hands the folders on as a cursor (first row: every folder) and as a list, then the folder's
 * media. Its arguments hold the job's config under "media_sdk_param".
 */
public abstract class BackPressibleFragment extends Fragment {
    /**
     * One worker thread shared by every instance of every subclass: runInBackground tasks run one
     * at a time in the order given.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    /**
     * Columns of the folder cursor onMediaCursor builds; the values of each row it adds follow
     * this order.
     */
    private static final String[] FOLDER_COLUMNS = {"bucket_id", "bucket_display_name", "count", "image_count"};

    public final AlbumHelper albumHelper = new AlbumHelper();
    public View contentLayout;
    public View topBarLayout;
    public View bottomView;
    public String pageFrom = "";
    public boolean darkColor;
    private View loadingView;
    private MediaLoader loader;
    /**
     * The folder of the most recent loadFolder call, null for every folder; onMediaCursor reads it
     * when a cursor arrives.
     */
    private SSZLocalMediaFolder loadingFolder;
    /**
     * The pages from the last createFragments call, kept across view rebuilds so onCreateView can
     * tell whether the child manager still holds them.
     */
    private List<Fragment> pageFragments;

    /** The album's state that the pages share: whether the folders are read and the folder shown. */
    public static class AlbumHelper {
        public boolean folderListReady;
        public String currentFolderName;
        public boolean selecting;

        public void updateSelectState(boolean selecting, boolean animate) {
            this.selecting = selecting;
        }
    }

    public abstract void checkSelectList();

    public abstract ArrayList<Fragment> createFragments();

    public abstract View createTopBarView();

    public abstract void onFolderCursorLoaded(Cursor cursor);

    public abstract void onFoldersLoaded(List<SSZLocalMediaFolder> folders);

    public abstract void onMediaListLoaded(String folderName, List<SSZLocalMedia> list);

    public abstract void onMediaPageLoaded(String folderName, List<SSZLocalMedia> list, int page);

    public abstract void onLoadingChanged(boolean loading);

    public abstract void onMediaRefresh();

    public abstract void onPageHidden();

    public abstract void onResumeFragment();

    public abstract void onSelectChanged(boolean selected);

    public abstract void refreshGallery();

    public abstract View getEmptyView();

    public abstract int getMediaType();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per instance, before any view exists.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.color.media_sdk_album_bg);
        FrameLayout topBar = new FrameLayout(requireContext());
        topBar.addView(createTopBarView());
        content.addView(topBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout pages = new FrameLayout(requireContext());
        // A fixed id, so the new pages and any the child manager restores share this container and
        // are found by it below.
        pages.setId(android.R.id.tabcontent);
        // Height 0 with weight 1: the page container takes all the height the top and bottom bars
        // leave.
        content.addView(pages, new LinearLayout.LayoutParams(-1, 0, 1f));
        FrameLayout bottom = new FrameLayout(requireContext());
        content.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ProgressBar loading = new ProgressBar(requireContext());
        loading.setVisibility(View.GONE);
        root.addView(loading, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        contentLayout = content;
        topBarLayout = topBar;
        bottomView = bottom;
        loadingView = loading;

        // Pages this fragment made show again in the same container. Pages restored from a saved
        // state lack what createFragments wires into them, so new ones take their place.
        List<Fragment> children = getChildFragmentManager().getFragments();
        // pageFragments is null on the first view and on an instance rebuilt from saved state.
        // When only the view is rebuilt, the old pages are still children and are kept.
        if (pageFragments == null || !children.containsAll(pageFragments)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Clears every child in the page container first, so restored pages don't stack under
            // the new ones.
            for (Fragment child : children) {
                if (child.getId() == pages.getId()) {
                    transaction.remove(child);
                }
            }
            ArrayList<Fragment> fragments = createFragments();
            pageFragments = fragments;
            for (int i = 0; i < fragments.size(); i++) {
                transaction.add(pages.getId(), fragments.get(i));
                // Only the first page is left visible; the rest are added hidden.
                if (i > 0) {
                    transaction.hide(fragments.get(i));
                }
            }
            // Committed now, not queued, so the pages are in the child manager before initView
            // runs in onViewCreated.
            transaction.commitNow();
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the loader exists, so a loadFolder call from initView returns without
        // reading.
        initView();
        loader = new MediaLoader();
        loader.mediaType = getMediaType();
        loader.init(requireActivity(), new MediaLoader.Callback() {
            @Override
            public void onLoadFinished(Loader<Cursor> l, Cursor data) {
                onMediaCursor(data);
            }

            @Override
            public void onLoaderReset() {
            }
        });
        // Null reads every folder, which also builds the folder list when the cursor arrives.
        loadFolder(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageHidden();
    }

    /** Reads the folder's media (every folder for null) from the media store anew. */
    public void loadFolder(SSZLocalMediaFolder folder) {
        // Before onViewCreated there is no loader; the call does nothing, not even the loading
        // state.
        if (loader == null) {
            return;
        }
        loadingFolder = folder;
        // Loading turns on here and off only at the end of onMediaCursor.
        onLoadingChanged(true);
        loader.load(folder);
    }

    private void onMediaCursor(Cursor data) {
        // The cursor can arrive after the fragment has left its activity; getString below needs a
        // context, so that result is dropped and loading stays on.
        if (!isAdded()) {
            return;
        }
        List<SSZLocalMedia> list = new ArrayList<>();
        Map<String, int[]> counts = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        // -1 when the cursor lacks the column; without a bucket id the rows still make the media
        // list, but no folder counts.
        int bucketId = data == null ? -1 : data.getColumnIndex("bucket_id");
        int bucketName = data == null ? -1 : data.getColumnIndex("bucket_display_name");
        if (data != null && data.moveToFirst()) {
            do {
                SSZLocalMedia media = SSZLocalMedia.valueOf(data);
                list.add(media);
                if (bucketId >= 0) {
                    String id = data.getString(bucketId);
                    // Keyed by bucket id, so folders with the same display name stay apart;
                    // without a name column the id serves as the name.
                    names.put(id, bucketName >= 0 ? data.getString(bucketName) : id);
                    int[] count = counts.get(id);
                    if (count == null) {
                        count = new int[2];
                        counts.put(id, count);
                    }
                    // count[0] counts every media of the folder, count[1] those not typed as
                    // video; a null type counts as an image.
                    count[0]++;
                    if (media.getPictureType() == null || !media.getPictureType().startsWith("video")) {
                        count[1]++;
                    }
                }
            } while (data.moveToNext());
        }
        SSZLocalMediaFolder folder = loadingFolder;
        String name = folder != null ? folder.getName() : getString(R.string.media_sdk_title_all);
        // Only an every-folder read rebuilds the folder list; a single folder's read leaves it as
        // it was.
        if (folder == null) {
            int images = 0;
            for (SSZLocalMedia media : list) {
                if (media.getPictureType() == null || !media.getPictureType().startsWith("video")) {
                    images++;
                }
            }
            MatrixCursor folders = new MatrixCursor(FOLDER_COLUMNS);
            // The first row totals every folder. Rows of A image, A video and B image give it 3
            // and 2, then A 2 and 1, then B 1 and 1, in the order each bucket first appears.
            folders.addRow(new Object[]{SSZLocalMediaFolder.ALBUM_ID_ALL, name, list.size(), images});
            for (Map.Entry<String, int[]> entry : counts.entrySet()) {
                folders.addRow(new Object[]{entry.getKey(), names.get(entry.getKey()), entry.getValue()[0],
                        entry.getValue()[1]});
            }
            List<SSZLocalMediaFolder> folderList = new ArrayList<>();
            // The loop leaves the cursor past its last row when onFolderCursorLoaded receives it.
            for (folders.moveToFirst(); !folders.isAfterLast(); folders.moveToNext()) {
                folderList.add(SSZLocalMediaFolder.valueOf(folders));
            }
            onFolderCursorLoaded(folders);
            onFoldersLoaded(folderList);
            // Set only after both hooks ran.
            albumHelper.folderListReady = true;
        }
        // name is the folder's own name, or the every-folder title.
        onMediaListLoaded(name, list);
        onLoadingChanged(false);
    }

    /** The job's config from the arguments; an empty one when none was handed in. */
    public SSZMediaGlobalConfig getJobIdFragment() {
        // With no config in the arguments, each call returns a new empty one, so changes to it are
        // not kept.
        SSZMediaGlobalConfig config = getArguments() == null ? null : getArguments().getParcelable("media_sdk_param");
        return config != null ? config : new SSZMediaGlobalConfig();
    }

    public void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    public void showToast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** The picked video can't be read (code from VideoDurationUtils.checkVideo). */
    public void showVideoCheckError(int code) {
        // Every code shows the same unsupported-video text.
        showToast(getString(R.string.media_sdk_toast_video_unsupported));
    }

    public void setLoadingVisible(boolean visible) {
        // Null before onCreateView, and the call then does nothing.
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
