package com.dalveren.sz.mediasdk.mediautils.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.dalveren.sz.mediasdk.mediautils.permission.helper.PermissionSettingLauncher
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Queue

/**
 * Handles the permission request logic and its results for all kinds of request cases.
 *
 * Mainly steps are the follows:
 *
 * 1. Check whether permission is granted, if not, try to request it.
 * 2. Check the result of the permission request, grant result and rationale result
 * 3. Open the permission setting for permanently denied permissions if enabled.
 * 4. Check whether there is another permission request in the pending list, if yes, continue to request.
 * 5. Execute callback.
 *
 */
@Keep
class PermissionRequest {
    class PermissionRequestor(activity: Activity) {

        val activityRef: WeakReference<Activity> = WeakReference(activity)
        /**
         * This is only set once request2 reaches the permission check, which always happens before
         * requestPermissions, so handleResult can read it.
         */
        lateinit var rationaleMap: LinkedHashMap<String, Boolean>
        // Used to start open setting
        var settingEnabled: Boolean = false

        // You cannot call permission request until the permissions is filled!!!
        var requestedPermissions: Array<String>? = null
        var completeCallback: CompleteCallback? = null
        var rejectCallback: RejectCallback? = null
        var resultCallback: ResultCallback? = null
        fun request2() {
            // A call off the main thread returns without any callback and without queueing.
            if (Looper.getMainLooper()
                    .thread != Thread.currentThread()
            ) {
                Logger2.log(
                    TAG,
                    "must request permission in main thread"
                )
                return
            }

            val perms = requestedPermissions
            // A null or empty permission list returns silently; no callback fires and the queue is
            // not advanced.
            if (perms == null || perms.isEmpty()) {
                Logger2.log(
                    TAG,
                    "must call request(String[])"
                )
                return
            }

            // If there is a request already present, just add current request to the request queue
            if (sCurrentRequestor != null) {
                val curActivity = sCurrentRequestor!!.activityRef.get()
                // Only a live current request makes this one wait. If the queue had A waiting,
                // adding B makes its size 2, so the current request is rejected and A starts while
                // B stays queued.
                if (curActivity != null && !curActivity.isFinishing && !curActivity.isDestroyed) {
                    REQUESTOR_QUEUE.add(this)
                    if (REQUESTOR_QUEUE.size > 1) {
                        // Reject the current request while other requests are waiting
                        sCurrentRequestor!!.notifyDenied(false)
                    }
                    Logger2.log(
                        TAG,
                        "apply sCurrentRequestor is not null! "
                    )
                    return
                }

                // current activity is release, so cancel the request and start to next one
                if (sCurrentRequestor !== this) {
                    REQUESTOR_QUEUE.add(this)
                }
                startNextRequest()
                return
            }
            val activity = activityRef.get()
            // The request returns before becoming current, so no callback fires.
            if (activity == null) {
                Logger2.log(TAG, "apply activity is null! ")
                return
            }
            // This is set before the early completions below, so their startNextRequest clears it
            // and moves the queue on.
            sCurrentRequestor = this
            // Below M, permissions are granted at install, so the request completes at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                notifyComplete()
                Logger2.log(
                    TAG,
                    "Build.VERSION.SDK_INT < Build.VERSION_CODES.M! "
                )
                return
            }

            // The write permission request completes at once from Android Q on
            if (perms === WRITE_MEDIA_STORE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                notifyComplete()
                Logger2.log(
                    TAG,
                    "permissions == WRITE_MEDIA_STORE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q! "
                )
                return
            }
            // Rationale flags are captured before the dialog because denying changes
            // shouldShowRequestPermissionRationale; handleResult compares both states.
            rationaleMap = LinkedHashMap<String, Boolean>(4)
            for (perm in perms) {
                if (activity.checkSelfPermission(perm) == PackageManager.PERMISSION_DENIED) {
                    rationaleMap[perm!!] = activity.shouldShowRequestPermissionRationale(perm)
                }
            }
            val length = rationaleMap.size
            if (length == 0) {
                // All permissions are already granted
                notifyComplete()
                Logger2.log(
                    TAG,
                    "unGranted PermSize is zero!"
                )
                return
            }
            // The array follows the map's insertion order, which is the order of the requested
            // permissions that are still denied.
            val unGrantedPermissions = Array<String>(length) { "" }
            var index = 0
            val iterator: Iterator<String> = rationaleMap.keys.iterator()
            while (iterator.hasNext()) {
                unGrantedPermissions[index++] = iterator.next()
            }
            Logger2.log(
                TAG,
                "apply start requestPermissions:" + unGrantedPermissions.contentToString()
            )
            activity.requestPermissions(unGrantedPermissions, PERMISSION_REQUEST_CODE)

