/*
 * Shows a panel where the user picks a gender and sets height and weight on two rulers, previews
 * the default model image for that gender, and starts a try-on task from those choices. onCreate
 * reads the global config and pre_page from the intent extras and looks up the job's fitting-room
 * info. It splits that info's default models by gender (1 female, 2 male), seeds the rulers
 * through applyDefaults and applyRanges, and starts both model image downloads. Download and task
 * callbacks may arrive off the main thread, so UI changes run inline on the main thread or are
 * posted to rootLayout. Task creation and polling go through FittingRoomViewModel, and results
 * return through TaskResultCallback tagged with the process id of the request.
 */
package com.dalveren.sz.mediasdk.fittingroom.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.garena.android.appkit.tools.StringTools
import com.dalveren.app.asm.fix.glide.GlideImageFix
import com.dalveren.app.dre.codepush.task.MainThreadChecker
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomDefaultModel
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomInfo
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreate
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskCreateData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTaskData
import com.dalveren.sz.mediasdk.fittingroom.bean.SSZMediaFittingRoomTryonModelInfo
import com.dalveren.sz.mediasdk.fittingroom.view.callback.DownloadCallback
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomRepository
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomViewModel
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomViewModelFactory
import com.dalveren.sz.mediasdk.manager.FittingRoomImageDownloader
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.util.ConfigUtils
import com.dalveren.sz.mediasdk.util.track.SSZTrackUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialog
import com.dalveren.sz.mediauicomponent.dialog.QueueingDialog
import com.dalveren.sz.mediauicomponent.widget.ruler.SSZBooheeRuler
import com.dalveren.sz.mediauicomponent.widget.ruler.SSZUnitNumberLayout
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import java.lang.ref.WeakReference

/**
 * Views and selection state are public nullable fields, so the listener and runnable objects built
 * with this activity can read and change them.
 */
class SSZEditBodySizeActivity : BaseActivity() {

    /**
     * Set from the global_config extra in onCreate; when the extras are missing it stays null and
     * getJobId returns an empty id.
     */
    var globalConfig: SSZMediaGlobalConfig? = null

    var rootLayout: ConstraintLayout? = null
    var nextButton: RobotoTextView? = null
    var heightUnitLayout: SSZUnitNumberLayout? = null
    var weightUnitLayout: SSZUnitNumberLayout? = null
    var heightRuler: SSZBooheeRuler? = null
    var weightRuler: SSZBooheeRuler? = null
    var femaleRadio: RadioButton? = null
    var maleRadio: RadioButton? = null
    var modelImageView: ImageView? = null
    var loadFailLayout: ConstraintLayout? = null
    var loadingProgress: ProgressBar? = null
    var retryText: RobotoTextView? = null
    var closeImage: ImageView? = null
    var titleText: RobotoTextView? = null
    var genderText: RobotoTextView? = null
    var loadFailText: RobotoTextView? = null
    /**
     * Null until the female download ends, then true after an error and false after success;
     * maleLoadFailed follows the same rule for the male image.
     */
    var femaleLoadFailed: Boolean? = null
    var maleLoadFailed: Boolean? = null

    /**
     * Looked up from SSZMediaManager by job id; it supplies the default models, the try-on model
     * info, the clothing type and the item ids.
     */
    var fittingRoomInfo: SSZMediaFittingRoomInfo? = null
    var femaleDefaultModel: SSZMediaFittingRoomDefaultModel? = null
    var maleDefaultModel: SSZMediaFittingRoomDefaultModel? = null
    var tryonModelInfo: SSZMediaFittingRoomTryonModelInfo? = null
    var startTime = System.currentTimeMillis()

    /**
     * Local path of the downloaded female image: empty before the download ends, null after an
     * error and the file path after success; malePath works the same way, and loadDrawable treats
     * empty and null alike.
     */
    var femaleImagePath: String? = ""
    var malePath: String? = ""

    var prePage: String = ""

    /**
     * Decoded model images keyed by file path, so switching gender back and forth decodes each
     * file only once; cleared in onDestroy.
     */
    val drawableCache = mutableMapOf<String, Drawable>()

