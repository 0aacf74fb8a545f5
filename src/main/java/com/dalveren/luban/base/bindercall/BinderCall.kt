/*
 * Initializes a native binder call library once per process. initIfNeed skips repeat calls and SDK
 * levels below Lollipop, then calls loadSo. If the native load fails, loadSo reports the throwable
 * through a nonfatal reporting API taken from SpearLocator or the SpearCollector providers. After
 * a successful load, initIfNeed reads the checkService and getRunningAppProcesses transaction
 * codes by reflection from framework interface classes. It passes them, with
 * ThreadKitConfig.enabled, to the native init, and a code that cannot be read goes over as -1.
 */
package com.dalveren.luban.base.bindercall

import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.getkeepsafe.relinker.c
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectMethodInvoker
import com.dalveren.luban.common.spear.SpearCollector
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import java.util.concurrent.atomic.AtomicBoolean

/**
 *Binder Call
 **/
@Keep
object BinderCall {
  const val TAG: String = "BinderCall"
  private const val soName = "binder_call"

  /**
   * Guards against repeating the native load; it is set only after the load call returns without
   * throwing.
   */
  private var mSoLoaded: Boolean = false

  /**
   * Set at the start of the first initIfNeed, before the SDK check and the load, so every later
   * call returns early even when the first one stopped on an old SDK or a failed load.
   */
  private var inited: AtomicBoolean = AtomicBoolean(false)

  private fun loadSo(context: Context): Boolean {
    if (!mSoLoaded) {
      try {
        c.b().b(context, soName)
        LLog.d(TAG, "load $soName.so success!")
        mSoLoaded = true
      } catch (t: Throwable) {
        // fall back to the registered provider when the service lookup yields nothing
        val nonFatalApi = (try {
          SpearLocator.find(NonFatalModuleApi::class.java)
        } catch (e: Throwable) {
          null
        }) ?: if (AppContext.isDebug) {
          SpearCollector.providers[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
              ?: throw RuntimeException("get ${NonFatalModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        } else {
          try {
            SpearCollector.providers[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
          } catch (e: Throwable) {
            null
          }
        }
        (nonFatalApi as NonFatalModuleApi?)?.report(t)
        LLog.e(TAG, t, "loadAnrSo failed!")
        return false
      }
    } else {
      LLog.i(TAG, "$soName.so has been loaded")
    }
    return true
  }

  fun initIfNeed(context: Context, sdkVersion: Int = Build.VERSION.SDK_INT) {
    if (inited.get()) {
      LLog.d(TAG, "Binder Call has init")
      return
    }
    inited.set(true)

    if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
      LLog.d(TAG, "android version api < ${Build.VERSION_CODES.LOLLIPOP}, not support")
      return
    }

    if (loadSo(context)) {
      val enabled = ThreadKitConfig.enabled
      var checkServiceCode = -1
      var runningProcessCode = -1

      //Check Transaction Method Code
      val serviceManagerPath = if (sdkVersion >= Build.VERSION_CODES.O_MR1) "android.os.IServiceManager\$Stub" else "android.os.IServiceManager"
      // From API 27 (O_MR1) the code is a TRANSACTION_ field on the Stub class; for example,
      // sdkVersion 26 reads CHECK_SERVICE_TRANSACTION from IServiceManager itself.
      val checkServiceName = if (sdkVersion >= Build.VERSION_CODES.O_MR1) "TRANSACTION_checkService" else "CHECK_SERVICE_TRANSACTION"
      // Any reflection failure or a null result is logged and becomes -1.
      checkServiceCode = runCatching {
        val invoker = ReflectMethodInvoker<Int>(Class.forName(serviceManagerPath), checkServiceName)
        val code = synchronized(invoker) { invoker.invoke() } as Int?
        LLog.d("TransactionCodeUtils", "checkServiceCode: $code")
        code ?: throw NullPointerException("checkServiceCode must not be null")
      }.getOrElse {
        LLog.e("TransactionCodeUtils", "getCheckServiceCode, errMsg: ${it.message}")
        -1
      }

      val activityManagerPath = if (sdkVersion >= Build.VERSION_CODES.O_MR1) "android.app.IActivityManager\$Stub" else "android.app.IActivityManager"
      val runningProcessName = if (sdkVersion >= Build.VERSION_CODES.O_MR1) "TRANSACTION_getRunningAppProcesses" else "GET_RUNNING_APP_PROCESSES_TRANSACTION"
      runningProcessCode = runCatching {
        val invoker = ReflectMethodInvoker<Int>(Class.forName(activityManagerPath), runningProcessName)
        val code = synchronized(invoker) { invoker.invoke() } as Int?
        LLog.d("TransactionCodeUtils", "getRunningProcessCode: $code")
        code ?: throw NullPointerException("runningProcessCode must not be null")
      }.getOrElse {
        LLog.e("TransactionCodeUtils", "getRunningProcessCode, errMsg: ${it.message}")
        -1
      }

      // Runs only after a successful load; each code is -1 wherever its lookup failed.
      init(enabled, checkServiceCode, runningProcessCode)
    } else {
      LLog.d(TAG, "load so failed")
    }
  }

  @Keep
  private external fun init(enabled: Boolean, checkServiceCode: Int = -1, runningProcessCode: Int = -1): Int
}
