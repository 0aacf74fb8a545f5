/*
 * Builds one child view per element of an array bound from a property, repeating child templates
 * inside a flexbox. updateNodeValue parses the bound value into containerData. It wraps a lone
 * object and tags objects with the sub-template key. onVirtualNodeBindFinished later clears the
 * old children, picks a template id for each element, obtains a view from the view manager, adds
 * it and binds the element to it. New data therefore only shows once updateNodeValue has run
 * before the bind finishes. reset hands the current child views to the UI thread so their native
 * views are recycled.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.appsflyer.internal.interfaces.IAFz3z
import com.google.common.base.t
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

class DREFlexLoop(context: VafContext?) : DREFlexbox(context, null) {
    /**
     * Holds the array last parsed by updateNodeValue; null yields no children.
     */
    private var containerData: JSONArray? = null
    /**
     * Removes every yoga child under the root lock, walking from the last index down so a removal
     * never shifts an index still to visit. It then recycles each sub view and empties both child
     * collections; any exception is reported rather than thrown.
     */
    private fun clearChildren() {
        if (perfEntry != null) {
            val perf = ShPerfB.perf(
                arrayOfNulls<Any>(
                    0
                ), this, perfEntry, false, 1, arrayOf<Class<*>>(), Void.TYPE
            )
            // When the hook reports that it handled the call, the normal body is skipped.
            if (perf!![0] as Boolean) {
                return
            }
        }
        try {
            synchronized(getRoot()) {
                for (i in mLayoutParams.yogaNode.childCount - 1 downTo 0) {
                    mLayoutParams.yogaNode.removeChildAt(i)
                }
            }
            // Views are recycled only after their yoga nodes were detached from this layout node.
            for (child in mSubViews) {
                getContext().getViewManager().recycle(child, true)
            }
            // Both child collections are emptied under the same lock on mMutableSubViews.
            synchronized(mMutableSubViews) {
                mMutableSubViews.clear()
                mSubViews = arrayOf()
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    override fun onVirtualNodeBindFinished(drawChildren: Boolean) {
        // The flag is passed to the hook as a byte, 1 for true and 0 for false.
        val flag = (if (drawChildren) 1 else 0).toByte()
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(
                    flag
                ),
                this,
                perfEntry,
                false,
                2,
                arrayOf<Class<*>>(
                    java.lang.Boolean.TYPE
                ),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(
                    (if (drawChildren) 1 else 0).toByte()
                ),
                this,
                perfEntry,
                false,
                2,
                arrayOf<Class<*>>(
                    java.lang.Boolean.TYPE
                ),
                Void.TYPE
            )
        } else {
            super.onVirtualNodeBindFinished(drawChildren)
            // Old children are cleared before the gone check, so a view that is finally gone ends
            // up with no children.
            clearChildren()
            if (isFinallyGone) {
                return
            }
            // With no data the size is 0, so nothing is added and only childrenChanged runs.
            val size = if (containerData != null) containerData!!.size else 0
            for (i in 0 until size) {
                // An element that cannot be read as an object, such as a number, binds as null
                // rather than aborting the bind; a plain map is still converted.
                val obj = try {
                    if (containerData != null) containerData!!.getJSONObject(i) else null
                } catch (e: Exception) {
                    null
                }
                val templateId: String
                // With a single child template every element uses it; otherwise the template node
                // chooses per element, and a null element from an unreadable entry still goes to
                // getItemType.
                if (childTemplates.size == 1) {
                    val item = childTemplates.keys.iterator().next() as GXTemplateEngine.GXTemplateItem
                    templateId = item.templateId
                } else {
                    templateId = templateNode.getItemType(obj)
                }
                // Item-card roots get views through getItemCardView with the card's template id
                // and version. The native item card variant passes its action target through t.c,
                // and the plain item card passes an empty string.
                var child = if (root.isItemCardRootViwOfDRENativeItermCard) {
                    context.viewManager.getItemCardView(
                        templateId, root.itemCardInfo.itemCardTemplateId,
                        root.itemCardInfo.itemCardTemplateVersion,
                        t.c(
                            root.itemCardInfo.getActionTargetOfDRENativeItemCard()
                        ),
                        context, null
                    )
                } else if (root.isItemCardRootViw) {
                    context.viewManager.getItemCardView(
                        templateId, root.itemCardInfo.itemCardTemplateId,
                        root.itemCardInfo.itemCardTemplateVersion, "", context,
                        null
                    )
                } else {
                    context.viewManager.getView(templateId, context, null)
                }
                // A null view skips that element, so fewer children than elements may be added.
                if (child != null) {
                    addView(child)
                    child.setData(obj)
                }
            }
            // childrenChanged runs once, after all children have been added.
            childrenChanged()
        }
    }

    override fun reset(full: Boolean) {
        if (perfEntry != null) {
            val perf = ShPerfB.perf(
                arrayOf<Any?>((if (full) 1 else 0).toByte()), this, perfEntry, false, 4, arrayOf(
                    Boolean::class.java
                ),
                Void.TYPE
            )
            if (perf!![0] as Boolean) {
                return
            }
        }
        super.reset(full)
        // The current array is captured before queuing. clearChildren later assigns a new array,
        // so the UI task still recycles the views present at reset time.
        val childViews = mSubViews
        mContext.getThreadManager().enqueueTaskForUiThread(object : Runnable {
            override fun run() {
                val args = arrayOf<Any>(
                    childViews
                )
                val perf = ShPerfA.perf(
                    args, null, perfEntry, true, 3, arrayOf(
                        Array<DREViewBase>::class.java
                    ),
                    Void.TYPE
                )
                // Unless the static hook takes over, each captured child recycles its native view
                // on the UI thread.
                if (!perf!!.on) {
                    for (child in childViews) {
                        child.recycleNativeView()
                    }
                }
            }
        })
    }

    override fun updateNodeValue(propertyMap: PropertyMap) {
        val args = arrayOf<Any?>(propertyMap)
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                args,
                this,
                perfEntry,
                false,
                5,
                arrayOf(
                    PropertyMap::class.java
                ),
                Void.TYPE
            )
        ) {
            val perfArgs = arrayOf<Any?>(propertyMap)
            ShPerfC.perf(
                perfArgs,
                this,
                perfEntry,
                false,
                5,
                arrayOf(
                    PropertyMap::class.java
                ),
                Void.TYPE
            )
        } else {
            val data: JSONArray?
            try {
                // An array is used as is, a single object becomes a one-element array, and any
                // other value, including a missing one, gives null data.
                val value = propertyMap[111972721]
                if (value is JSONArray) {
                    data = value
                } else if (value is JSONObject) {
                    val array = JSONArray()
                    array.add(value)
                    data = array
                } else {
                    data = null
                }
                // When the template has a sub-template key, each object element gets it under
                // "__subTemplateKey", changing the objects in place. Non-object elements are left
                // as they are.
                if (!TextUtils.isEmpty(templateNode.subTemplateKey) && data != null) {
                    for (obj in data) {
                        if (obj is JSONObject) {
                            obj.put(
                                "__subTemplateKey",
                                templateNode.subTemplateKey
                            )
                        }
                    }
                }
                // containerData is assigned only after tagging completes; if anything throws, the
                // previous data stays and the error is reported.
                containerData = data
            } catch (e: Throwable) {
                ExceptionReporter.report(e)
            }
        }
    }

    companion object {
        /**
         * A static hook shared by every instance and consulted at the start of each overridden
         * method.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
