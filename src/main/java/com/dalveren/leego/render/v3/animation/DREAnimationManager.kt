/*
 * Tracks rendered components by bxId, and groups of bxIds by animation token, so that animations
 * can reach native views and can be cancelled when components go away. collectBxId2VV fills the
 * component map, bindBxId and unbindBxId manage the token groups, and findViewById turns a bxId
 * into its native view. removeBxId2VV drops a component and prunes detached siblings in its group.
 * If the bxId belongs to a bound token, it also sends a cancel state event with that token through
 * the context's event emitter. Most public methods are synchronized on the instance, and every
 * public method reports any throwable instead of rethrowing it.
 */
package com.dalveren.leego.render.v3.animation

import android.text.TextUtils
import android.view.View
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.instantmodule.DREAnimationModule
import com.dalveren.leego.render.common.BaseVafContext
import com.dalveren.leego.render.common.ICallEventEmitter
import com.dalveren.leego.render.common.IDREAnimationManager
import com.dalveren.leego.render.common.VNodeBase
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

class DREAnimationManager(val mEngine: DREEngine) : IDREAnimationManager {
  /**
   * Holds one component per bxId. Entries are added by collectBxId2VV and removed on cancel,
   * unbind or page clear.
   */
  private val bXIdVVMap = mutableMapOf<String, VNodeBase>()
  /**
   * Entries leave this map only through unbindBxId; cancelAnimation reads it but never removes a
   * token.
   */
  private val animationToken2BXIdMap =
    mutableMapOf<String, Set<String>>() // used for clean animation

  @Synchronized
  override fun collectBxId2VV(bxId: String?, dreViewBase: VNodeBase) {
    try {
      if (TextUtils.isEmpty(bxId)) {
        return
      }
      // A second call with the same bxId replaces the earlier component.
      bXIdVVMap[bxId!!] = dreViewBase
    } catch (e: Throwable) {
      ExceptionReporter.report(Exception("DREAnimationManager#collectBxId2VV", e))
    }
  }

  @Synchronized
  override fun removeBxId2VV(vafContext: BaseVafContext, bxId: String?) {
    try {
      if (TextUtils.isEmpty(bxId)) {
        return
      }
      // Removal goes through cancelAnimation, which also notifies the emitter when the bxId
      // belongs to a bound token.
      cancelAnimation(vafContext, bxId!!)
    } catch (e: Throwable) {
      ExceptionReporter.report(Exception("DREAnimationManager#removeBxId2VV", e))
    }
  }

  @Synchronized
  fun findViewById(bxId: String?): View? {
    try {
      if (TextUtils.isEmpty(bxId)) {
        return null
      }
      val component = bXIdVVMap[bxId]
      if (component is DREViewBase) {
        // Recycler components expose their inner mRecyclerView instead of nativeView, and nodes
        // that are not DREViewBase yield null.
        return if (component is DRERecyclerView) component.mRecyclerView else component.nativeView
      }
      return null
    } catch (e: Throwable) {
      ExceptionReporter.report(Exception("DREAnimationManager#findViewById", e))
    }
    return null
  }

  private fun cancelAnimation(context: BaseVafContext, bxId: String) {
    if (TextUtils.isEmpty(bxId)) {
      return
    }
    // Both loops stop at the first set containing the bxId, in insertion order, and use the same
    // test, so targetToken and targetBxIds come from the same entry.
    var targetToken: String? = null
    // Find the animation token bound to this bxId
    for ((k, v) in animationToken2BXIdMap) {
      if (v.contains(bxId)) {
        targetToken = k
        break
      }
    }
    var targetBxIds: Set<String>? = null
    // Find the bxIds bound together with this one
    for ((_, v) in animationToken2BXIdMap) {
      if (v.contains(bxId)) {
        targetBxIds = v
        break
      }
    }
    bXIdVVMap.remove(bxId)
    // Drop the other components of the same animation whose views are no longer attached
    targetBxIds?.apply {
      for (bxId in this) {
        val vv = bXIdVVMap[bxId] as DREFlexBase?
        if (vv != null) {
          val view = vv.getNativeView()
          // Siblings still attached, or without a native view, stay registered. For example,
          // cancelling a in group {a,b,c} with b detached and c attached leaves only c.
          if (view != null && !view.isAttachedToWindow) {
            bXIdVVMap.remove(bxId)
          }
        }
      }
    }
    // The event data is {token, state=cancel} and is sent only when a token was found.
    if (targetToken != null) {
      val data = mutableMapOf<String, String>()
      data["token"] = targetToken
      data["state"] = "cancel"
      // A context that is not a VafContext, or has no ICallEventEmitter service, receives no
      // event.
      val eventEmitter = (context as? VafContext)?.getService(
        ICallEventEmitter::class.java
      )
      if (eventEmitter != null) {
        eventEmitter.callEventEmitter(CALL_JS_FUNCTION_EVENT_NAME, data)
      }
    }
  }

  @Synchronized
  fun bindBxId(token: String?, bxIdSet: Set<String>) {
    try {
      if (token != null) {
        // Rebinding a token replaces its old set without unregistering bxIds that were left out.
        animationToken2BXIdMap[token] = bxIdSet
      }
    } catch (e: Throwable) {
      ExceptionReporter.report(Exception("DREAnimationManager#bindBxId", e))
    }
  }

  @Synchronized
  fun unbindBxId(token: String?) {
    try {
      if (token != null) {
        // Unbinding removes the token and every component in its set.
        val bxIds = animationToken2BXIdMap.remove(token)
        if (bxIds != null) {
          for (bxId in bxIds) {
            bXIdVVMap.remove(bxId)
          }
        }
      }
    } catch (e: Throwable) {
      ExceptionReporter.report(Exception("DREAnimationManager#unbindBxId", e))
    }
  }

  @Synchronized
  override fun clear(pageId: Long) {
    try {
      // Removing through the key iterator lets entries be filtered during iteration. Nodes with no
      // context or a different page id are kept.
      val iterator = bXIdVVMap.keys.iterator()
      while (iterator.hasNext()) {
        val key = iterator.next()
        val component = bXIdVVMap[key] as DREFlexBase?
        if (component?.getContext()?.getPageId() == pageId) {
          iterator.remove()
        }
      }
    } catch (e: Throwable) {
      ExceptionReporter.report(Exception("DREAnimationManager#clear", e))
    }
  }

  /**
   * This method is not synchronized. It hands the DREAnimation module's makeUpBindAnimation to the
   * bridge executor and does nothing if that module is missing or of another type.
   */
  override fun makeUpBindAnimation(name: String?) {
    try {
      val instantModule = mEngine.getInstantModule("DREAnimation")
      if (instantModule is DREAnimationModule) {
        mEngine.executeOnBridgeExecutor(
          Runnable { instantModule.makeUpBindAnimation(name) })
      }
    } catch (e: Throwable) {
      ExceptionReporter.report(Exception("DREContext#makeUpBindAnimation", e))
    }
  }

  companion object {
    /**
     * Event name used when a bound animation is cancelled.
     */
    const val CALL_JS_FUNCTION_EVENT_NAME = "bindingx:statechange"
  }
}
