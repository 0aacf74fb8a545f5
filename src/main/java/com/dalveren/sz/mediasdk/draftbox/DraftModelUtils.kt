package com.dalveren.sz.mediasdk.draftbox

import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel
import com.dalveren.sz.mediasdk.draftbox.data.database.SSZMediaDraft
import com.dalveren.sz.mediasdk.editpage.dataadapter.BottomBarDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.ComposeDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.OneClipDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams
import com.dalveren.sz.mediasdk.ui.uti.compress.CompressModelCache
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * A draft's files: the job's edit model, serialized into the draft's directory under the draft id,
 * and a copy of its cover beside it.
 */
internal object DraftModelUtils {
    private const val TAG = "DraftModelUtils"

    /** The job's edit model; the bottom-bar editor keeps its one entity in a list. */
    private fun modelOf(jobId: String?): Any? {
        val source = CompressModelCache.get(jobId)?.modelSource
        return if (source is List<*>) source.firstOrNull() else source
    }

    /**
     * Writes the job's edit model to the draft's directory. The draft id is the model file's name; it
     * is the same each time one job's draft is saved, so a save again replaces that draft. Answers ""
     * when the model can't be written.
     */
    @JvmStatic
    fun saveDraftModel(draftBoxModel: SSZMediaDraftBoxModel): String {
        val model = modelOf(draftBoxModel.jobId) as? Serializable ?: return ""
        val draftId = draftBoxModel.draftId ?: "${draftBoxModel.jobId}_${draftBoxModel.index}_${draftBoxModel.draftType}"
        val directory = File(DraftBoxNativeLoader.getInstance().getDraftDirectory(draftBoxModel.userId,
            draftBoxModel.businessId, draftBoxModel.jobId, draftBoxModel.index, draftBoxModel.draftType))
        return try {
            directory.mkdirs()
            ObjectOutputStream(FileOutputStream(File(directory, draftId))).use { it.writeObject(model) }
            draftId
        } catch (e: Exception) {
            Logger2.error(TAG, "saveDraftModel: $e")
            ""
        }
    }

    /**
     * Copies the cover into the draft's directory under a name of the save's time. Answers the new
     * cover's name ("" when the cover can't be copied) and the path of the draft's older cover.
     */
    @JvmStatic
    fun saveCover(draftBoxModel: SSZMediaDraftBoxModel, currentTime: Long, mediaDraft: SSZMediaDraft?): Pair<String, String?> {
        val cover = File(draftBoxModel.coverLocalPath ?: "")
        if (!cover.isFile) return Pair("", null)
        val directory = DraftBoxNativeLoader.getInstance().getDraftDirectory(draftBoxModel.userId,
            draftBoxModel.businessId, draftBoxModel.jobId, draftBoxModel.index, draftBoxModel.draftType)
        val coverName = "cover_$currentTime.${cover.extension.ifEmpty { "jpg" }}"
        return try {
            cover.copyTo(File(directory, coverName), true)
            val oldCover = mediaDraft?.coverName?.takeIf { it.isNotEmpty() && it != coverName }
            Pair(coverName, oldCover?.let { mediaDraft.draftDirectory + File.separator + it })
        } catch (e: Exception) {
            Logger2.error(TAG, "saveCover: $e")
            Pair("", null)
        }
    }

    /**
     * The job's uploaded video id, stored with the draft. No upload of a job's video is known to this
     * build, so a draft has none (false) and keeps an empty id.
     */
    @JvmStatic
    fun getVideoId(draftBoxModel: SSZMediaDraftBoxModel, callback: ISSZMediaDraftBoxFunCallback?): Pair<Boolean, String>? =
        Pair(false, "")

    /** The draft's model type (SSZMediaDraft.MODEL_TYPE_*), from the kind of edit model it saves. */
    @JvmStatic
    fun getModelType(draftBoxModel: SSZMediaDraftBoxModel): Int {
        val model = modelOf(draftBoxModel.jobId)
        return when {
            model !is SSZEditPageComposeEntity -> SSZMediaDraft.MODEL_TYPE_DEFAULT
            model.isMultiPhotoPost -> SSZMediaDraft.MODEL_TYPE_MULTI_PHOTO
            model.shouldExportMultipleMediaFiles() -> SSZMediaDraft.MODEL_TYPE_MULTI_FILES
            else -> SSZMediaDraft.MODEL_TYPE_MULTIPLE
        }
    }

    /** Removes each draft's directory: its model, cover and copied media. */
    @JvmStatic
    fun deleteDraftFiles(drafts: List<SSZMediaDraft>?) {
        drafts?.forEach { File(it.draftDirectory).deleteRecursively() }
    }

    /**
     * A retake draft can be reopened when each media file its model needs is still on disk, at its
     * own path or copied into the draft's directory.
     */
    @JvmStatic
    fun retakeMediaLocalResExists(draft: SSZMediaDraft, modelObj: Any): Boolean {
        val adapter: EditPageDataAdapter = when (modelObj) {
            is MediaEditBottomBarEntity -> BottomBarDataAdapter(modelObj)
            is SSZEditPageComposeEntity -> ComposeDataAdapter(modelObj, 0)
            is SSZTemplateOneClipParams -> OneClipDataAdapter(modelObj)
            else -> return false
        }
        return adapter.retakeFilePaths.withIndex().all { (i, path) ->
            !adapter.isRequiredFile(i) || File(path).exists() ||
                File(draft.draftDirectory, FileUtils2.getFileName(path)).exists()
        }
    }
}
