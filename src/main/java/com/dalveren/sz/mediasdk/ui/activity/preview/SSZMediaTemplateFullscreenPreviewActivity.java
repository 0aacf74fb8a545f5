/*
 * Drives a fullscreen media preview in which the user fills the numbered slots of a template with
 * photos or videos, and then hands the filled template to preprocessing. `templateEntities` and
 * the static `selectedMediaList` are kept index-aligned: selecting, unselecting or clearing a
 * deleted file writes the same path (or an empty string) into both at one slot, and an empty path
 * means the slot is open. Selection first checks that the file exists, the slot limit, the video
 * error code, the duration and the resolution, then dispatches on the slot rule's vendor types to
 * resource checks run through `TemplateProcessorHolder.processor`. `onNextClick` clears slots
 * whose files vanished and picks one of two preprocessing callbacks.
 */
package com.dalveren.sz.mediasdk.ui.activity.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.serializer.h0;
import com.dalveren.android.pluginchat.MagicJsonUtils;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateEntity;
import com.dalveren.sz.mediasdk.data.SSZTemplateConfig;
import com.dalveren.sz.mediasdk.data.SSZTemplatePreviewParams;
import com.dalveren.sz.mediasdk.media.MediaTypeUtils;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.mediautils.utils.DurationUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.album.AlbumPreviewUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2;
import com.dalveren.sz.mediasdk.template.TemplatePreprocessor;
import com.dalveren.sz.mediasdk.template.TemplateProcessor;
import com.dalveren.sz.mediasdk.template.TemplateProcessorHolder;
import com.dalveren.sz.mediasdk.ui.activity.SSZSspTemplatePreviewActivity;
import com.dalveren.sz.mediasdk.ui.uti.MediaCheckUtils;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.track.ExportTrackReporter;
import com.dalveren.sz.mediasdk.util.track.MediaPreviewExposureEvent;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.mediauicomponent.dialog.FakeProgressDialog;
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialog;
import com.dalveren.sz.picuploadsdk.CollectionUtils;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SSZMediaTemplateFullscreenPreviewActivity extends SSZMediaBaseFullscreenPreviewActivity {

    /**
     * Both lists are static, so every instance of this activity in the process shares them; the
     * selected list holds one entry per template slot, and an empty path marks an unfilled slot.
     */
    public static ArrayList<SSZLocalMedia> sourceMediaList = new ArrayList();
    public static ArrayList<SSZLocalMedia> selectedMediaList = new ArrayList();
    /**
     * Read from the intent bundle in `parseIntentData`; stays null if no bundle was passed, and
     * `onNextClick` then skips its confirm report.
     */
    public SSZTemplatePreviewParams templateParams;

    /**
     * Media type from the template params, used only to choose the wording of the selection-limit
     * toast.
     */
    public int mediaType;

    /**
     * Created on first `showLoading` and reused afterwards; `hideLoading` only dismisses it.
     */
    public LoadingDialog loadingDialog;

    /**
     * Only dismissed here, in `dismissProgressDialog`.
     */
    public FakeProgressDialog confirmDialog;
    /**
     * One entity per template slot; its size is the slot limit, and each entity's data path
     * mirrors `selectedMediaList` at the same index.
     */
    public ArrayList<SSZMediaTemplateEntity> templateEntities = new ArrayList();
    /**
     * Index of the slot the next selection fills; unselect and `clearDeletedMedia` move it to the
     * slot they freed.
     */
    public int currentPosition = 0;
    public String templateId = "";
    /**
     * -1 means not yet computed; `onSelectMedia` fills it lazily with the largest rule duration
     * over all slots, or 0 when there are none.
     */
    public long maxDuration = -1L;

    @Override
    public final void onMediaListChanged() {
        updateNextButton();
    }

    @Override
    public final void reportPageExposure() {
        // The media type is reduced to two labels: a picture type starting with "image" reports
        // "photo", and anything else reports "video".
        String type = currentMedia.getPictureType().startsWith("image") ? "photo":"video";
        selectionTracker.reportPreviewShow(globalConfig.getJobId(), type, templateId);
        String from_value = TrackUtils.getFromPageValue(globalConfig.getJobId(), pageSource);
        // The same remap of "video_library_page" to "template_library_page" is repeated before
        // every report on this page.
        if (from_value.equals("video_library_page")) {
            from_value = "template_library_page";
        }
        TrackReporter.Holder.instance.reportPageView(
                TrackUtils.getBizTypeCode(JobUtils.getBusinessType(globalConfig.getJobId())),
                "template_library_media_preview_page",
                from_value,
                globalConfig.getJobId(),
                "",
                "video");
    }

    @Override
    public final void parseIntentData() {
        // When the bundle is missing, every field keeps its default: slot 0, empty template id,
        // and null params.
        Bundle bundle = getIntent().getBundleExtra("SMediaPreview");
        if (bundle != null) {
            currentPosition = bundle.getInt("current_bottom_select_index"
                    , 0);
            templateParams = bundle.getParcelable("template_params");
            // The entity list is taken from the params and cast, not copied, so slot edits made
            // here also land in the params object.
            templateEntities= (ArrayList<SSZMediaTemplateEntity>) templateParams.getTemplateEntityList();
            templateId = templateParams.getTemplateId();
            MagicJsonUtils.setTemplateId(templateParams.getTemplateId());
            mediaType = templateParams.getMediaType();
        }
    }

    @Override
    public final void dismissProgressDialog(boolean isSspTemplate) {
        // The flag is ignored; only the confirm dialog is dismissed, and only if it exists.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public final void initView() {
        // The bottom list is built before the next button is evaluated, so both reflect the slots
        // as they arrived in the intent.
        refreshBottomList();
        updateNextButton();
        // The exposure event is sent only when an initial media item was set; its duration is
        // narrowed to int.
        if (initialMedia != null) {
            String from_value = TrackUtils.getFromPageValue(globalConfig.getJobId(), pageSource);
            if (from_value.equals("video_library_page")) {
                from_value = "template_library_page";
            }
            new MediaPreviewExposureEvent(
                    TrackReporter.Holder.instance,
                    JobUtils.getBusinessId(globalConfig.getJobId()),
                    "template_library_media_preview_page",
                    from_value,
                    globalConfig.getJobId(),
                    getTrackMediaType(initialMedia.getPictureType()),
                    (int) initialMedia.getDuration()
            ).report();
        }
    }

    @Override
    public final void onBottomItemClick(int position) {
        selectBottomPosition(position);
    }

    @Override
    public final void onUnselectMedia(SSZLocalMedia fullPreviewData) {
        String from_value = TrackUtils.getFromPageValue(globalConfig.getJobId(), pageSource);
        if (from_value.equals("video_library_page")) {
            from_value = "template_library_page";
        }
        // The slot is found by matching the path; the unselect click is reported even when no slot
        // holds it (-1).
        int currentPosition = getMediaPosition(fullPreviewData.getPath());
        TrackReporter.Holder.instance.reportUnselectClick(
                JobUtils.getBusinessId(globalConfig.getJobId()),
                "template_library_media_preview_page",
                from_value,
                globalConfig.getJobId(),
                getTrackMediaType(fullPreviewData.getPictureType()),
                (int)fullPreviewData.getDuration(),
                "choose_icon_click",
                currentPosition
        );

        // Clearing a slot writes an empty path to both index-aligned lists, then refreshes the
        // views and moves `currentPosition` to the freed slot, so the next pick refills it.
        if (-1 != currentPosition) {
            selectedMediaList.get(currentPosition).setPath("");
            templateEntities.get(currentPosition).getData().setPath("");

            refreshSelectState();
            refreshBottomList();
            updateNextButton();
            this.currentPosition = currentPosition;

            selectionTracker.reportSelectionResult(globalConfig.getJobId(), getMediaTrackInfo(fullPreviewData), "cancel_selection", templateId);
        }
    }

    @Override
    public final void onSelectMedia(SSZLocalMedia fullPreviewData) {
        String from_value = TrackUtils.getFromPageValue(globalConfig.getJobId(), pageSource);
        if (from_value.equals("video_library_page")) {
            from_value = "template_library_page";
        }
        // The slot index is reported only for multi-slot templates; a single-slot template reports
        // -1.
        int templateIndex = -1;
        if (templateEntities.size() > 1) {
            templateIndex = currentPosition;
        }

        TrackReporter.Holder.instance.reportSelectClick(
                JobUtils.getBusinessId(globalConfig.getJobId()),
                "template_library_media_preview_page",
                from_value,
                globalConfig.getJobId(),
                getTrackMediaType(fullPreviewData.getPictureType()),
                (int)fullPreviewData.getDuration(),
                "choose_icon_click",
                templateIndex
        );

        boolean handleJumpPage = false;
        // Despite the name, this is the slot already holding this path, or -1; when it is -1 and
        // every slot is full, the limit toast is shown instead of selecting.
        int isCanSelected = getMediaPosition(fullPreviewData.getPath());
        // Validation runs on the base class's `currentMedia`, while the later dispatch uses
        // `fullPreviewData`.
        SSZLocalMedia localMedia = currentMedia;
        if (localMedia != null) {
            if (!new File(localMedia.getPath()).exists()) {
                showErrorToast(ConfigCenter.getString(com.dalveren.br.R.string.media_sdk_toast_file_deleted));
            } else {
                int maxSelectSize = templateEntities.size();
                if (isCanSelected == -1 && getSelectedCount() >= maxSelectSize) {
                    showSelectLimitToast(maxSelectSize);
                } else {
                    // Only media whose type code is 2 is treated as video here; any video error
                    // code other than 1 shows a tip and blocks the selection.
                    boolean isVideo = MediaTypeUtils.getMediaType(localMedia.getPictureType()) == 2;
                    int result;
                    if (isVideo && (result = MediaCheckUtils.getVideoErrorCode(localMedia.getPath())) != 1) {
                        showVideoErrorTip(result);
                    } else {
                        if (maxDuration == -1) {
                            // Example: slot rule durations of 5000, 12000 and 8000 leave
                            // `maxDuration` at 12000; an empty list gives 0. The result is kept,
                            // so later calls skip the loop.
                            if (templateEntities == null || templateEntities.size() == 0) {
                                maxDuration = 0L;
                            } else {
                                long maxDuration = Long.MIN_VALUE;
                                for (SSZMediaTemplateEntity entity : templateEntities) {
                                    if (entity.getRule().getDuration() > maxDuration) {
                                        maxDuration = entity.getRule().getDuration();
                                    }
                                }
                                this.maxDuration = maxDuration;
                            }
                        }
                        // `d` is the current slot's rule duration, converted to seconds and back
                        // to milliseconds; it is used only as the first value in the duration
                        // toast.
                        long d = (long) (DurationUtils.toSeconds(
                                templateEntities.get(currentPosition).getRule().getDuration()
                        ) * 1000.0);
                        long minDuration = DurationUtils.getSelectableDuration(
                                localMedia.getDuration(), maxDuration);

                        // Photos always pass; a video passes only if the selectable duration is at
                        // most 600000 ms (600 s).
                        if (!isVideo || minDuration <= 600 * 1000L) {
                            handleJumpPage = true;
                            // The low-resolution check runs only for videos when the album config
                            // enables it; a positive result cancels the jump and shows a toast
                            // built from the pair's second value.
                            if (localMedia.isVideo() && globalConfig.getAlbumConfig().isShowLowResolutionTip()) {
                                Logger2.info("SSZMediaTemplateFullscreenPreviewActivity", "handleSelectMediaLowResolutionTip, path: " + localMedia.getPath() + ", width: " + localMedia.getWidth() + ", height: " + localMedia.getHeight());
                                Pair<Boolean, ?> lowResolution = AlbumPreviewUtils.checkResolution(localMedia);
                                if (lowResolution.first) {
                                    handleJumpPage = false;
                                    ToastUtils2.showToast(this,ConfigCenter.getFormattedString(com.dalveren.br.R.string.media_sdk_toast_library_low_resolution_new, lowResolution.second));
                                }
                            }
                        } else {
                            showDurationLimitToast(d, 600 * 1000L);
                        }
                    }
                }
            }
        }

        // When any check above failed or `currentMedia` was null, no slot is filled and an
        // "exceed_selection" result is reported instead.
        if (handleJumpPage) {
            if (currentPosition != -1 && currentPosition < templateEntities.size()) {
                // Each flag is true when the current slot rule's vendor-type string contains the
                // given digit string; some flags also need an extra toggle.
                String template = templateEntities.get(currentPosition).getRule().getVendorTypes();
                boolean aiClothes =
                        template.contains(String.valueOf(4));
                boolean morph =
                        template.contains(String.valueOf(5));
                boolean photoCom =
                        template.contains(String.valueOf(3));
                boolean videoCom =
                        template.contains(String.valueOf(2));
                boolean ssvtBatmanSegmentType =
                        template.contains(String.valueOf(6));
                boolean ssvtBatmanSegmentChromaType =
                        template.contains(String.valueOf(7));
                boolean ssvtProtraitType =
                        template.contains(String.valueOf(8))
                                && com.google.android.play.core.appupdate.d.s();
                boolean ssvtProtraitCartoonType =
                        template.contains(String.valueOf(9))
                                && com.google.android.play.core.appupdate.d.r();
                boolean photoComEffect =
                        template.contains(String.valueOf(10));
                boolean videoComFreeze =
                        template.contains(String.valueOf(11))
                                &&  com.google.android.play.core.appupdate.d.A();
                // Order matters: the combined morph or aiClothes cases are tested before the
                // single ones, and morph wins over aiClothes. For example, vendor types with
                // morph, photoCom and videoCom call `handleMorph` with a resource check and
                // loading enabled.
                if ((morph || aiClothes) && photoCom && videoCom) {
                    if (morph) {
                        handleMorph(currentPosition, fullPreviewData, true, true);
                    } else if (aiClothes) {
                        handleAiClothes(currentPosition, fullPreviewData, true, true);
                    }
                } else if ((morph || aiClothes) && photoCom) {
                    if (morph) {
                        handleMorph(currentPosition, fullPreviewData, true, false);
                    } else if (aiClothes) {
                        handleAiClothes(currentPosition, fullPreviewData, true, false);
                    }
                } else if ((morph || aiClothes) && videoCom) {
                    if (morph) {
                        handleMorph(currentPosition, fullPreviewData, false, true);
                    } else if (aiClothes) {
                        handleAiClothes(currentPosition, fullPreviewData, false, true);
                    }
                } else if (photoCom && videoCom) {
                    if (fullPreviewData.isImage()) {
                        handlePhotoCom(currentPosition, fullPreviewData, true, true);
                    } else {
                        selectMedia(fullPreviewData);
                    }
                } else if (morph) {
                    handleMorph(currentPosition, fullPreviewData, false, false);
                } else if (aiClothes) {
                    handleAiClothes(currentPosition, fullPreviewData, false, false);
                } else if (photoCom) {
                    if (fullPreviewData.isImage()) {
                        handlePhotoCom(currentPosition, fullPreviewData, false, true);
                    } else {
                        selectMedia(fullPreviewData);
                    }
                } else if (videoCom) {
                    if (fullPreviewData.isImage()) {
                        handleVideoCom(currentPosition, fullPreviewData, true);
                    } else {
                        selectMedia(fullPreviewData);
                    }
                } else if (ssvtBatmanSegmentType) {
                    if (fullPreviewData.isImage()) {
                        int finalCurrentPosition = currentPosition;
                        runWithLoading(() -> handleVideoCom(finalCurrentPosition, fullPreviewData, false));
                    } else {
                        selectMedia(fullPreviewData);
                    }
                } else if (ssvtBatmanSegmentChromaType) {
                    if (fullPreviewData.isImage()) {
                        int finalCurrentPosition = currentPosition;
                        runWithLoading(() -> handlePhotoCom(finalCurrentPosition, fullPreviewData, false, false));
                    } else {
                        selectMedia(fullPreviewData);
                    }
                } else if (!ssvtProtraitType && !ssvtProtraitCartoonType && !photoComEffect && !videoComFreeze) {
                    selectMedia(fullPreviewData);
                } else if (fullPreviewData.isImage()) {
                    // For the toggled portrait, cartoon, effect or freeze types, an image goes
                    // through the video-composite check inside `runWithLoading`.
                    int finalCurrentPosition = currentPosition;
                    runWithLoading(() -> handleVideoCom(finalCurrentPosition, fullPreviewData, false));
                } else {
                    selectMedia(fullPreviewData);
                }
            }
        } else {
            selectionTracker.reportSelectionResult(globalConfig.getJobId(), getMediaTrackInfo(fullPreviewData), "exceed_selection", templateId);
        }
    }

    /**
     * With `checkCanDynamic` true, the method only re-enters itself with false inside
     * `runWithLoading`. With false, it asks the processor for resource check 1 on the slot: result
     * 1 fills the slot, -1 (including a null processor) does nothing, and any other value shows
     * the template-file error toast on the UI thread.
     */
    public final void handleVideoCom(int finalCurrentPosition, SSZLocalMedia localMedia, boolean checkCanDynamic) {
        if (!checkCanDynamic) {
            String templatePath = localMedia.getPath();
            TemplateProcessor processor = TemplateProcessorHolder.processor;
            int result = processor == null? -1 : processor.checkResource(1,finalCurrentPosition, templatePath,null);
            if (result != -1) {
                boolean needHandle = result == 1;
                if (needHandle) {
                    selectMedia(localMedia);
                } else {
                    // The toast is posted with `runOnUiThread`, so this path may run off the main
                    // thread.
                    runOnUiThread(() -> showErrorToast(
                            ConfigCenter.getString(com.dalveren.br.R.string.mediasdk_toast_template_file_error)));
                }
            }
        } else {
            runWithLoading(() -> handleVideoCom(finalCurrentPosition, localMedia, false));
        }
    }

    /**
     * With `needCheckDynamic` true, resource check 2 must return 1 before `handleVideoCom` runs
     * check 1, so both must pass to fill the slot. With it false, `switchTemplate` true re-enters
     * with both false inside `runWithLoading`; both false runs check 2 alone.
     */
    public final void handlePhotoCom(final int finalCurrentPosition, SSZLocalMedia localMedia, boolean needCheckDynamic
            , boolean switchTemplate) {
        if (needCheckDynamic) {
            String templatePath = localMedia.getPath();
            TemplateProcessor processor = TemplateProcessorHolder.processor;
            int result = processor == null? -1 : processor.checkResource(2,finalCurrentPosition, templatePath,null);
            if (result != -1) {
                boolean needHandle = result == 1;
                if (needHandle) {
                    handleVideoCom(finalCurrentPosition, localMedia, false);
                } else {
                    runOnUiThread(() -> showErrorToast(
                            ConfigCenter.getString(com.dalveren.br.R.string.mediasdk_toast_template_file_error)));
                }
            }
        } else {
            if (switchTemplate) {
                runWithLoading(() -> handlePhotoCom(finalCurrentPosition, localMedia, false, false));
            } else {
                String templatePath = localMedia.getPath();
                TemplateProcessor processor = TemplateProcessorHolder.processor;
                int result = processor == null? -1 : processor.checkResource(2,finalCurrentPosition, templatePath,null);
                if (result != -1) {
                    boolean needHandle = result == 1;
                    if (needHandle) {
                        selectMedia(localMedia);
                    } else {
                        runOnUiThread(() -> showErrorToast(
                                ConfigCenter.getString(com.dalveren.br.R.string.mediasdk_toast_template_file_error)));
                    }
                }
                // Loading is hidden after the single check whatever its result, including -1.
                runTask(this::hideLoading);
            }
        }
    }

    /**
     * Null or non-image media are rejected with a warning log. Otherwise, inside `runWithLoading`,
     * `checkRes` routes through the double resource check in `handlePhotoCom` (passing
     * `needShowLoading` as `switchTemplate`), or the slot is filled directly.
     */
    public final void handleMorph(int finalCurrentPosition, SSZLocalMedia localMedia, boolean checkRes, boolean needShowLoading) {
        if (localMedia == null) {
            Logger2.warn("SSZMediaTemplateFullscreenPreviewActivity", " checkResForMorph: localMedia null");
            return;
        }
        if (!localMedia.isImage()) {
            Logger2.warn("SSZMediaTemplateFullscreenPreviewActivity", " checkResForMorph: morph不支持选择非图片");
            return;
        }
        runWithLoading(() -> {
            if (checkRes) {
                handlePhotoCom(finalCurrentPosition, localMedia, true, needShowLoading);
            } else {
                selectMedia(localMedia);
            }
        });
    }

    /**
     * Same flow as `handleMorph`: it rejects null or non-image media, then runs either the double
     * resource check or a direct selection inside `runWithLoading`.
     */
    public final void handleAiClothes(final int finalCurrentPosition, SSZLocalMedia localMedia, boolean checkRes,
                    boolean needShowLoading) {
        if (localMedia == null) {
            Logger2.warn("SSZMediaTemplateFullscreenPreviewActivity", " checkResForMorph: localMedia null");
            return;
        }
        if (!localMedia.isImage()) {
            Logger2.warn("SSZMediaTemplateFullscreenPreviewActivity", " checkResForMorph: morph不支持选择非图片");
            return;
        }
        runWithLoading(()-> {
            if (checkRes) {
                handlePhotoCom(finalCurrentPosition, localMedia, true, needShowLoading);
            } else {
                selectMedia(localMedia);
            }
        });
    }

    /**
     * Builds fresh params from the current slots and template data, with media type forced to 3,
     * and opens the SSP template preview.
     */
    public final void openSspTemplatePreview() {
        SSZTemplatePreviewParams params = new SSZTemplatePreviewParams();
        params.setTemplateEntityList(templateEntities);
        params.setMediaType(3);
        params.setTemplateId(templateId);
        params.setTemplateCategory(templateParams.getTemplateCategory());
        params.setSelectMediaCnt(getSelectedCount());
        params.setNeedMediaCnt(templateParams.getNeedMediaCnt());
        params.setTemplateDuration(templateParams.getTemplateDuration());
        params.setHashTags(templateParams.getHashTags());
        SSZMediaGlobalConfig config = globalConfig;
        SSZSspTemplatePreviewActivity.Companion.start(this, params, config, templateId, "", null, null);
    }

    /**
     * A slot index past the selected list returns silently. The write happens later on the UI
     * thread after `runTask`, and it reads `currentPosition` at that time, not at call time.
     */
    public final void selectMedia(SSZLocalMedia localMedia) {
        if (currentPosition >= selectedMediaList.size()) {
            return;
        }
        runTask(() -> runOnUiThread(() -> {
            // Both index-aligned lists get the same path before the views and the next button
            // refresh.
            selectedMediaList.get(currentPosition).setPath(localMedia.getPath());
            templateEntities.get(currentPosition).getData().setPath(localMedia.getPath());
            refreshSelectState();
            refreshBottomList();
            updateNextButton();
            selectionTracker.reportSelectionResult(globalConfig.getJobId(), getMediaTrackInfo(localMedia), "choose_button_click", templateId);
        }));
    }

    public final void updateNextButton() {
        // Next is enabled while between one filled slot and the slot count; with no slots at all,
        // it stays disabled.
        if (getSelectedCount() >= 1 && getSelectedCount() <= templateEntities.size()) {
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }

    @Override
    public final boolean onNextClick() {
        if (templateParams != null) {
            String from_value = TrackUtils.getFromPageValue(globalConfig.getJobId(), pageSource);
            if (from_value.equals("video_library_page")) {
                from_value = "template_library_page";
            }
            TrackReporter.Holder.instance.reportConfirmClick(
                    JobUtils.getBusinessId(globalConfig.getJobId()),
                    "template_library_media_preview_page",
                    from_value,
                    globalConfig.getJobId(),
                    templateParams.getNeedMediaCnt(),
                    getSelectedCount(),
                    templateId,
                    templateParams.getTemplateDuration());
        }

        // When any selected file has been deleted, its slot is cleared, a toast is shown and false
        // is returned, so nothing is preprocessed.
        if (clearDeletedMedia()) {
            showErrorToast(ConfigCenter.getString(com.dalveren.br.R.string.media_sdk_toast_file_deleted));
            return false;
        }

        selectionTracker.reportNextClick(globalConfig.getJobId(), selectedMediaList.size(), getSelectedTrackInfo(), templateId);

        String jobId = globalConfig.getJobId();
        if (!TextUtils.isEmpty(jobId)) {
        }

        boolean shouldPreProcess = false;
        if (templateEntities != null && !templateEntities.isEmpty()) {
            // The copy is used only to look up the entity at the processor's pre-render position;
            // preprocessing itself receives the original list.
            ArrayList<SSZMediaTemplateEntity> uploadList = (ArrayList<SSZMediaTemplateEntity>) CollectionUtils.copyList(templateEntities);
            TemplateProcessor processor = TemplateProcessorHolder.processor;
            int currentPreRenderPos = processor == null? -1 : processor.getPreRenderPosition();
            // Without a processor the position is -1, so this block is skipped and the plain
            // preprocessing callback is used.
            if (currentPreRenderPos < uploadList.size() && currentPreRenderPos >= 0) {
                SSZMediaTemplateEntity entity = uploadList.get(currentPreRenderPos);
                String template = entity.getRule().getVendorTypes();
                boolean ssvtBatmanSegmentType =
                        template.contains(String.valueOf(6));
                boolean morph =
                        template.contains(String.valueOf(5));
                boolean photoCom =
                        template.contains(String.valueOf(3));
                boolean videoCom =
                        template.contains(String.valueOf(2));
                boolean ssvtBatmanSegmentChromaType =
                        template.contains(String.valueOf(7));
                boolean ssvtProtraitType =
                        template.contains(String.valueOf(8));
                boolean ssvtProtraitCartoonType =
                        template.contains(String.valueOf(9));
                boolean photoComEffect =
                        template.contains(String.valueOf(10));
                boolean videoComFreeze =
                        template.contains(String.valueOf(11));
                // The flag set here leaves out photoCom and aiClothes, while `isFeatureOn`
                // includes photoCom and gates three types on toggles.
                boolean needPreProcess = ssvtBatmanSegmentType || morph || videoCom
                        || ssvtBatmanSegmentChromaType || ssvtProtraitType || ssvtProtraitCartoonType
                        || photoComEffect
                        || videoComFreeze;

                SSZTemplateConfig templateConfig = templateParams.getTemplateConfig();
                // A missing template config counts as real-time, which rules out model
                // preprocessing.
                boolean isRealTimeTemplate = templateConfig == null
                        || (templateConfig.getConfig() != null && templateConfig.getConfig().isRealTime());
                boolean isFeatureOn =
                        ssvtBatmanSegmentType || morph || videoCom || photoCom || ssvtBatmanSegmentChromaType
                                || (ssvtProtraitType && com.google.android.play.core.appupdate.d.s())
                                || (ssvtProtraitCartoonType && com.google.android.play.core.appupdate.d.r())
                                || photoComEffect
                                || (videoComFreeze && com.google.android.play.core.appupdate.d.A());
                // The picture type checked is that of the media already placed in the pre-render
                // slot.
                String mediaType = entity.getData().getPictureType();
                boolean isMediaTypeNotVideo = !mediaType.startsWith("video");

                Logger2.info("SSZMediaTemplateFullscreenPreviewActivity", " shouldPreProcess isFeatureOn = " + isFeatureOn + " isRealTimeTemplate = " + isRealTimeTemplate + " shouldPreTemplate = " + needPreProcess + " notVideo = " + isMediaTypeNotVideo + " mmu toggle = " + com.google.android.play.core.appupdate.d.A());
                // All four must hold. For example, a morph slot holding an image in a
                // non-real-time template triggers model preprocessing, while the same slot holding
                // a video does not.
                if (needPreProcess && isMediaTypeNotVideo && !isRealTimeTemplate && isFeatureOn) {
                    shouldPreProcess = true;
                }
            }
        }

        // The emptiness test cannot fail here, because `shouldPreProcess` is only set when the
        // list is non-empty.
        if (shouldPreProcess) {
            if (templateEntities == null || templateEntities.isEmpty()) {
                return false;
            }
            ExportTrackReporter.InstanceHolder.INSTANCE.recordStep(getTrackSessionId(), "compress_and_load_model");
            TemplatePreprocessor.process(this, globalConfig, templateEntities, new PreprocessWithModelCallback(this));
        } else {
            TemplatePreprocessor.process(this, globalConfig, templateEntities, new PreprocessCallback(this));
        }
        // True is returned once preprocessing has been started; its outcome is handled by the
        // callback.
        return true;
    }

    @Override
    public final void putResultExtras(Intent intent) {
        // The result carries the slot index as it stands now, which unselect or
        // `clearDeletedMedia` may have moved.
        intent.putExtra("KEY_TEMPLATE_INDEX", currentPosition);
    }

    public final String getTrackMediaType(String mediaType) {
        return (mediaType.startsWith("image")) ? "photo" : "video";
    }

    @Override
    public final void onMediaSelectStateChanged(boolean isSelect, int currentPosition) {
        // The parameter shadows the field; it indexes `sourceMediaList` and is bounds-checked, so
        // an out-of-range index reports nothing.
        if (sourceMediaList.size() > 0 && currentPosition < sourceMediaList.size()) {
            String type = sourceMediaList.get(currentPosition).getPictureType().startsWith("image") ? "photo" : "video";
            selectionTracker.reportSelectState(globalConfig.getJobId(), type, isSelect, templateId);
        }
    }

    @Override
    public final void showDurationLimitToast(long minDuration, long maxDuration) {
        // Example: `minDuration` 15000 and `maxDuration` 600000 format as "15.0" and 600, since
        // the second value uses integer division.
        showErrorToast(ConfigCenter.getFormattedString(com.dalveren.br.R.string.media_sdk_toast_template_video_durationlimit_new,
                new DecimalFormat() {
                    {
                        applyPattern("#0.0");
                    }
                }.format(minDuration / 1000f), maxDuration / 1000));
    }

    @Override
    public final void showSelectLimitToast(int maxCount) {
        // One of three toast strings is chosen by two checks on `mediaType`, falling back to the
        // general media-limit string.
        int stringId = h0.H(mediaType) ? com.dalveren.br.R.string.media_sdk_toast_upload_template_photolimit : (h0.I(mediaType) ? com.dalveren.br.R.string.media_sdk_toast_upload_template_videolimit : com.dalveren.br.R.string.media_sdk_toast_upload_template_medialimit);
        showErrorToast(ConfigCenter.getFormattedString(stringId, maxCount));
    }

    public final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public final boolean clearDeletedMedia() {
        boolean hasDeletedMedia = false;
        for (int i = 0; i < templateEntities.size(); i++) {
            SSZMediaTemplateEntity entity = templateEntities.get(i);
            if (entity.getData() != null && !TextUtils.isEmpty(entity.getData().getPath())) {
                File file = new File(entity.getData().getPath());
                if (!file.exists()) {
                    hasDeletedMedia = true;
                    currentPosition = i;
                    entity.getData().setPath("");
                    selectedMediaList.get(i).setPath("");
                }
            }
        }
        return hasDeletedMedia;
    }

    @Override
    public final int getSelectedCount() {
        // Counts slots with a non-empty path, so cleared slots are not counted even though they
        // stay in the list.
        int selectNum = 0;
        for (SSZLocalMedia media : selectedMediaList) {
            if (!TextUtils.isEmpty(media.getPath())) {
                selectNum++;
            }
        }
        return selectNum;
    }

    @Override
    public final List<SSZLocalMedia> getPreviewMediaList() {
        // Returns the shared static list itself, so callers see and affect what every instance
        // sees.
        return sourceMediaList;
    }

    @Override
    public final List<SSZLocalMedia> getSelectedMediaList() {
        return selectedMediaList;
    }

    @Override
    public final String getTemplateId() {
        return templateId;
    }

}