    /**
     * -1 means not set yet; applyRanges writes the clamped ruler values here, and applyDefaults
     * sets the gender (1 female, 2 male).
     */
    var currentHeight: Int = -1
    var currentWeight: Int = -1
    var selectedGender: Int = -1

    /**
     * Built once, on first access, with the job id from globalConfig, so it must not be touched
     * before onCreate reads the extras; otherwise the factory keeps an empty job id for the life
     * of the activity.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FittingRoomViewModelFactory(this.getJobId()).let { factory ->
            ViewModelProvider(this, factory).get(FittingRoomViewModel::class.java)
        }
    }

    val viewModel: FittingRoomViewModel by viewModelLazy

    override fun getJobId(): String {
        return globalConfig?.jobId ?: ""
    }

    /**
     * Created on first use and made non-cancelable; inside apply, this is the dialog, so the
     * listener gets both the dialog and the activity.
     */
    private val loadingDialogLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LoadingDialog(this).apply {
            defaultHandler = LoadingDialogCancelAction.INSTANCE
            setLoadingCancelable(false)
            setLoadingDialogCallback(LoadingDialogListener(this, this@SSZEditBodySizeActivity))
        }
    }

    /**
     * Same lazy, non-cancelable setup for the queueing dialog, whose listener gets the activity
     * and the dialog.
     */
    private val queueingDialogLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        QueueingDialog(this).apply {
            setDialogCancelable(false)
            setQueueingDialogCallback(QueueingDialogListener(this@SSZEditBodySizeActivity, this))
        }
    }

    /**
     * Returns false; this page instead sends its page view at the end of onCreate, with the
     * pre_page source.
     */
    override fun needUploadPageView(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sszedit_body_size)

        // With no extras every field set here stays null and the job id used below is empty.
        intent.extras?.run {
            globalConfig = getParcelable("global_config")
            prePage = getString("pre_page") ?: prePage
            fittingRoomInfo = SSZMediaManager.getInstance().getJob(globalConfig?.jobId ?: "")?.fittingRoomInfo
            // Gender 1 fills the female slot and 2 the male slot; other genders are ignored, and
            // if two models share a gender the later one wins.
            fittingRoomInfo?.fittingRoomConfig?.defaultModel?.forEach {
                when (it.gender) {
                    1 -> femaleDefaultModel = it
                    2 -> maleDefaultModel = it
                }
            }
            tryonModelInfo = fittingRoomInfo?.itemConfig?.modelInfo
        }

        rootLayout = findViewById(R.id.clt_root)
        nextButton = findViewById(R.id.btn_next)
        heightUnitLayout = findViewById(R.id.knl_height_head)
        weightUnitLayout = findViewById(R.id.knl_weight_head)
        heightRuler = findViewById(R.id.br_height_bottom)
        weightRuler = findViewById(R.id.br_weight_bottom)
        femaleRadio = findViewById(R.id.rb_female)
        maleRadio = findViewById(R.id.rb_male)
        modelImageView = findViewById(R.id.iv_model)
        loadFailLayout = findViewById(R.id.clt_load_fail)
        loadingProgress = findViewById(R.id.pb_loading)
        retryText = findViewById(R.id.tv_retry)
        closeImage = findViewById(R.id.iv_close)
        titleText = findViewById(R.id.tv_edit_body_size_tittle)
        val panelAddBodyText = findViewById<RobotoTextView>(R.id.tv_panel_add_body)
        genderText = findViewById(R.id.tv_gender)
        loadFailText = findViewById(R.id.tv_load_fail)

        nextButton?.text = StringTools.getString(R.string.media_minifeed_fitting_page_btn_tryon)
        femaleRadio?.text = StringTools.getString(R.string.media_minifeed_fitting_panel_text_female)
        maleRadio?.text = StringTools.getString(R.string.media_minifeed_fitting_panel_text_male)
        heightUnitLayout?.setTittleText(StringTools.getString(R.string.media_minifeed_fitting_panel_text_height))
        weightUnitLayout?.setTittleText(StringTools.getString(R.string.media_minifeed_fitting_panel_text_weight))
        titleText?.text = StringTools.getString(R.string.media_minifeed_fitting_title_page_edit_body)
        genderText?.text = StringTools.getString(R.string.media_minifeed_fitting_panel_text_gender)
        loadFailText?.text = StringTools.getString(R.string.media_sdk_hint_loading_failed)
        retryText?.text = StringTools.getString(R.string.media_sdk_btn_retry)

        heightUnitLayout?.bindRuler(heightRuler)
        weightUnitLayout?.bindRuler(weightRuler)

        // Defaults must be applied before the downloads start, because the download callbacks only
        // update the image area for a radio that is already checked.
        applyDefaults()
        showLoading()

        fetchModelImages()
        maleRadio?.setOnClickListener(MaleRadioClickListener(this))
        femaleRadio?.setOnClickListener(FemaleRadioClickListener(this))

        nextButton?.setOnClickListener(NextButtonClickListener(this))

        retryText?.setOnClickListener(RetryClickListener(this))

        closeImage?.setOnClickListener(CloseClickListener(this))

        // The page view carries the business id derived from the job id and the pre_page value
        // read above.
        TrackReporter.getInstance().reportPageView(SSZTrackUtils.convertBusinessId(ConfigUtils.getBusinessId(getJobId())), "edit_body_size_page", prePage, getJobId(), "")
    }

    /**
     * The 0 enter animation brings up the screen underneath with no animation, while this one
     * plays the exit-up animation.
     */
    override fun finish() {
        super.finish()
        // 退出时的转场动画
        overridePendingTransition(0, R.anim.media_sdk_close_exit_up)
    }

    /**
     * Checks the radio for the try-on model's gender and seeds the rulers from that gender's
     * default model. If the gender is missing, or is neither 1 nor 2, no radio is checked and
     * selectedGender stays -1. The rulers then keep their own settings, and neither download
     * callback updates the image area.
     */
    private fun applyDefaults() {
        when (tryonModelInfo?.gender) {
            2 -> {
                maleRadio?.isChecked = true
                selectedGender = 2
                applyRanges(tryonModelInfo, maleDefaultModel)
            }
            1 -> {
                femaleRadio?.isChecked = true
                selectedGender = 1
                applyRanges(tryonModelInfo, femaleDefaultModel)
            }
        }
    }

    // A value of 0 falls back to the default; an out-of-range value is replaced by the middle of the range.
    private fun applyRanges(info: SSZMediaFittingRoomTryonModelInfo?, model: SSZMediaFittingRoomDefaultModel?) {
        // Example: a height of 0 becomes 170 and, with no default model, the range is 140..199, so
        // 170 stays; a height of 210 against a range of 150..190 becomes (150+190)/2 = 170.
        var height = (info?.height ?: 170).takeIf { it != 0 } ?: 170
        val minHeight = (model?.height?.min?.toInt() ?: 140).takeIf { it != 0 } ?: 140
        val maxHeight = (model?.height?.max?.toInt() ?: 199).takeIf { it != 0 } ?: 199
        if (height < minHeight || height > maxHeight) {
            height = ((minHeight + maxHeight) / 2f).toInt()
        }
        currentHeight = height
        // The current value is set before the limits, and refreshRuler runs only after all three
        // setters.
        heightRuler?.setCurrentScale(height)
        heightRuler?.setMinScale(minHeight)
        heightRuler?.setMaxScale(maxHeight)
        heightRuler?.refreshRuler()

        // Weight follows the same rules, with defaults 60 and 30..119; a weight of 130 against the
        // default range becomes (30+119)/2f = 74.5, truncated to 74.
        var weight = (info?.weight ?: 60).takeIf { it != 0 } ?: 60
        val minWeight = (model?.weight?.min?.toInt() ?: 30).takeIf { it != 0 } ?: 30
        val maxWeight = (model?.weight?.max?.toInt() ?: 119).takeIf { it != 0 } ?: 119
        if (weight < minWeight || weight > maxWeight) {
            weight = ((minWeight + maxWeight) / 2f).toInt()
        }
        currentWeight = weight
        weightRuler?.setCurrentScale(weight)
        weightRuler?.setMinScale(minWeight)
        weightRuler?.setMaxScale(maxWeight)
        weightRuler?.refreshRuler()
    }

    /**
     * onDestroy runs on the main thread, so dismissLoading acts at once; the image view is cleared
     * through setImageSafely before the cached drawables are dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
        modelImageView?.let { setImageSafely(it, null) }
        drawableCache.clear()
    }

    // The back key does nothing on this page.
    override fun onBackPressed() {
    }

    /**
     * Copies the current screen state into the view model and asks the repository to create a
     * try-on task. The model image id comes from the female default when the female radio is
     * checked and from the male default otherwise. State 3 and progress 0.3 are pushed to the UI
     * before the request is sent.
     */
    fun doCreateTask(currentProcessId: Long) {
        viewModel.modelType = 3

        viewModel.uploadImageId = (if (femaleRadio?.isChecked == true) femaleDefaultModel
        else maleDefaultModel)?.modelImage?.toString()

        // clothingType and itemIdList keep their earlier view-model values when the info or these
        // fields are null.
        fittingRoomInfo?.itemConfig?.let {
            viewModel.clothingType = it.clothingType
        }

        fittingRoomInfo?.itemIdList?.let {
            MediaLogger.info("SSZMediaFittingRoomCropViewModel", "setItemIds itemIds:" + it + " size:" + it.size)
            viewModel.itemIdList = it
        }

        MediaLogger.info(
            TAG,
            "doCreateTask currentProcessId:" + currentProcessId + " viewModel.processImgId:" + viewModel.processImgId
        )

        if (viewModel.modelType > 0) {
            updateProcessImgStateInMainThread(currentProcessId, 3)
            updateProgressInMainThread(currentProcessId, 0.3f)

            val callback = TaskResultCallback(
                activity = this,
                processImgId = currentProcessId
            )
            val create = SSZMediaFittingRoomTaskCreate()
            // Gender, weight and height are copied from the view model, not from currentHeight or
            // the rulers, and only for modelType 3.
            val modelInfo = SSZMediaFittingRoomTryonModelInfo()
            modelInfo.modelImage = viewModel.uploadImageId ?: ""
            modelInfo.modelType = viewModel.modelType
            if (viewModel.modelType == 3) {
                modelInfo.gender = viewModel.gender
                modelInfo.weight = viewModel.bodyWeight
                modelInfo.height = viewModel.bodyHeight
            }
            create.modelInfo = modelInfo
            create.itemIdList = viewModel.itemIdList
            create.clothingType = viewModel.clothingType
            create.modelInfo.bodyInfo.rect = null
            viewModel.getRepository().createTask(create, callback)
        } else {
            rootLayout?.post(InvalidModelTypeRunnable(this))
        }
    }

    /**
     * Reads the number shown in the height unit layout; returns -1 when the layout or its text is
     * null.
     */
    fun getHeightInput(): Int {
        return heightUnitLayout?.unitText?.toInt() ?: -1
    }

    fun getWeightInput(): Int {
        return weightUnitLayout?.unitText?.toInt() ?: -1
    }

    /**
     * Runs inline on the main thread and otherwise posts to rootLayout; when rootLayout is null
     * the action is dropped.
     */
    fun showToastWhenFail() {
        val action = FailToastRunnable(this)
        if (MainThreadChecker.isMainThread(Thread.currentThread())) {
            action.run()
        } else {
            rootLayout?.post { action.run() }
        }
    }

    fun getLoadingDialog(): LoadingDialog = loadingDialogLazy.value

    fun getQueueingDialog(): QueueingDialog = queueingDialogLazy.value

    /**
     * Calling this creates both dialogs if they do not exist yet, because each getter reads its
     * lazy value.
     */
    fun isLoadingDialogShowing(): Boolean {
        return getLoadingDialog().isShowing() || getQueueingDialog().isShowing()
    }

    /**
     * True only while a dialog is showing and processId still equals the view model's
     * processImgId, so a result tagged with an older id fails this check.
     */
    fun isOperateValid(processId: Long): Boolean {
        return processId == viewModel.processImgId && isLoadingDialogShowing()
    }

    /**
     * The state is applied inline on the main thread, or posted to rootLayout from any other
     * thread.
     */
    fun updateProcessImgStateInMainThread(processId: Long, state: Int) {
        val action = ProcessImgStateRunnable(processId, this, state)
        if (MainThreadChecker.isMainThread(Thread.currentThread())) {
            action.run()
        } else {
            rootLayout?.post { action.run() }
        }
    }

    /**
     * Sets stage 4 and queries the task, passing both the view model's taskId and the taskId
     * argument; the log prints the view model's value, and the answer comes back through
     * onTaskQueried.
     */
    fun doGetTask(currentProcessId: Long, taskId: Long) {
        MediaLogger.info(
            TAG,
            "doGetTask currentProcessId:" + currentProcessId + " viewModel.processImgId:" + viewModel.processImgId + " taskId:" + viewModel.taskId
        )
        viewModel.stage = 4

        viewModel.getTask(
            viewModel.taskId,
            TaskResultCallback(
                activity = this,
                processImgId = currentProcessId
            ),
            taskId
        )
    }

    fun dismissLoading() {
        val action = DismissLoadingRunnable(this)
        if (MainThreadChecker.isMainThread(Thread.currentThread())) {
            action.run()
        } else {
            rootLayout?.post { action.run() }
        }
    }

    /**
     * Starts two independent downloads, one per default model image. Each result is stored in its
     * path and failure fields whatever the selection, but the image area changes only for the
     * gender whose radio is checked at that moment.
     */
    fun fetchModelImages() {
        FittingRoomImageDownloader.download(globalConfig?.jobId ?: "", femaleDefaultModel?.modelImage ?: "", object : DownloadCallback {
            override fun onStart() {}

            override fun onSuccess(str: String) {
                MediaLogger.debug(TAG, "get female Image success path:$str")
                femaleImagePath = str
                femaleLoadFailed = false
                if (femaleRadio?.isChecked == true) showImage(1)
            }

            override fun onProgress(i: Int) {}
            override fun onError(str: String?) {
                MediaLogger.debug(TAG, "get female Image onError")
                femaleImagePath = null
                femaleLoadFailed = true
                if (femaleRadio?.isChecked == true) showLoadFailed()
            }
            override fun onCancel() {}
            override fun onPause() {}
        })
        FittingRoomImageDownloader.download(globalConfig?.jobId ?: "", maleDefaultModel?.modelImage ?: "", object : DownloadCallback {
            override fun onStart() {}
            override fun onSuccess(str: String) {
                MediaLogger.debug(TAG, "get male Image success path:$str")
                malePath = str
                maleLoadFailed = false
                if (maleRadio?.isChecked == true) showImage(2)
            }
            override fun onProgress(i: Int) {}
            override fun onError(str: String?) {
                MediaLogger.debug(TAG, "get male Image onError")
                malePath = null
                maleLoadFailed = true
                if (maleRadio?.isChecked == true) showLoadFailed()
            }
            override fun onCancel() {}
            override fun onPause() {}
        })
    }

    // type 1 shows the female model image, type 2 the male one
    fun showImage(type: Int) {
        modelImageView?.visibility = View.VISIBLE
        loadingProgress?.visibility = View.GONE
        loadFailLayout?.visibility = View.GONE
        if (type == 1) {
            val drawable = loadDrawable(femaleImagePath)
            if (drawable == null) {
                MediaLogger.debug(TAG, "onImageShow drawable == null")
                showLoadFailed()
                return
            }
            modelImageView?.let { setImageSafely(it, drawable) }
        } else if (type == 2) {
            val drawable = loadDrawable(malePath)
            if (drawable == null) {
                MediaLogger.debug(TAG, "onImageShow drawable == null")
                showLoadFailed()
                return
            }
            modelImageView?.let { setImageSafely(it, drawable) }
        }
    }

    // 加载并缓存 Drawable
    fun loadDrawable(path: String?): Drawable? {
        if (path.isNullOrEmpty()) return null
        return drawableCache[path] ?: Drawable.createFromPath(path)?.also {
            drawableCache[path] = it
        }
    }

    /**
     * Each of these two helpers, like showImage, leaves exactly one of the image, progress bar and
     * failure layout visible.
     */
    fun showLoadFailed() {
        modelImageView?.visibility = View.GONE
        loadingProgress?.visibility = View.GONE
        loadFailLayout?.visibility = View.VISIBLE
    }
    fun showLoading() {
        modelImageView?.visibility = View.GONE
        loadingProgress?.visibility = View.VISIBLE
        loadFailLayout?.visibility = View.GONE
    }

    /**
     * Holds the activity weakly, so a pending request does not keep a destroyed activity alive;
     * once it is collected, results are dropped. Handled results are posted to rootLayout so their
     * runnables run on the main thread with the process id captured at construction.
     */
    class TaskResultCallback(activity: SSZEditBodySizeActivity, private val processImgId: Long) :
        FittingRoomRepository.Callback {

        private var mActivityRef: WeakReference<SSZEditBodySizeActivity>? = WeakReference(activity)

        /**
         * Progress of task creation is ignored.
         */
        override fun onTaskCreateProgress(success: Boolean, result: SSZMediaFittingRoomTaskCreateData?) {
        }

        override fun onTaskCreated(success: Boolean, result: SSZMediaFittingRoomTaskCreateData?) {
            val activity = this.mActivityRef?.get() ?: return
            activity.rootLayout?.post(TaskCreatedRunnable(activity, processImgId, result))
        }

        override fun onTaskQueried(success: Boolean, result: SSZMediaFittingRoomTaskData?) {
            val activity = this.mActivityRef?.get() ?: return
            activity.rootLayout?.post(TaskResultRunnable(activity, processImgId, result))
        }
    }

    /**
     * Maps the result code to a runnable posted on rootLayout: 100 is a failure with errorCode and
     * msg, 101 a success with the file path, 102 progress; other codes are ignored.
     */
    private fun handleDownloadResult(
        result: Int,
        progress: Int,
        path: String,
        processImgId: Long,
        errorCode: Int,
        msg: String
    ) {
        when (result) {
            100 -> {
                MediaLogger.debug("SSZEditBodySizeActivity", "handleDownloadResultImg fail")
                rootLayout?.post(DownloadFailRunnable(this, processImgId, errorCode, msg))
            }
            101 -> {
                MediaLogger.debug("SSZEditBodySizeActivity", "handleDownloadResultImg success path=$path")
                rootLayout?.post(DownloadSuccessRunnable(this, processImgId, path, errorCode, msg))
            }
            102 -> {
                rootLayout?.post(DownloadProgressRunnable(this, processImgId, progress))
            }
        }
    }

    fun updateProgressInMainThread(processImgId: Long, progress: Float) {
        val action = ProgressUpdateRunnable(processImgId, this, progress)
        if (MainThreadChecker.isMainThread(Thread.currentThread())) {
            action.run()
        } else {
            rootLayout?.post { action.run() }
        }
    }

    /**
     * Each callback reads viewModel.processImgId when it fires, not when the download started.
     * Success reports progress 100, an error uses code -102 with the error text, a cancel uses
     * -101, and pause is ignored.
     */
    fun downloadImage(jobId: String, imageId: String) {
        FittingRoomImageDownloader.download(
            jobId, imageId,
            object : DownloadCallback {
                override fun onStart() {
                }

                override fun onSuccess(str: String) {
                    handleDownloadResult(
                        101,
                        100,
                        str,
                        this@SSZEditBodySizeActivity.viewModel.processImgId,
                        0,
                        ""
                    )
                }

                override fun onProgress(i: Int) {
                    handleDownloadResult(
                        102,
                        i,
                        "",
                        this@SSZEditBodySizeActivity.viewModel.processImgId,
                        0,
                        ""
                    )
                }

                override fun onError(str: String?) {
                    handleDownloadResult(
                        100,
                        -1,
                        "",
                        this@SSZEditBodySizeActivity.viewModel.processImgId,
                        -102,
                        str ?: ""
                    )
                }

                override fun onCancel() {
                    handleDownloadResult(
                        100,
                        -1,
                        "",
                        this@SSZEditBodySizeActivity.viewModel.processImgId,
                        -101,
                        "download cancel"
                    )
                }

                override fun onPause() {}
            })
    }

    companion object {
        private const val TAG = "SSZEditBodySizeActivity"

        /**
         * Asks GlideImageFix whether to skip the call and, if so, leaves the view unchanged;
         * otherwise sets the drawable, where null clears it.
         */
        @JvmStatic
        fun setImageSafely(imageView: ImageView, drawable: Drawable?) {
            if (GlideImageFix.shouldSkipSetImageDrawable(drawable, imageView)) {
                return
            }
            imageView.setImageDrawable(drawable)
        }
    }
}
