/*
 * Hosts the sticker crop screen. StickerCropLauncher packs a job id, image path, origin type and
 * product model into an Intent, and onCreate reads them back through lazy properties, adds the
 * business id for that job and attaches SSZMediaStickerCropFragmentKt to R.id.fragment_container.
 * Of the fragment's listener callbacks, only onCropFinished acts: it runs StickerCropTask in the
 * background and hands its result to StickerCropContinuation on the UI thread. The toast views are
 * looked up in onCreate, and doReleaseResource cancels their pending hide. Nearly every method
 * first offers the call to the perf hook and returns early when the hook handles it.
 */
package com.dalveren.sz.mediasdk.sticker.crop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import bolts.Task
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediauicomponent.activity.BaseActivityKt
import com.dalveren.sz.szwidget.roboto.RobotoTextView

class SSZMediaStickerCropActivity: BaseActivityKt() {
    companion object {
        // Runtime hook of the perf framework; when set, calls may be redirected through it.
        @JvmField
        var perfEntry: IAFz3z? = null
        /**
         * A single shared launcher, exposed as a static field so Java callers can reach it as
         * SSZMediaStickerCropActivity.launcher.
         */
        @JvmField
        val launcher = StickerCropLauncher()
    }

    // Starts the crop screen with the given job, image path and product.
    class StickerCropLauncher {
        fun launch(
            context: Context,
            jobId: String,
            path: String,
            model: SSZMediaProductStickerModel?,
            fromType: Int,
        ) {
            // The hook is checked for being on, then invoked a second time to perform the launch,
            // after which nothing else happens.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                    arrayOf(context, jobId, path, model, fromType),
                    this,
                    perfEntry,
                    false,
                    2,
                    arrayOf<Class<*>>(
                        Context::class.java, String::class.java, String::class.java,
                        SSZMediaProductStickerModel::class.java, Integer.TYPE
                    ),
                    Void.TYPE
                )
            ) {
                ShPerfC.perf(
                    arrayOf(context, jobId, path, model, fromType),
                    this,
                    perfEntry,
                    false,
                    2,
                    arrayOf<Class<*>>(
                        Context::class.java, String::class.java, String::class.java,
                        SSZMediaProductStickerModel::class.java, Integer.TYPE
                    ),
                    Void.TYPE
                )
                return
            }
            // The lazy properties below read these same keys, so renaming a key on either side
            // breaks the hand-off without any error.
            val intent = Intent(
                context,
                SSZMediaStickerCropActivity::class.java
            ).apply {
                putExtra("jobId", jobId)
                putExtra("path", path)
                putExtra("from_type", fromType)
                putExtra("product", model)
            }
            context.startActivity(intent)
        }

        companion object {
            // Runtime hook of the perf framework; when set, calls may be redirected through it.
            @JvmField
            var perfEntry: IAFz3z? = null
        }
    }

    /**
     * Returns the cached job id unless the hook supplies one, and getJobId falls through to this
     * method.
     */
    fun resolveJobId(): String {
        val shPerfC = ShPerfA.perf(
            arrayOf<Any>(), this, perfEntry, false, 9,
            arrayOf<Class<*>>(), String::class.java
        )
        if (shPerfC.on) return shPerfC.result as String
        return jobIdLazy.value
    }

    /**
     * Each lazy reads the Intent only on first access and then caches it, and a missing string
     * extra becomes an empty string so callers never see null.
     */
    private val  jobIdLazy = lazy {
        intent.getStringExtra("jobId") ?: ""
    }

    /**
     * hasExtra tells an absent extra apart from a stored zero. For example, an extra of 2 gives
     * "2", an extra of 0 gives "0", and no extra gives "".
     */
    private val fromTypeLazy = lazy {
        if (intent.hasExtra("from_type")) intent.getIntExtra("from_type", 0).toString() else ""
    }
    private val pathLazy = lazy {
        intent.getStringExtra("path")?:""
    }

    /**
     * The safe cast yields null when the extra is missing or holds another type, instead of
     * throwing.
     */
    private val productLazy = lazy {
        intent.getSerializableExtra("product") as? SSZMediaProductStickerModel?
    }

    /**
     * Reached by the base activity and delegates to resolveJobId, which has its own hook check.
     */
    override fun getJobId(): String {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any>(),
                this,
                perfEntry,
                false,
                8,
                arrayOf<Class<*>>(),
                String::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any>(),
                this,
                perfEntry,
                false,
                8,
                arrayOf<Class<*>>(),
                String::class.java
            ) as String
        }
        return this.resolveJobId()
    }

    /**
     * Both stay null until onCreate finds them in the inflated layout.
     */
    var toastLayout: LinearLayout? = null
    var toastMessage: RobotoTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (perfEntry != null && ShPerfB.perf(
                arrayOf(savedInstanceState),
                this,
                perfEntry,
                false,
                16,
                arrayOf<Class<*>>(
                    Bundle::class.java
                ),
                Void.TYPE
            )[0] as Boolean
        ) {
            return
        }
        // super.onCreate runs first, and the views can be found only after setContentView inflates
        // the layout that contains them.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_sticker_crop)
        toastLayout = findViewById(R.id.toast_layout)
        toastMessage = findViewById(R.id.toast_message)
        window.navigationBarColor = resources.getColor(R.color.media_sdk_black)
        val fm: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        val fragment = SSZMediaStickerCropFragmentKt()
        val arguments = Bundle()
        arguments.putString("jobId", resolveJobId())
        // The business id is looked up from the same job id, so the fragment receives a matching
        // pair.
        arguments.putString("businessId", SSZMediaGlobalConfig.getBusinessId(resolveJobId()))
        // With a hook set, element 0 being true means element 1 carries the path to use; otherwise
        // the path comes from the Intent.
        val pathResult = if (perfEntry != null) ShPerfB.perf(
            arrayOf<Any>(), this, perfEntry, false, 10,
            arrayOf<Class<*>>(), String::class.java
        ) else null
        val path = if (pathResult != null && pathResult[0] as Boolean) pathResult[1] as String else pathLazy.value
        arguments.putString("path", path)
        val fromTypeResult = if (perfEntry != null) ShPerfB.perf(
            arrayOf<Any>(), this, perfEntry, false, 7,
            arrayOf<Class<*>>(), String::class.java
        ) else null
        // from_type is passed on as a string, for example "2" or "", so the fragment must read it
        // with getString rather than getInt.
        val fromType = if (fromTypeResult != null && fromTypeResult[0] as Boolean) fromTypeResult[1] as String else fromTypeLazy.value
        arguments.putString("from_type", fromType)
        // The hook may supply the product model; otherwise the deserialized Intent extra is used,
        // which may be null.
        val product = if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any>(), this, perfEntry, false, 11,
                arrayOf<Class<*>>(), SSZMediaProductStickerModel::class.java
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any>(), this, perfEntry, false, 11,
                arrayOf<Class<*>>(), SSZMediaProductStickerModel::class.java
            ) as SSZMediaProductStickerModel?
        } else {
            productLazy.value
        }
        arguments.putSerializable("product", product)
        fragment.arguments = arguments
        // Every callback except onCropFinished is left empty, so saves, loading changes, failures,
        // cancels and starts have no effect on this screen.
        fragment.cropListener = object : SSZMediaStickerCropListener {
            override fun onImageSaved(path: String, flag: Boolean) {}
            override fun onLoadingChanged(flag: Boolean) {}
            override fun onCropFailed() {}
            override fun onCropCancelled() {}
            override fun onCropStarted() {}
            override fun onCropFinished(path: String, flag: Boolean, model: SSZMediaProductStickerModel?) {
                val activity = this@SSZMediaStickerCropActivity
                // The first hook query passes the activity as an argument with no receiver, and a
                // second query uses the activity as the receiver; either one can end the callback
                // early.
                if (perfEntry != null && ShPerfB.perf(
                        arrayOf(activity, path, (if (flag) 1 else 0).toByte(), model),
                        null,
                        perfEntry,
                        true,
                        4,
                        arrayOf<Class<*>>(
                            SSZMediaStickerCropActivity::class.java, String::class.java, Boolean::class.java,
                            SSZMediaProductStickerModel::class.java
                        ),
                        Void.TYPE
                    )[0] as Boolean
                ) {
                    return
                }
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                        arrayOf(path, (if (flag) 1 else 0).toByte(), model),
                        activity,
                        perfEntry,
                        false,
                        14,
                        arrayOf<Class<*>>(
                            String::class.java, Boolean::class.java, SSZMediaProductStickerModel::class.java
                        ),
                        Void.TYPE
                    )
                ) {
                    ShPerfC.perf(
                        arrayOf(path, (if (flag) 1 else 0).toByte(), model),
                        activity,
                        perfEntry,
                        false,
                        14,
                        arrayOf<Class<*>>(
                            String::class.java, Boolean::class.java, SSZMediaProductStickerModel::class.java
                        ),
                        Void.TYPE
                    )
                    return
                }
                // StickerCropTask runs first. StickerCropContinuation then receives its result,
                // together with the model and activity, on the UI thread executor.
                Task.callInBackground(StickerCropTask(path, activity, flag))
                    .continueWith(StickerCropContinuation(model, activity), Task.UI_THREAD_EXECUTOR)
            }

        }
        // The fragment has no tag, so it can later be found only through its container id.
        transaction.add(R.id.fragment_container, fragment, null)
        transaction.commit()
    }

    /**
     * Removes any hideToastRunnable still queued on toastLayout so it cannot run after release,
     * then reports success.
     */
    override fun doReleaseResource(flag: Boolean): Boolean {
        val shPerfC = ShPerfA.perf(
            arrayOf((if (flag) 1 else 0).toByte()),
            this,
            perfEntry,
            false,
            6,
            arrayOf<Class<*>>(
                java.lang.Boolean.TYPE
            ),
            java.lang.Boolean.TYPE
        )
        if (shPerfC.on) return shPerfC.result as Boolean
        toastLayout?.removeCallbacks(hideToastRunnable)
        return true
    }

    /**
     * An empty string means this screen reports no page name.
     */
    override fun currentPage(): String {
        return ""
    }

    /**
     * Fades the toast to fully transparent over 1000 ms, then sets it to GONE so it no longer
     * takes layout space or receives touches.
     */
    private val hideToastRunnable = Runnable {
        toastLayout?.animate()?.alpha(0f)?.setDuration(1000)?.withEndAction {
            toastLayout?.visibility = View.GONE
        }
    }
}
