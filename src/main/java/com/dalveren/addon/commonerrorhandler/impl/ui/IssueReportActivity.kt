/*
 * Builds a screen where the user picks a feature and an issue type, writes feedback, and attaches
 * media or text files that upload while the form is open. onCreate binds the layout by hand, reads
 * the report request and error info from the launching intent, derives feedbackId, and wires the
 * file grid, selectors and buttons. The grid callback and onActivityResult both hand files to the
 * controller's fileHelper, which stores each one under an upload id. They then pass it to its
 * fileManager to start the upload, and adapter changes are posted to the UI thread. The controller
 * is built lazily with feedbackId, so feedbackId must be set before the controller is first read.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.addon.commonerrorhandler.ErrorInfo
import com.dalveren.addon.commonerrorhandler.impl.data.DataRepository
import com.dalveren.addon.commonerrorhandler.impl.databinding.ActionBarBinding
import com.dalveren.addon.commonerrorhandler.impl.databinding.IssueReportBinding
import com.dalveren.addon.commonerrorhandler.impl.ui.file.FileItem
import com.dalveren.addon.commonerrorhandler.impl.ui.file.FileKind
import com.dalveren.addon.commonerrorhandler.impl.ui.file.FileListAdapter
import com.dalveren.addon.commonerrorhandler.impl.ui.file.FileOperation
import com.dalveren.addon.commonerrorhandler.impl.ui.file.UploadStatus
import com.dalveren.addon.commonerrorhandler.impl.ui.view.DialogSelectableOption
import com.dalveren.addon.commonerrorhandler.impl.ui.view.ErrorDetails
import com.dalveren.addon.commonerrorhandler.impl.ui.view.CharacterCounter
import com.dalveren.addon.commonerrorhandler.impl.util.ColorUtil
import com.dalveren.addon.commonerrorhandler.impl.util.ErrorHandlerConfig
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.commonerrorhandler.impl.proto.ReportRequest
import com.dalveren.commonbase.BaseContextWrapper
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.design.toast.IconToast
import com.dalveren.br.R
import kotlin.LazyThreadSafetyMode
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import pub.devrel.easypermissions.EasyPermissions

open class IssueReportActivity : AppCompatActivity() {
    private lateinit var binding: IssueReportBinding
    private lateinit var fileList: FileListAdapter
    private var characterCounter: CharacterCounter? = null
    /**
     * Set once in onCreate. ReportController receives the string value when it is first built, so
     * any later reassignment does not reach it.
     */
    var feedbackId = ""

    /**
     * Initialized without locking on first access, so it should only be touched from one thread.
     * The !! throws if ServiceRouter has no DataRepository registered.
     */
    private val dataRepository: DataRepository by lazy(LazyThreadSafetyMode.NONE) {
        ServiceRouter.getService(DataRepository::class.java)!!
    }

    private val controller: ReportController by lazy(LazyThreadSafetyMode.NONE) {
        ReportController(this, feedbackId, dataRepository)
    }

    /**
     * Lets a registered BaseContextWrapper wrap the base context. Without one, the activity uses
     * newBase unchanged.
     */
    override fun attachBaseContext(newBase: Context) {
        val wrappedContext = ServiceRouter.getService(BaseContextWrapper::class.java)?.wrap(newBase)
        super.attachBaseContext(wrappedContext ?: newBase)
    }

    /**
     * Handles the picker started by the ADD operation, matched by request code 1. File URIs are
     * sized from their path, and content URIs from the descriptor's statSize, with the descriptor
     * closed afterwards. A failure or any other scheme yields 0, and a size of 0 adds nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            val fileUri = data.data ?: return
            val fileSize = if ("file" == fileUri.scheme) {
                File(fileUri.path).length()
            } else if ("content" == fileUri.scheme) {
                try {
                    contentResolver.openFileDescriptor(fileUri, "r").use {
                        it?.statSize ?: 0L
                    }
                } catch (e: Exception) {
                    0L
                }
            } else {
                0L
            }
            // 4.5 MB upload limit
            if (fileSize > 4718592L) {
                // The check is strict, so a file of exactly 4718592 bytes is accepted, while one
                // byte more shows this error toast instead.
                IconToast(
                    getString(R.string.text_file_size_exceeds_limit),
                    com.dalveren.friends.R.drawable.ic_notice_error
                ).show()
            } else if (fileSize > 0) {
                // The URI is saved through fileHelper. The grid item is added as UPLOADING and the
                // upload started only if getFile finds a file under the returned id.
                val fileHelper = controller.fileHelper
                val uploadId = fileHelper.saveUri(applicationContext, fileUri)
                fileHelper.getFile(uploadId)?.let { upFile ->
                    val item = FileItem(FileKind.MEDIA_FILE, upFile.absolutePath, UploadStatus.UPLOADING, uploadId)
                    runOnUiThread { fileList.addOrUpdateItem(item) }
                    controller.fileManager.startUpload(uploadId, upFile)
                }
            }
        }
    }

    /**
     * Posts the adapter change onto the UI thread, so upload status may be reported from any
     * thread.
     */
    fun updateFileStatus(uploadId: Long, status: UploadStatus, progress: Int, size: Long) {
        runOnUiThread {
            fileList.updateFile(uploadId, status, progress, size)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.issue_report_layout, null, false)

        // Binds the inflated layout, failing on any missing view
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Each required view is looked up, and a missing one throws the exception built by
        // missingView, naming the resource. The header container and title are checked but not
        // kept.
        val actionBarView = androidx.core.e.h<View>(root, R.id.actionBar)
            ?: throw missingView(root, R.id.actionBar)
        androidx.core.e.h<LinearLayout>(actionBarView, R.id.header_container)
            ?: throw missingView(actionBarView, R.id.header_container)
        val homeBtn = androidx.core.e.h<ImageButton>(actionBarView, R.id.home_btn)
            ?: throw missingView(actionBarView, R.id.home_btn)
        androidx.core.e.h<AppCompatTextView>(actionBarView, R.id.title_text)
            ?: throw missingView(actionBarView, R.id.title_text)
        val actionBarBinding = ActionBarBinding(actionBarView as LinearLayout, homeBtn)
        val blankSpace = androidx.core.e.h<View>(root, R.id.blankSpaceUntilEndOfScreen)
            ?: throw missingView(root, R.id.blankSpaceUntilEndOfScreen)
        val etFeedback = androidx.core.e.h<EditText>(root, R.id.etFeedback)
            ?: throw missingView(root, R.id.etFeedback)
        val issueFeatureSelection = androidx.core.e.h<DialogSelectableOption>(root, R.id.issueFeatureSelection)
            ?: throw missingView(root, R.id.issueFeatureSelection)
        val issueTypeSelection = androidx.core.e.h<DialogSelectableOption>(root, R.id.issueTypeSelection)
            ?: throw missingView(root, R.id.issueTypeSelection)
        val rvFileList = androidx.core.e.h<RecyclerView>(root, R.id.rvFileList)
            ?: throw missingView(root, R.id.rvFileList)
        val tvReport = androidx.core.e.h<TextView>(root, R.id.tvReport)
            ?: throw missingView(root, R.id.tvReport)
        val tvTextCount = androidx.core.e.h<TextView>(root, R.id.tvTextCount)
            ?: throw missingView(root, R.id.tvTextCount)
        binding = IssueReportBinding(
            root as LinearLayout,
            actionBarBinding,
            blankSpace,
            etFeedback,
            issueFeatureSelection,
            issueTypeSelection,
            rvFileList,
            tvReport,
            tvTextCount
        )
        setContentView(binding.root)
        // If JsonUtils returns null, the screen proceeds with a default ReportRequest.
        val request = JsonUtils.fromJson(intent.getStringExtra("request"), ReportRequest::class.java) ?: ReportRequest()
        val id = ErrorHandlerConfig.idProvider?.invoke(application) ?: ""
        // Appends the optional id to the current time in milliseconds, URL-encodes the result and
        // turns every plus sign into 0. At time 1000 with id "a b", this gives 1000a0b. This must
        // run before the lazy controller is first read.
        feedbackId = try {
            URLEncoder.encode(System.currentTimeMillis().toString() + id, "UTF-8").replace("+", "0")
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }

        // Uses the typed getSerializableExtra from API 33 and the cast form below it. The !! makes
        // a missing errorInfo extra throw.
        val errorInfo = (
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("errorInfo", ErrorInfo::class.java)
            } else {
                intent.getSerializableExtra("errorInfo") as ErrorInfo?
            }
            )!!
        val details = ErrorDetails(errorInfo)
        var reportMessage = request.report

        // The grid starts with a single ADD_SLOT item. The callback receives the operation and the
        // tapped position, and resolves the item first.
        fileList = FileListAdapter(this, mutableListOf(FileItem(FileKind.ADD_SLOT))) { operation, position ->
            val item = fileList.get(position)
            when (operation) {
                FileOperation.REMOVE -> {
                    // Cancels an upload still registered under the item's id before deleting its
                    // stored file, then drops the item from the grid.
                    controller.fileManager.uploadTasks.remove(item.id)?.cancel()
                    controller.fileHelper.removeFile(item.id)
                    runOnUiThread { fileList.removeItem(item) }
                }
                FileOperation.ADD -> {
                    // Chooses media-reading permissions by API level: separate image and video
                    // permissions from 33, read storage from 29, and write storage below that.
                    val permissions = if (Build.VERSION.SDK_INT >= 33) {
                        arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                    } else if (Build.VERSION.SDK_INT >= 29) {
                        arrayOf("android.permission.READ_EXTERNAL_STORAGE")
                    } else {
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                    }
                    if (EasyPermissions.hasPermissions(this, *permissions)) {
                        // This request code 1 is the one onActivityResult checks. The MIME extra
                        // limits the picker to images and videos.
                        startActivityForResult(
                            Intent(Intent.ACTION_GET_CONTENT).apply {
                                this.type = "image/*, video/*"
                                action = Intent.ACTION_GET_CONTENT
                                addCategory(Intent.CATEGORY_OPENABLE)
                                putExtra(
                                    Intent.EXTRA_MIME_TYPES,
                                    arrayOf("image/*", "video/*")
                                )
                            },
                            1
                        )
                    } else {
                        // Without permission, the picker is not opened here. EasyPermissions asks
                        // with request code 1, and onRequestPermissionsResult forwards the answer.
                        EasyPermissions.requestPermissions(this, getString(R.string.issue_report_permission_rationale), 1, *permissions)
                    }
                }
                FileOperation.RETRY -> {
                    // Restarts the upload under the same id from the path stored in the item, then
                    // tells the adapter to retry that item.
                    controller.fileManager.startUpload(item.id, File(item.path))
                    runOnUiThread { fileList.retry(item) }
                }
                else -> {
                    // do nothing
                }
            }
        }
        binding.rvFileList.layoutManager = GridLayoutManager(this, 4)
        binding.rvFileList.adapter = fileList
        characterCounter = CharacterCounter(binding.etFeedback, binding.tvTextCount)

        binding.actionBar.homeBtn.setOnClickListener(HomeClickListener(this, details, 0))
        // Each selector stores its choice and rechecks whether the report button should be
        // recolored.
        binding.issueFeatureSelection.selectListener = {
            selectedFeature = it
            updateSubmitButton()
        }
        binding.issueTypeSelection.selectListener = {
            selectedIssueType = it
            updateSubmitButton()
        }
        binding.tvReport.setOnClickListener(ReportClickListener(this, errorInfo, details, 0))

        // When the request carries report text, the sixth issue type option is preselected, or an
        // empty string if there are fewer than six. The text is then saved as a file and uploaded
        // like a picked file.
        if (!TextUtils.isEmpty(reportMessage)) {
            binding.issueTypeSelection.selectOption(
                binding.issueTypeSelection.options.getOrNull(5) ?: ""
            )
            val report = controller.fileHelper.saveText(reportMessage)
            // An id of 0 means no file was saved, so nothing is uploaded or shown.
            if (report != 0L) {
                controller.fileHelper.getFile(report)?.let {
                    controller.fileManager.startUpload(report, it)
                    val item = FileItem(
                        FileKind.TEXT_FILE,
                        it.absolutePath,
                        UploadStatus.UPLOADING,
                        report
                    )
                    runOnUiThread { fileList.addOrUpdateItem(item) }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, passing this activity as the receiver of its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    var selectedFeature = ""
    var selectedIssueType = ""
    /**
     * Recolors the report button once both choices are non-empty. It never restores the old
     * colors, and the click listener set in onCreate is active regardless.
     */
    private fun updateSubmitButton() {
        if (selectedFeature.isNotEmpty() && selectedIssueType.isNotEmpty()) {
            binding.tvReport.apply {
                setTextColor(ColorUtil.getColor(this@IssueReportActivity, R.color.white))
                setBackgroundColor(ColorUtil.getColor(this@IssueReportActivity, R.color.primary))
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
