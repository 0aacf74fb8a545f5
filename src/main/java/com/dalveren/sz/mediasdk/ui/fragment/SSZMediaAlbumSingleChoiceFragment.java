/*
 * Runs a single-choice media picker page that holds one gallery child fragment, a top bar and a
 * folder popup, and routes folder and media load callbacks into them. GalleryController holds the
 * selection state and answers the gallery's questions, so createFragments depends on the
 * galleryController that onCreate builds. Titles in the top bar are shortened, and titleToPathMap
 * maps each shortened title back to the full folder name so findFolder can resolve it. A chosen
 * media either goes through optional compression and then cropping (source 5) or is posted as a
 * MediaAlbumClickEvent on EventBus. Almost every method first lets the static perfEntry hook
 * handle the call and return its result instead.
 */
package com.dalveren.sz.mediasdk.ui.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.garena.android.appkit.tools.StringTools;
import com.dalveren.br.R;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceMonitor;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateEntity;
import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent;
import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2;
import com.dalveren.sz.mediasdk.mediautils.utils.StringUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;
import com.dalveren.sz.mediasdk.mediautils.utils.view.TextViewUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewMeasureUtils;
import com.dalveren.sz.mediasdk.photo.PhotoPickerConfigManager;
import com.dalveren.sz.mediasdk.photo.config.SSZPhotoPickerConfig;
import com.dalveren.sz.mediasdk.sticker.crop.CropListener;
import com.dalveren.sz.mediasdk.sticker.crop.StickerCropHelper;
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel;
import com.dalveren.sz.mediasdk.ui.uti.CompressTargetInfo;
import com.dalveren.sz.mediasdk.ui.uti.MediaCompressor;
import com.dalveren.sz.mediasdk.ui.uti.VideoDurationUtils;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.folderwindow.FolderPopupWindow;
import com.dalveren.sz.mediasdk.ui.view.gallery.GalleryController;
import com.dalveren.sz.mediasdk.ui.view.gallery.GalleryPathStore;
import com.dalveren.sz.mediasdk.ui.view.topbar.MediaTemplatePickTopBar;
import com.dalveren.sz.mediasdk.ui.view.topbar.TopBar;
import com.dalveren.sz.mediasdk.util.ConfigUtils;
import com.dalveren.sz.mediasdk.util.MediaTypeUtils;
import com.dalveren.sz.mediasdk.util.track.SSZTrackUtils;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.mediasdk.util.JobUtils;