            // Request callback is triggered immediately after the permission dialog popped!
            resultCallback?.onRequested(rationaleMap)
        }

        /**
         * Start a new request
         */
        fun startNextRequest() {
            // This is cleared before polling so the next request2 does not see a busy slot and
            // queue itself again.
            sCurrentRequestor = null
            val head = REQUESTOR_QUEUE.poll()
            head?.request2()
        }

        fun notifyDenied(openSetting: Boolean) {
            rejectCallback?.onDenied(openSetting)
            startNextRequest()
        }

        fun notifyComplete() {
            completeCallback?.onComplete()
            startNextRequest()
        }

        fun notifyResult(
            resultCode: Int,
            rationaleMap: LinkedHashMap<String, Boolean>,
            permissions: List<String>?
        ) {
                resultCallback?.onResult(resultCode, rationaleMap, permissions)
        }

        companion object {
            @JvmStatic
            fun handleResult(
                request: PermissionRequestor,
                permissions: Array<String>, // Must not be null!!!
                grantResults: IntArray
            ) {
                // make sure the activity is still alive, to prevent crash
                val activity = request.activityRef.get()
                Logger2.log(
                    TAG,
                    "onRequestPermissionsResult permissions:" + permissions.contentToString() + ", grantResults:" + grantResults.contentToString()
                )
                if (activity == null) {
                    Logger2.log(TAG, "onRequestPermissionsResult activity is null return")
                    // No callback fires here; only the queue advances.
                    request.startNextRequest()
                    return
                }
                val length = permissions.size
                val rationalePermissions: MutableList<String> = ArrayList(4)
                val deniedPermissions: MutableList<String> = ArrayList(4)
                // grantResults is indexed by the permissions index, so both arrays must be the
                // same length. Empty arrays mean the request was cancelled, so it is denied.
                if (length == 0 || grantResults.isEmpty()) {
                    request.notifyDenied(false)
                    return
                }
                for (i in 0 until length) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        val shouldShow = activity.shouldShowRequestPermissionRationale(permissions[i])
                        val previousShouldShow = request.rationaleMap[permissions[i]] ?: false
                        // A permission counts as user denied (it can be asked again) if it had a
                        // rationale before or after the dialog. If neither state had one, it is
                        // treated as permanently denied.
                        if (shouldShow || previousShouldShow) {
                            rationalePermissions.add(permissions[i])
                        } else {
                            deniedPermissions.add(permissions[i])
                        }
                    }
                }
                // Permanent denials take priority over rationale denials when both occur.
                if (deniedPermissions.size > 0) {
                    // some permissions result in 'do not ask again', currently, check whether we need to open setting
                    if (request.settingEnabled) {
                        // If the settings screen opens, no callback fires yet. The request stays
                        // current until onOpenPermissionSettingReturn resumes it.
                        if (!openPermissionSetting(activity)) {
                            request.notifyDenied(false)
                        }
                    } else {
                        // With settings disabled, true tells the caller it may send the user to
                        // settings itself.
                        request.notifyDenied(true)
                    }
                    // onResult runs after notifyDenied, so the queue has already moved to the next
                    // request by then.
                    request.notifyResult(RESULT_SYSTEM_DENIED, request.rationaleMap, deniedPermissions)
                } else if (rationalePermissions.size > 0) {
                    request.notifyDenied(false)
                    request.notifyResult(RESULT_USER_DENIED, request.rationaleMap, rationalePermissions)
                } else {
                    request.notifyComplete()
                    request.notifyResult(RESULT_ALLOWED, request.rationaleMap, null)
                }
            }

            @JvmStatic
            fun handleOpenSettingReturn(request: PermissionRequestor) {
                Logger2.log(
                    TAG,
                    "onOpenPermissionSettingReturn"
                )
                val activity = request.activityRef.get()
                if (activity != null) {
                    // Permissions should not be null here because of we have request it before
                    var isAllGranted = true
                    // Every requested permission is rechecked, not just the ones denied earlier,
                    // so all of them must be granted now.
                    for (permission in request.requestedPermissions!!) {
                        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                            isAllGranted = false
                            break
                        }
                    }
                    if (isAllGranted) {
                        request.notifyComplete()
                    } else {
                        request.notifyDenied(false)
                    }
                    return
                }
                Logger2.log(
                    TAG,
                    "onOpenPermissionSettingReturn activity is null return"
                )
                // No callback fires here because the activity is gone; the queue simply moves on.
                request.startNextRequest()
            }
        }
    }

    interface CompleteCallback {
        /**
         * the action to do if user granted the permissions
         */
        fun onComplete()
    }

    interface RejectCallback {
        /**
         * the action to do if user denied the permissions
         *
         * @param openSetting whether open permission setting for the denied permissions
         */
        fun onDenied(openSetting: Boolean)
    }

    interface ResultCallback {
        /**
         * the action to do after user check the permission dialog
         *
         * @param resultCode the result code, RESULT_XXX
         * @param rationaleMap the rationale state of the requested permissions before the request
         * @param permissions the denied permissions, null if all are allowed
         */
        fun onResult(
            resultCode: Int,
            rationaleMap: LinkedHashMap<String, Boolean>,
            permissions: List<String>?
        )

        /**
         * the action to do right after the permission dialog is requested
         *
         * @param rationaleMap you may use rationaleMap to decide which permissions should perform default action
         */
        fun onRequested(rationaleMap: LinkedHashMap<String, Boolean>)
    }

    companion object {
        private const val TAG = "PermissionRequest"
        /**
         * This shared state is only touched on the main thread, because request2 refuses other
         * threads. The queue is served first in, first out.
         */
        private var sCurrentRequestor: PermissionRequestor? = null
        private val REQUESTOR_QUEUE: Queue<PermissionRequestor> = LinkedList()

        // Permission request code
        const val PERMISSION_REQUEST_CODE = 16056

        // Open settings request code
        const val OPEN_PERMISSION_SETTING_REQUEST_CODE = 16057
        // Read media store permission pack, add read video since android 13
        @JvmField
        val READ_MEDIA_STORE: Array<String> = if (Build.VERSION.SDK_INT < 33) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        }
        @JvmField
        val CAMERA = arrayOf(Manifest.permission.CAMERA)
        @JvmField
        val CAMERA_WITH_AUDIO = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        @JvmField
        val WRITE_MEDIA_STORE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        @JvmField
        val MICROPHONE_PERMISSION = arrayOf(Manifest.permission.RECORD_AUDIO)

        // Result code
        const val RESULT_SYSTEM_DENIED = 1
        const val RESULT_USER_DENIED = 2
        const val RESULT_ALLOWED = 3

        @JvmStatic
        fun onOpenPermissionSettingReturn() {
            // This does nothing unless a request is current, for example one waiting on the
            // settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sCurrentRequestor != null) {
                PermissionRequestor.handleOpenSettingReturn(sCurrentRequestor!!)
            }
        }

        /**
         * this method must be called in every [ Activity.onRequestPermissionsResult], it handles the
         * callbacks about permission request
         *
         * @param permissions the permission request permissions
         * @param grantResults the permission request results
         */
        @JvmStatic
        fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
            // No request code is checked, so any forwarded result goes to whichever requestor is
            // current.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (sCurrentRequestor != null) {
                    PermissionRequestor.handleResult(sCurrentRequestor!!, permissions, grantResults)
                }
            }
        }

        @JvmStatic
        fun permissionGranted(activity: Activity, permission: String): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun writeMediaStorePermissionGranted(activity: Activity): Boolean {
            // We will use the READ_EXTERNAL_STORAGE to mock the permission when under android 29
            var recordPermissionState = true
            // Below M and from Q on, this returns true without checking anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.READ_MEDIA_IMAGES
                        )
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.READ_MEDIA_VIDEO
                        )
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        recordPermissionState = false
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        recordPermissionState = false
                    }
                }
            }
            return recordPermissionState
        }

        @JvmStatic
        fun newRequest(activity: Activity): PermissionRequestor {
            return PermissionRequestor(activity)
        }

        @JvmStatic
        fun openPermissionSetting(activity: Activity): Boolean {
            return PermissionSettingLauncher.launch(
                activity,
                OPEN_PERMISSION_SETTING_REQUEST_CODE
            )
        }
    }
}