import bolts.Task;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SSZMediaAlbumSingleChoiceFragment extends BackPressibleFragment {
    /**
     * Built by createTopBarView as a MediaTemplatePickTopBar. Its album title view shows the
     * shortened folder name and anchors the folder popup.
     */
    public TopBar topBar; //top
    /**
     * Last cursor passed to onFolderCursorLoaded. It is kept so that a popup created later by
     * initFolderWindow can bind it.
     */
    public Cursor folderCursor;
    /**
     * Created lazily through toggleFolderWindow and initFolderWindow. It stays null until the
     * title is clicked while folders are ready, so onFolderCursorLoaded, onFoldersLoaded and
     * findFolder check it first.
     */
    public FolderPopupWindow folderWindow;

    /**
     * Read from the from_source argument. In onMediaChosen the value 5 sends a chosen media to
     * compression and cropping, and any other value posts a click event.
     */
    public int fromSource;
    public int mediaType;
    /**
     * Lower video duration limit in milliseconds, read from min_duration. isMediaValid compares it
     * to media.getDuration(), and divides it by 1000 for the tip.
     */
    public long minDuration;
    /**
     * From can_change_folder, default false. It gates title clicks and chooses the plural photo
     * title in getTitleForMediaType.
     */
    public boolean canChangeFolder;
    /**
     * Created on the first cropMedia call and then reused. While it is non-null,
     * onMediaAlbumClickEvent finishes the activity.
     */
    public StickerCropHelper cropper;

    /**
     * Set by createFragments. onPageHidden and onResumeFragment null-check it; the other
     * forwarding methods assume it exists.
     */
    public MediaGalleryFragment mediaFragment;

    /**
     * Built in onCreate with selectMode 0. It is released and set to null in onDestroy.
     */
    public GalleryController<MediaEditBottomBarEntity> galleryController;
    /**
     * Created empty in initData and cleared and nulled in onDestroy. syncSelectedMedia hands this
     * same list object to galleryController.
     */
    public List<SSZLocalMedia> selectedMediaList;
    /**
     * Created empty in initData. checkSelectList clears the paths of entries whose file is no
     * longer valid.
     */
    public List<SSZMediaTemplateEntity> templateList;

    /**
     * Length passed to TextViewUtils.getLimitString for every title this page writes into the top
     * bar or the popup.
     */
    public int titleMaxLength = 16;
    // Maps the shortened title shown in the top bar back to the full folder name
    public HashMap<String, String> titleToPathMap = new HashMap<>();
    /**
     * Written by checkSelectList from its background runnable. It is only replaced while its value
     * is -1.
     */
    public int firstInvalidIndex = 0;

    /**
     * Static hook checked at the start of each method. When it is null, the ShPerfB and ShPerfC
     * guards are skipped and the method's own body runs.
     */
    public static IAFz3z perfEntry;

    /**
     * Takes copies of both lists and checks them on a runnable passed to runInBackground. Template
     * paths whose file is invalid or absent from GalleryPathStore are cleared, and selected paths
     * whose file is invalid are cleared. Returns at once if either list is null, as after
     * onDestroy.
     */
    @Override
    public void checkSelectList() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 21, new Class[0], Void.TYPE).on) {
            return;
        }
        MediaLogger.info("SSZMediaAlbumSingleChoiceFragment", "checkSelectList");
        if (this.templateList == null || this.selectedMediaList == null) {
            return;
        }
        // ArrayList copies give the loop stable lists even if the fields are later cleared or
        // nulled. The elements are shared, so setPath("") changes the originals.
        final List<SSZMediaTemplateEntity> templates = new ArrayList<>(this.templateList);
        final List<SSZLocalMedia> selected = new ArrayList<>(this.selectedMediaList);
        runInBackground(new Runnable() {
            public static IAFz3z perfEntry;

            @Override
            public void run() {
                IAFz3z entry = perfEntry;
                if (entry != null && ((Boolean) ShPerfB.perf(new Object[0], this, entry, false, 1, new Class[0],
                        Void.TYPE)[0]).booleanValue()) {
                    return;
                }
                // The thread CPU time taken here is reported after the loop. TraceMonitor begin
                // and end run only when the runnable is on the main looper.
                long startTime = SystemClock.currentThreadTimeMillis();
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceMonitor.begin("run",
                            "com/dalveren/sz/mediasdk/ui/fragment/SSZMediaAlbumSingleChoiceFragment$1", "runnable");
                }
                // One index walks both copies together, so the selected media at each template
                // position is checked too. Only paths that are non-empty are tested.
                int index = 0;
                while (index < templates.size()) {
                    SSZMediaTemplateEntity entity = templates.get(index);
                    if (entity != null && entity.getData() != null
                            && !TextUtils.isEmpty(entity.getData().getPath())) {
                        File file = new File(entity.getData().getPath());
                        // Clear template paths whose file is gone or no longer known to the gallery
                        if (!FileUtils2.isValidFile(file)
                                || !GalleryPathStore.getInstance().paths.contains(file.getPath())) {
                            templates.get(index).getData().setPath("");
                            SSZMediaAlbumSingleChoiceFragment fragment = SSZMediaAlbumSingleChoiceFragment.this;
                            // firstInvalidIndex keeps an earlier value unless that value is -1.
                            // Example: starting at -1 with invalid templates at 2 and 4, index 2
                            // sets it to 2, and index 4 finds 2 and keeps it.
                            int invalidIndex = fragment.firstInvalidIndex;
                            if (invalidIndex == -1) {
                                invalidIndex = index;
                            }
                            fragment.firstInvalidIndex = invalidIndex;
                        }
                    }
                    // Selected media are checked only with FileUtils2.isValidFile, not against
                    // GalleryPathStore's paths.
                    SSZLocalMedia media = selected.get(index);
                    if (media != null && !TextUtils.isEmpty(media.getPath())
                            && !FileUtils2.isValidFile(new File(media.getPath()))) {
                        selected.get(index).setPath("");
                    }
                    index++;
                }
                if (onMainThread) {
                    TraceMonitor.end("run",
                            "com/dalveren/sz/mediasdk/ui/fragment/SSZMediaAlbumSingleChoiceFragment$1", "runnable");
                }
                // Reports the CPU time taken before the loop, whichever thread ran it.
                CpuAsmEntry.asmRunnableEntry(startTime,
                        "java/lang/Object-com/dalveren/sz/mediasdk/ui/fragment/SSZMediaAlbumSingleChoiceFragment$1");
            }
        });
    }

    /**
     * Builds the page's single child: a MediaGalleryFragment in single mode whose callback answers
     * from galleryController or from this fragment. mediaFragment is set here, which the
     * forwarding methods below rely on.
     */
    @Override
    public ArrayList<Fragment> createFragments() {
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] result = (Object[]) ShPerfB.perf(new Object[0], this, entry, false, 25, new Class[0],
                    ArrayList.class);
            if (((Boolean) result[0]).booleanValue()) {
                return (ArrayList) result[1];
            }
        }
        ArrayList<Fragment> arrayList = new ArrayList<>();
        // Passes galleryController.selectMode (0 from onCreate), the media type from the
        // arguments, pageFrom, darkColor and the job id fragment.
        MediaGalleryFragment galleryFragment = MediaGalleryFragment.newInstance(this.galleryController.selectMode,
                getJobIdFragment(), this.mediaType, this.pageFrom, 1, this.darkColor, 0);
        this.mediaFragment = galleryFragment;
        galleryFragment.singleMode = true;
        // The gallery reaches this page only through these methods. Most of them delegate straight
        // to galleryController, and each first checks the callback's own perfEntry hook.
        galleryFragment.callback = new MediaGalleryFragment.GalleryCallback() {
            public static IAFz3z perfEntry;

            @Override
            public boolean isSelected(String path) {
                AFz2aModel model = ShPerfA.perf(new Object[]{path}, this, perfEntry, false, 3,
                        new Class[]{String.class}, Boolean.TYPE);
                if (model.on) {
                    return ((Boolean) model.result).booleanValue();
                }
                return SSZMediaAlbumSingleChoiceFragment.this.galleryController.isSelected(path);
            }

            @Override
            public boolean canSelect(SSZLocalMedia media) {
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                        .on(new Object[]{media}, this, perfEntry, false, 2, new Class[]{SSZLocalMedia.class},
                                Boolean.TYPE)) {
                    return ((Boolean) ShPerfC.perf(new Object[]{media}, this, perfEntry, false, 2,
                            new Class[]{SSZLocalMedia.class}, Boolean.TYPE)).booleanValue();
                }
                return SSZMediaAlbumSingleChoiceFragment.this.galleryController.canSelect(media);
            }

            @Override
            public int getSelectIndex(String path) {
                AFz2aModel model = ShPerfA.perf(new Object[]{path}, this, perfEntry, false, 9,
                        new Class[]{String.class}, Integer.TYPE);
                if (model.on) {
                    return ((Integer) model.result).intValue();
                }
                return SSZMediaAlbumSingleChoiceFragment.this.galleryController.getSelectIndex(path);
            }

            @Override
            public SSZLocalMediaFolder findFolder(String name) {
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                        .on(new Object[]{name}, this, perfEntry, false, 8, new Class[]{String.class},
                                SSZLocalMediaFolder.class)) {
                    return (SSZLocalMediaFolder) ShPerfC.perf(new Object[]{name}, this, perfEntry, false, 8,
                            new Class[]{String.class}, SSZLocalMediaFolder.class);
                }
                // Goes through the static findFolder, so a shortened title is mapped back to its
                // full folder name before the popup lookup.
                return SSZMediaAlbumSingleChoiceFragment.findFolder(SSZMediaAlbumSingleChoiceFragment.this, name);
            }

            @Override
            public void onMediaClick(SSZLocalMediaFolder folder, List<SSZLocalMedia> list, int position,
                                     SSZLocalMedia media) {
                if (ShPerfA.perf(new Object[]{folder, list, new Integer(position), media}, this, perfEntry, false,
                        18, new Class[]{SSZLocalMediaFolder.class, List.class, Integer.TYPE, SSZLocalMedia.class},
                        Void.TYPE).on) {
                    return;
                }
                SSZMediaAlbumSingleChoiceFragment.this.galleryController.onMediaClick(folder, list, media, position);
            }

            @Override
            public int getMaxSelectNum() {
                IAFz3z entry2 = perfEntry;
                if (entry2 != null) {
                    Object[] result = (Object[]) ShPerfB.perf(new Object[0], this, entry2, false, 7,
                            new Class[0], Integer.TYPE);
                    if (((Boolean) result[0]).booleanValue()) {
                        return ((Integer) result[1]).intValue();
                    }
                }
                return SSZMediaAlbumSingleChoiceFragment.this.galleryController.getMaxSelectNum();
            }

            @Override
            public long getGalleryViewMinDuration() {
                AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], Long.TYPE);
                if (model.on) {
                    return ((Long) model.result).longValue();
                }
                // The lower bound comes from min_duration. The upper bound below is the same
                // 600000 ms that isMediaValid applies.
                return SSZMediaAlbumSingleChoiceFragment.this.minDuration;
            }

            @Override
            public String getAlbumTitle() {
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                        .on(new Object[0], this, perfEntry, false, 11, new Class[0], String.class)) {
                    return (String) ShPerfC.perf(new Object[0], this, perfEntry, false, 11, new Class[0], String.class);
                }
                // Returns the shortened title as displayed, not the full folder name. findFolder
                // maps it back through titleToPathMap.
                return SSZMediaAlbumSingleChoiceFragment.this.topBar.getAlbumTitleTv().getText().toString();
            }

            @Override
            public long getGalleryViewMaxDuration() {
                // Fixed at 600000 ms, which is ten minutes.
                return 600000L;
            }

            @Override
            public void enableFolderSwitch() {
                IAFz3z entry2 = perfEntry;
                if (entry2 != null && ((Boolean) ShPerfB
                        .perf(new Object[0], this, entry2, false, 13, new Class[0], Void.TYPE)[0]).booleanValue()) {
                    return;
                }
                // Lets the gallery turn title clicks back on, for example after it has finished
                // loading.
                SSZMediaAlbumSingleChoiceFragment.this.topBar.setTitleEnable(true);
            }

            @Override
            public String getTemplateId() {
                // No template applies on this page, so the id is always empty.
                return "";
            }

            @Override
            public void disableFolderSwitch() {
                if (ShPerfA.perf(new Object[0], this, perfEntry, false, 15, new Class[0], Void.TYPE).on) {
                    return;
                }
                SSZMediaAlbumSingleChoiceFragment.this.topBar.setTitleEnable(false);
            }

            @Override
            public void onLoadingChanged(boolean loading) {
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                        .on(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 14,
                                new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 14,
                            new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Loading and refreshing both drive the same loading indicator from the base page.
                SSZMediaAlbumSingleChoiceFragment.this.setLoadingVisible(loading);
            }

            @Override
            public void onRefreshingChanged(boolean loading) {
                if (perfEntry != null && ((Boolean) ShPerfB
                        .perf(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 1,
                                new Class[]{Boolean.TYPE}, Void.TYPE)[0]).booleanValue()) {
                    return;
                }
                SSZMediaAlbumSingleChoiceFragment.this.setLoadingVisible(loading);
            }

            @Override
            public void onMediaSelected(int position, SSZLocalMedia media) {
            }

            @Override
            public void onMediaUnselected(int position, SSZLocalMedia media) {
            }

            @Override
            public void onCheckSelectList() {
                IAFz3z entry2 = perfEntry;
                if (entry2 != null && ((Boolean) ShPerfB
                        .perf(new Object[0], this, entry2, false, 16, new Class[0], Void.TYPE)[0]).booleanValue()) {
                    return;
                }
                // Lets the gallery request the background path check described in checkSelectList.
                SSZMediaAlbumSingleChoiceFragment.this.checkSelectList();
            }

            @Override
            public void onSelectStateChanged(boolean state) {
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                        .on(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 20,
                                new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 20,
                            new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Pushes the select state to albumHelper with false as the second argument.
                SSZMediaAlbumSingleChoiceFragment.this.albumHelper.updateSelectState(state, false);
            }

            @Override
            public void onLoadFinished() {
            }

            @Override
            public int getTotalSelectCount() {
                AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 12, new Class[0], Integer.TYPE);
                if (model.on) {
                    return ((Integer) model.result).intValue();
                }
                return SSZMediaAlbumSingleChoiceFragment.this.galleryController.getTotalSelectCount();
            }

            @Override
            public void onMediaPreview(SSZLocalMedia media) {
            }
        };
        // Added at index 0, so it is the only page in the list.
        arrayList.add(0, galleryFragment);
        return arrayList;
    }

    /**
     * Creates the top bar in single mode with a title chosen for the media type. Title clicks open
     * the folder popup only while canChangeFolder is true, and closing reports tracking events and
     * finishes the activity.
     */
    @Override
    public View createTopBarView() {
        AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 33, new Class[0], View.class);
        if (model.on) {
            return (View) model.result;
        }
        this.topBar = new MediaTemplatePickTopBar(getContext());
        this.topBar.setMultiMode(false);
        this.topBar.setDefaultTitle(getTitleForMediaType(this.mediaType));
        // Title clicks start enabled only if folder switching is allowed. onFoldersLoaded and the
        // gallery callbacks can change this later.
        this.topBar.setTitleEnable(this.canChangeFolder);
        ((MediaTemplatePickTopBar) this.topBar).setMediaTemplatePickTopBarEventListener(
                new MediaTemplatePickTopBar.EventListener() {
            public static IAFz3z perfEntry;

            @Override
            public void onSecondaryActionClick() {
            }

            @Override
            public void onTitleClick() {
                if (ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Void.TYPE).on) {
                    return;
                }
                SSZMediaAlbumSingleChoiceFragment fragment = SSZMediaAlbumSingleChoiceFragment.this;
                // The same flag also sets the initial title enable state, and it is checked again
                // here on each click.
                if (fragment.canChangeFolder) {
                    fragment.toggleFolderWindow();
                }
            }

            @Override
            public void onActionClick() {
            }

            @Override
            public void onClose() {
                IAFz3z entry = perfEntry;
                if (entry != null && ((Boolean) ShPerfB
                        .perf(new Object[0], this, entry, false, 1, new Class[0], Void.TYPE)[0]).booleanValue()) {
                    return;
                }
                SSZMediaAlbumSingleChoiceFragment fragment = SSZMediaAlbumSingleChoiceFragment.this;
                // Reports a close click for video_library_page with the previous page tag and the
                // job id, then a page exit tagged with the media type name.
                TrackReporter.getInstance().reportCloseClick(
                        SSZTrackUtils.toTrackParam(JobUtils.getGlobalConfig(fragment.getJobIdFragment().getJobId())),
                        "video_library_page",
                        TrackUtils.getPrePageTag(fragment.getJobIdFragment().getJobId(), fragment.pageFrom),
                        fragment.getJobIdFragment().getJobId(), "", "video");
                TrackReporter.getInstance().reportPageExit(
                        ConfigUtils.getUserInfo(fragment.getJobIdFragment().getJobId()),
                        "video_library_page",
                        TrackUtils.getPrePageTag(fragment.getJobIdFragment().getJobId(), fragment.pageFrom),
                        fragment.getJobIdFragment().getJobId(),
                        TrackUtils.getMediaTypeName(fragment.mediaType));
                // Finishing the host activity closes the picker without a selection.
                fragment.getActivity().finish();
            }
        });
        return this.topBar.getView();
    }

    /**
     * Takes the folder cursor, moves it to its first row, and uses that row as the gallery's
     * default folder. The cursor is also stored for a popup that does not exist yet.
     */
    @Override
    public void onFolderCursorLoaded(Cursor cursor) {
        IAFz3z entry = perfEntry;
        if (entry != null && ((Boolean) ShPerfB
                .perf(new Object[]{cursor}, this, entry, false, 52, new Class[]{Cursor.class}, Void.TYPE)[0])
                .booleanValue()) {
            return;
        }
        // moveToFirst runs before both uses, so bindCursor and SSZLocalMediaFolder.valueOf see the
        // first row.
        cursor.moveToFirst();
        this.folderCursor = cursor;
        FolderPopupWindow window = this.folderWindow;
        if (window != null) {
            window.bindCursor(cursor);
        }
        this.mediaFragment.setDefaultFolder(SSZLocalMediaFolder.valueOf(cursor));
    }

    /**
     * Two hook checks guard the body. If the popup exists it gets the folder list and a shortened
     * media-type title, and the title is disabled when the first folder has no images.
     */
    @Override
    public void onFoldersLoaded(List<SSZLocalMediaFolder> list) {
        if (ShPerfA.perf(new Object[]{list}, this, perfEntry, false, 57, new Class[]{List.class}, Void.TYPE).on) {
            return;
        }
        if (!ShPerfA.perf(new Object[]{list}, this, perfEntry, false, 42, new Class[]{List.class}, Void.TYPE).on) {
            FolderPopupWindow window = this.folderWindow;
            if (window != null) {
                window.setFolders((ArrayList<SSZLocalMediaFolder>) list, TextViewUtils.getLimitString(
                        getTitleForMediaType(this.mediaType), this.titleMaxLength));
            }
            // A null or empty list leaves the title as it is. A first folder with getImageNum() ==
            // 0 turns title clicks off.
            if (list != null && list.size() > 0 && list.get(0).getImageNum() == 0) {
                this.topBar.setTitleEnable(false);
            }
        }
    }

    /**
     * Shows the shortened folder name, records the mapping back to the full name, and replaces the
     * gallery's media list. Each of the two hook checks can take over the call.
     */
    @Override
    public void onMediaListLoaded(String folderName, List<SSZLocalMedia> list) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                .on(new Object[]{folderName, list}, this, perfEntry, false, 56, new Class[]{String.class, List.class},
                        Void.TYPE)) {
            ShPerfC.perf(new Object[]{folderName, list}, this, perfEntry, false, 56, new Class[]{String.class, List.class},
                    Void.TYPE);
            return;
        }
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                .on(new Object[]{folderName, list}, this, perfEntry, false, 41, new Class[]{String.class, List.class},
                        Void.TYPE)) {
            ShPerfC.perf(new Object[]{folderName, list}, this, perfEntry, false, 41, new Class[]{String.class, List.class},
                    Void.TYPE);
            return;
        }
        String limitString = TextViewUtils.getLimitString(folderName, this.titleMaxLength);
        this.topBar.getAlbumTitleTv().setText(limitString);
        // Each shortened title maps to the last full name that produced it, so two long names that
        // shorten alike share one entry and the later one wins.
        this.titleToPathMap.put(limitString, folderName);
        this.mediaFragment.setMediaList(folderName, list);
    }

    /**
     * Does the same title bookkeeping as onMediaListLoaded, but appends this page of media instead
     * of replacing the list.
     */
    @Override
    public void onMediaPageLoaded(String folderName, List<SSZLocalMedia> list, int page) {
        if (ShPerfA.perf(new Object[]{folderName, list, new Integer(page)}, this, perfEntry, false, 60,
                new Class[]{String.class, List.class, Integer.TYPE}, Void.TYPE).on) {
            return;
        }
        String limitString = TextViewUtils.getLimitString(folderName, this.titleMaxLength);
        this.topBar.getAlbumTitleTv().setText(limitString);
        this.titleToPathMap.put(limitString, folderName);
        this.mediaFragment.appendMediaList(folderName, list, page);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                .on(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 59,
                        new Class[]{Boolean.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 59,
                    new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Forwards the loading state to the gallery, which needs mediaFragment to exist.
        this.mediaFragment.onLoadingChanged(loading);
    }

    @Override
    public void onMediaRefresh() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 63, new Class[0], Void.TYPE).on) {
            return;
        }
        // Lets the gallery react to a media refresh signalled by the base page.
        this.mediaFragment.onMediaRefresh();
    }

    @Override
    public void onPageHidden() {
        IAFz3z entry = perfEntry;
        if (entry != null && ((Boolean) ShPerfB
                .perf(new Object[0], this, entry, false, 22, new Class[0], Void.TYPE)[0]).booleanValue()) {
            return;
        }
        // mediaFragment may still be null before createFragments, in which case hiding is skipped.
        MediaGalleryFragment mediaGalleryFragment = this.mediaFragment;
        if (mediaGalleryFragment != null) {
            mediaGalleryFragment.onPageHidden();
        }
    }

    @Override
    public void onResumeFragment() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                .on(new Object[0], this, perfEntry, false, 20, new Class[0], Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 20, new Class[0], Void.TYPE);
            return;
        }
        // Skipped while mediaFragment is null, as in onPageHidden.
        MediaGalleryFragment mediaGalleryFragment = this.mediaFragment;
        if (mediaGalleryFragment != null) {
            mediaGalleryFragment.onResumeFragment();
        }
    }

    @Override
    public void onSelectChanged(boolean selected) {
        if (perfEntry != null && ((Boolean) ShPerfB
                .perf(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 19,
                        new Class[]{Boolean.TYPE}, Void.TYPE)[0]).booleanValue()) {
            return;
        }
        // Forwards the new select state to the gallery.
        this.mediaFragment.onSelectChanged(selected);
    }

    @Override
    public void refreshGallery() {
        IAFz3z entry = perfEntry;
        if (entry != null && ((Boolean) ShPerfB
                .perf(new Object[0], this, entry, false, 55, new Class[0], Void.TYPE)[0]).booleanValue()) {
            return;
        }
        // Reloads the gallery with true as its argument.
        this.mediaFragment.reload(true);
    }

    @Override
    public View getEmptyView() {
        // This page shows no empty-state view.
        return null;
    }

    @Override
    public int getMediaType() {
        return this.mediaType;
    }

    /**
     * Picks the default title. Image types get the plural photo title when folders can change and
     * the singular one otherwise, video types get the video title, and any other type gets the
     * gallery title.
     */
    public String getTitleForMediaType(int type) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                .on(new Object[]{new Integer(type)}, this, perfEntry, false, 26, new Class[]{Integer.TYPE},
                        String.class)) {
            return (String) ShPerfC
                    .perf(new Object[]{new Integer(type)}, this, perfEntry, false, 26, new Class[]{Integer.TYPE},
                            String.class);
        }
        if (MediaTypeUtils.isImage(type)) {
            return this.canChangeFolder ? StringTools.getString(R.string.media_sdk_title_photos)
                    : StringTools.getString(R.string.media_sdk_title_photo);
        }
        if (MediaTypeUtils.isVideo(type)) {
            return StringTools.getString(R.string.media_sdk_title_video);
        }
        return StringTools.getString(R.string.media_sdk_title_gallery);
    }

    /**
     * Returns the position of the first selected media with this path. Returns -1 for an
     * empty or null path, an empty list, or no match.
     */
    public final int findMediaIndex(String path) {
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] result = (Object[]) ShPerfB
                    .perf(new Object[]{path}, this, entry, false, 28, new Class[]{String.class}, Integer.TYPE);
            if (((Boolean) result[0]).booleanValue()) {
                return ((Integer) result[1]).intValue();
            }
        }
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        // Compares paths with String.equals in list order, so the first duplicate wins. An entry
        // with a null path never matches.
        if (this.selectedMediaList.size() > 0) {
            for (int index = 0; index < this.selectedMediaList.size(); index++) {
                if (path.equals(this.selectedMediaList.get(index).getPath())) {
                    return index;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Static form of findMediaIndex that takes the fragment explicitly. After its own hook check
     * it only delegates.
     */
    public static int findMediaIndexFor(SSZMediaAlbumSingleChoiceFragment fragment, String path) {
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] result = (Object[]) ShPerfB
                    .perf(new Object[]{fragment, path}, null, entry, true, 16,
                            new Class[]{SSZMediaAlbumSingleChoiceFragment.class, String.class}, Integer.TYPE);
            if (((Boolean) result[0]).booleanValue()) {
                return ((Integer) result[1]).intValue();
            }
        }
        return fragment.findMediaIndex(path);
    }

    /**
     * Resolves a title to a folder in the popup. titleToPathMap turns a shortened title back into
     * the full folder name, and a name with no entry is used as given. Returns null while the
     * popup has not been created.
     */
    public static SSZLocalMediaFolder findFolder(SSZMediaAlbumSingleChoiceFragment fragment, String name) {
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] result = (Object[]) ShPerfB
                    .perf(new Object[]{fragment, name}, null, entry, true, 7,
                            new Class[]{SSZMediaAlbumSingleChoiceFragment.class, String.class},
                            SSZLocalMediaFolder.class);
            if (((Boolean) result[0]).booleanValue()) {
                return (SSZLocalMediaFolder) result[1];
            }
        }
        // A null fragment throws NullPointerException here, before any field is read.
        Objects.requireNonNull(fragment);
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                .on(new Object[]{name}, fragment, perfEntry, false, 32, new Class[]{String.class},
                        SSZLocalMediaFolder.class)) {
            return (SSZLocalMediaFolder) ShPerfC
                    .perf(new Object[]{name}, fragment, perfEntry, false, 32,
                            new Class[]{String.class}, SSZLocalMediaFolder.class);
        } else if (fragment.folderWindow != null) {
            // getOrDefault needs API 24, so older devices take the containsKey and get branch.
            // Both give the mapped full name, or the name unchanged when there is no entry.
            return fragment.folderWindow
                    .findFolder(Build.VERSION.SDK_INT >= 24 ? fragment.titleToPathMap.getOrDefault(name, name)
                            : fragment.titleToPathMap.containsKey(name) ? fragment.titleToPathMap.get(name) : name);
        } else {
            return null;
        }
    }

    /**
     * Decides whether a media can be accepted. The file must exist, and a video must pass
     * VideoDurationUtils.checkVideo and last from minDuration to 600000 ms inclusive. Each failure
     * shows a toast or tip on the fragment and returns false.
     */
    public static boolean isMediaValid(SSZMediaAlbumSingleChoiceFragment fragment, SSZLocalMedia media) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                .on(new Object[]{fragment, media}, null, perfEntry, true, 17,
                        new Class[]{SSZMediaAlbumSingleChoiceFragment.class, SSZLocalMedia.class}, Boolean.TYPE)) {
            return ((Boolean) ShPerfC
                    .perf(new Object[]{fragment, media}, null, perfEntry, true, 17,
                            new Class[]{SSZMediaAlbumSingleChoiceFragment.class, SSZLocalMedia.class}, Boolean.TYPE))
                    .booleanValue();
        }
        Objects.requireNonNull(fragment);
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] result = (Object[]) ShPerfB
                    .perf(new Object[]{media}, fragment, entry, false, 34,
                            new Class[]{SSZLocalMedia.class}, Boolean.TYPE);
            if (((Boolean) result[0]).booleanValue()) {
                return ((Boolean) result[1]).booleanValue();
            }
        }
        // media.getPath() is passed straight to File, so a media reaching this check needs a path.
        // A missing file shows the file-deleted toast.
        if (!new File(media.getPath()).exists()) {
            fragment.showToast(StringTools.getString(R.string.media_sdk_toast_file_deleted));
            return false;
        }
        // A media counts as video when its picture type starts with "video". Other types skip both
        // video checks.
        boolean startsWith = media.getPictureType().startsWith("video");
        if (startsWith) {
            int checkResult = VideoDurationUtils.checkVideo(media.getPath());
            // Any result other than 1 is handed to showVideoCheckError, which chooses the message.
            if (checkResult != 1) {
                fragment.showVideoCheckError(checkResult);
                return false;
            }
        }
        long minDurationMs = fragment.minDuration;
        // Both bounds are inclusive. Example: with minDuration 3000, a 2500 ms video fails and the
        // tip shows 3 and 600 seconds, while 3000 ms and 600000 ms both pass. The division is
        // integer division, so 2500 would show as 2.
        if (startsWith && (media.getDuration() < minDurationMs || media.getDuration() > 600000L)) {
            fragment.galleryController.showDurationTip(minDurationMs / 1000L, 600L);
            return false;
        }
        return true;
    }

    @Override
    public void initView() {
        IAFz3z entry = perfEntry;
        if (entry != null && ((Boolean) ShPerfB
                .perf(new Object[0], this, entry, false, 49, new Class[0], Void.TYPE)[0]).booleanValue()) {
            return;
        }
        // bottomView belongs to the base page, and only its visibility changes here.
        View view = this.bottomView;
        if (view != null) {
            // GONE, so the bottom bar takes no space on this page.
            view.setVisibility(View.GONE);
        }
    }

    // 唯一选择控制方法
    public void onMediaChosen(SSZLocalMedia media, int position, boolean selected) {
        // A hook result for the whole call replaces all the work. Otherwise source 5 takes the
        // crop path, and every other source posts a click event.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                .on(new Object[]{media, new Integer(position), new Byte(selected ? (byte) 1 : (byte) 0)}, this,
                        perfEntry, false, 38, new Class[]{SSZLocalMedia.class, Integer.TYPE, Boolean.TYPE},
                        Void.TYPE)) {
            ShPerfC
                    .perf(new Object[]{media, new Integer(position), new Byte(selected ? (byte) 1 : (byte) 0)}, this,
                            perfEntry, false, 38, new Class[]{SSZLocalMedia.class, Integer.TYPE, Boolean.TYPE},
                            Void.TYPE);
        } else if (this.fromSource == 5) {
            // For source 5 the key event is reported before the size check, whichever branch
            // follows.
            KeyEventHandler.INSTANCE.report("FinishSelectAssets", "1", "0");
            SSZPhotoPickerConfig config = PhotoPickerConfigManager.instance.getConfig(getJobIdFragment().getJobId());
            // With no config, a max length of zero or less, or both sides within the bound, the
            // media goes straight to cropping. Example: with max 1080, a 1080x720 image is cropped
            // as it is, while a 1440x1080 image is compressed first.
            if (config == null || config.getMaxLength() <= 0 ||
                    (media.getWidth() <= config.getMaxLength() && media.getHeight() <= config.getMaxLength())) {
                cropMedia(media);
            } else {
                int maxLength = config.getMaxLength();
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                        .on(new Object[]{media, new Integer(position), new Integer(maxLength)}, this, perfEntry, false,
                                23, new Class[]{SSZLocalMedia.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{media, new Integer(position), new Integer(maxLength)}, this,
                            perfEntry, false, 23, new Class[]{SSZLocalMedia.class, Integer.TYPE, Integer.TYPE},
                            Void.TYPE);
                } else {
                    // Oversized images are compressed to the configured bound before cropping
                    ArrayList<SSZLocalMedia> arrayList = new ArrayList<>();
                    arrayList.add(media);
                    // CropAfterCompressListener receives this fragment and the media, so the step
                    // after compression can reach both.
                    MediaCompressor compressor = new MediaCompressor(getActivity(), 0,
                            getJobIdFragment().getJobId(), true);
                    compressor.compressListener = new CropAfterCompressListener(this, media);
                    compressor.setMediaList(arrayList);
                    StringBuilder sb = new StringBuilder();
                    sb.append("_");
                    sb.append(maxLength);
                    // Both sides target maxLength, the third value is maxLength + 2, and the tag
                    // is "_" plus maxLength. With 1080 these are 1080, 1080, 1082 and "_1080".
                    compressor.targetInfo = new CompressTargetInfo(maxLength, maxLength, maxLength + 2, "", true,
                            sb.toString());
                    compressor.start();
                }
            }
        } else {
            // 选择普通媒体
            if (media != null) {
                // A null media posts nothing. The event carries the media, position, source,
                // whether it was added, and the host activity.
                MediaAlbumClickEvent event = new MediaAlbumClickEvent();
                event.localMedia = media;
                event.position = position;
                event.source = this.fromSource;
                event.added = selected;
                event.activity = getActivity();
                // This fragment subscribes to the same event type, so the post also comes back to
                // onMediaAlbumClickEvent on the main thread.
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * One callback instance is shared by every cropMedia call. It holds this fragment only through
     * a weak reference.
     */
    public CropCallback cropCallback = new CropCallback(this);

    /**
     * Crops the compressed file when getCompressPath is non-empty, otherwise the original path. A
     * null media does nothing, and the StickerCropHelper is created once and reused.
     */
    public final void cropMedia(SSZLocalMedia media) {
        if (ShPerfA.perf(new Object[] {media}, this, perfEntry, false, 66, new Class[] {SSZLocalMedia.class}, Void.TYPE).on) {
            return;
        }
        if (media != null) {
            String path = media.getPath();
            if (!TextUtils.isEmpty(media.getCompressPath())) {
                path = media.getCompressPath();
            }
            if (this.cropper == null) {
                this.cropper = new StickerCropHelper();
            }
            // getActivity() supplies both the context and its fragment manager, so this runs only
            // while the fragment is attached.
            this.cropper.startCrop(getActivity(), getActivity().getSupportFragmentManager(), path, this.cropCallback, JobUtils.getGlobalConfig(getJobIdFragment().getJobId()), 1, getJobIdFragment().getJobId());
        }
    }

    /**
     * Receives crop events, and only onCropResult acts; the other methods are empty. Through the
     * weak reference the fragment can be collected while a crop is pending, and a later result is
     * then dropped.
     */
    public class CropCallback implements CropListener {
        public static IAFz3z perfEntry;
        public WeakReference<SSZMediaAlbumSingleChoiceFragment> fragmentRef;

        public CropCallback(SSZMediaAlbumSingleChoiceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCropStart() {}

        @Override
        public void onCropResult(@NonNull String cropPath, boolean flag) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{cropPath, new Byte(flag ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 2, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                ShPerfC.perf(new Object[]{cropPath, new Byte(flag ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 2, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // A null fragment means it was collected, so the result is ignored.
            SSZMediaAlbumSingleChoiceFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                IAFz3z entry = SSZMediaAlbumSingleChoiceFragment.perfEntry;
                if (entry != null && (Boolean) ShPerfB.perf(new Object[]{fragment, cropPath, new Byte(flag ? (byte) 1 : (byte) 0)}, null, entry, true, 10, new Class[]{SSZMediaAlbumSingleChoiceFragment.class, String.class, Boolean.TYPE}, Void.TYPE)[0]) {
                    return;
                }
                if (ShPerfC.checkNotNull(SSZMediaAlbumSingleChoiceFragment.perfEntry) && ShPerfC.on(new Object[]{cropPath, new Byte(flag ? (byte) 1 : (byte) 0)}, fragment, SSZMediaAlbumSingleChoiceFragment.perfEntry, false, 35, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{cropPath, new Byte(flag ? (byte) 1 : (byte) 0)}, fragment, SSZMediaAlbumSingleChoiceFragment.perfEntry, false, 35, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // CroppedMediaLoader runs in the background with the crop path and flag.
                // CroppedMediaPickContinuation then runs on the UI thread with the fragment.
                Task.callInBackground(new CroppedMediaLoader(fragment, cropPath, flag)).continueWith(new CroppedMediaPickContinuation(fragment), Task.UI_THREAD_EXECUTOR);
            }
        }

        @Override
        public void onCropCancel() {}

        @Override
        public void onCropFail() {}

        @Override
        public void onLoading(boolean loading) {}

        @Override
        public void onProductCropResult(@NonNull String cropPath, boolean flag, SSZMediaProductStickerModel model) {}
    }

    /**
     * Measures the popup content at the popup's own width and height, updates its layout, marks
     * the title as expanded, and drops the popup below the album title with gravity 8388611, which
     * is Gravity.START.
     */
    public void showFolderWindow() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 68, new Class[0], Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 68, new Class[0], Void.TYPE);
            return;
        }
        // The content is measured before updateLayout and showAsDropDown, so both work with a
        // measured view.
        this.folderWindow.getContentView().measure(ViewMeasureUtils.getMeasureSpec(this.folderWindow.getWidth()), ViewMeasureUtils.getMeasureSpec(this.folderWindow.getHeight()));
        this.folderWindow.updateLayout();
        TopBar bar = this.topBar;
        if (bar != null) {
            bar.setFolderExpanded(true);
        }
        androidx.core.widget.PopupWindowCompat.showAsDropDown(this.folderWindow, this.topBar.getAlbumTitleTv(), 0, 0, 8388611);
    }

    /**
     * Does nothing until albumHelper.folderListReady is true. Then it creates the popup on first
     * use, dismisses it if it is showing and shows it otherwise, keeping the title's expanded
     * state in step.
     */
    public void toggleFolderWindow() {
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] value = (Object[]) ShPerfB.perf(new Object[0], this, entry, false, 67, new Class[0], Void.TYPE);
            if (((Boolean) value[0]).booleanValue()) {
                return;
            }
        }
        if (albumHelper.folderListReady) {
            if (this.folderWindow == null) {
                initFolderWindow();
            }
            if (this.folderWindow.isShowing()) {
                // dismiss also triggers the dismiss listener from initFolderWindow, which sets the
                // title collapsed too; both set false.
                this.folderWindow.dismiss();
                TopBar bar = this.topBar;
                if (bar != null) {
                    bar.setFolderExpanded(false);
                    return;
                }
                return;
            }
            showFolderWindow();
        }
    }

    /**
     * Creates the popup at the content layout height minus the top bar height, or 0 if either view
     * is null. For example, 1800 minus 150 gives 1650. It then binds any stored cursor and
     * attaches the dismiss and folder-select listeners.
     */
    public void initFolderWindow() {
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] value = (Object[]) ShPerfB.perf(new Object[0], this, entry, false, 46, new Class[0], Void.TYPE);
            if (((Boolean) value[0]).booleanValue()) {
                return;
            }
        }
        View view = this.contentLayout;
        int height = 0;
        if (view != null) {
            if (this.topBarLayout != null) {
                height = view.getHeight() - this.topBarLayout.getHeight();
            }
        }
        this.folderWindow = new FolderPopupWindow(getContext(), true, false, height);
        // Runs on the new popup before the cursor and the listeners below are attached.
        initFolderWindowListener();
        Cursor cursor = this.folderCursor;
        if (cursor != null) {
            // A cursor that arrived before the popup existed is bound now. Later cursors are bound
            // in onFolderCursorLoaded.
            this.folderWindow.bindCursor(cursor);
        }
        this.folderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static IAFz3z perfEntry;

            @Override
            public void onDismiss() {
                IAFz3z entry2 = perfEntry;
                if (entry2 != null && ((Boolean) ShPerfB.perf(new Object[0], this, entry2, false, 1, new Class[0], Void.TYPE)[0]).booleanValue()) {
                    return;
                }
                // Collapses the title however the popup closes, including outside touches as well
                // as toggleFolderWindow.
                TopBar bar = SSZMediaAlbumSingleChoiceFragment.this.topBar;
                if (bar != null) {
                    bar.setFolderExpanded(false);
                }
            }
        });
        this.folderWindow.folderSelectListener = new FolderPopupWindow.OnFolderSelectListener() {
            public static IAFz3z perfEntry;

            @Override
            public void onFolderSelected(int position, SSZLocalMediaFolder folder) {
                if (perfEntry != null && ((Boolean) ShPerfB.perf(new Object[]{new Integer(position), folder}, this, perfEntry, false, 1, new Class[]{Integer.TYPE, SSZLocalMediaFolder.class}, Void.TYPE)[0]).booleanValue()) {
                    return;
                }
                // albumHelper records the full folder name before any hook check, so it is updated
                // even when a hook handles the rest.
                SSZMediaAlbumSingleChoiceFragment.this.albumHelper.currentFolderName = folder.getName();
                SSZMediaAlbumSingleChoiceFragment fragment = SSZMediaAlbumSingleChoiceFragment.this;
                if (!ShPerfA.perf(new Object[]{fragment, new Integer(position), folder}, null, SSZMediaAlbumSingleChoiceFragment.perfEntry, true, 3, new Class[]{SSZMediaAlbumSingleChoiceFragment.class, Integer.TYPE, SSZLocalMediaFolder.class}, Void.TYPE).on) {
                    Objects.requireNonNull(fragment);
                    if (SSZMediaAlbumSingleChoiceFragment.perfEntry == null
                            || !((Boolean) ShPerfB.perf(new Object[]{new Integer(position), folder}, fragment, SSZMediaAlbumSingleChoiceFragment.perfEntry, false, 37, new Class[]{Integer.TYPE, SSZLocalMediaFolder.class}, Void.TYPE)[0]).booleanValue()) {
                        // An empty name leaves the title and map unchanged, but the gallery still
                        // switches to the folder at this position.
                        if (!StringUtils.isEmpty(folder.getName())) {
                            String limitString = TextViewUtils.getLimitString(folder.getName(), fragment.titleMaxLength);
                            fragment.topBar.getAlbumTitleTv().setText(limitString);
                            fragment.titleToPathMap.put(limitString, folder.getName());
                        }
                        fragment.mediaFragment.switchFolder(folder, position);
                    }
                }
            }

            @Override
            public void onFolderChecked(SSZLocalMediaFolder folder) {
            }
        };
    }

    /**
     * Empty hook called from initFolderWindow right after the popup is created.
     */
    public void initFolderWindowListener() {
    }

    /**
     * Makes galleryController.selectedList the same list object as selectedMediaList, so both see
     * one list. The list is then pushed to the gallery, which refreshes its selection marks.
     */
    public final void syncSelectedMedia() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 51, new Class[0], Void.TYPE).on) {
            return;
        }
        List list = this.galleryController.selectedList = this.selectedMediaList;
        this.mediaFragment.setSelectedList(list);
        this.mediaFragment.refreshSelection();
    }

    /**
     * Starts both lists empty so that checkSelectList, findMediaIndex and syncSelectedMedia have
     * lists to read.
     */
    @Override
    public void initData() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 45, new Class[0], Void.TYPE).on) {
            return;
        }
        this.selectedMediaList = new ArrayList<>();
        this.templateList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{bundle}, this, perfEntry, false, 53, new Class[]{Bundle.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{bundle}, this, perfEntry, false, 53, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Without arguments the fields keep their defaults: source 0, minDuration 0, media type 0,
        // and both flags false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.fromSource = arguments.getInt("from_source");
            this.minDuration = arguments.getLong("min_duration");
            arguments.getLong("max_duration");
            this.mediaType = arguments.getInt("media_type");
            this.darkColor = arguments.getBoolean("dark_color", false);
            this.canChangeFolder = arguments.getBoolean("can_change_folder", false);
        }
        if (!ShPerfA.perf(new Object[0], this, perfEntry, false, 48, new Class[0], Void.TYPE).on) {
            // Uses selectMode 0, and each of the three SingleChoice listeners receives this
            // fragment.
            GalleryController<MediaEditBottomBarEntity> controller = new GalleryController<>();
            this.galleryController = controller;
            controller.selectMode = 0;
            controller.checkListener = new SingleChoiceCheckListener(this);
            controller.selectListener = new SingleChoiceSelectListener(this);
            controller.setPreviewListener(new SingleChoicePreviewListener(this));
        }
        // Registered here and unregistered in onDestroy, so the subscription lasts the whole life
        // of the fragment.
        EventBus.getDefault().register(this);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 54, new Class[0], Void.TYPE).on) {
            return;
        }
        // Both lists are cleared and nulled, after which checkSelectList returns early.
        List<SSZLocalMedia> selectedMedia = this.selectedMediaList;
        if (selectedMedia != null) {
            selectedMedia.clear();
            this.selectedMediaList = null;
        }
        List<SSZMediaTemplateEntity> templates = this.templateList;
        if (templates != null) {
            templates.clear();
            this.templateList = null;
        }
        // Releases galleryController before nulling it, and unregisters from EventBus before
        // super.onDestroy.
        this.galleryController.release();
        this.galleryController = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onMediaAlbumClickEvent(MediaAlbumClickEvent event) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC
                .on(new Object[]{event}, this, perfEntry, false, 62, new Class[]{MediaAlbumClickEvent.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{event}, this, perfEntry, false, 62, new Class[]{MediaAlbumClickEvent.class}, Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        // Finishes the activity only when this fragment has created a cropper and is still
        // attached; otherwise the event is ignored here.
        if (activity != null && this.cropper != null) {
            activity.finish();
        }
    }

}
