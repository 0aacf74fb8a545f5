/*
 * Keeps JS event callbacks in a three-level map keyed by action key, then model id key, then event
 * key. Registration builds the inner maps on demand, lookup walks all three levels, and clear
 * drops a whole action key and releases any of its callbacks that are IReleaseable. All three
 * methods lock on the service instance.
 */
package com.dalveren.leego.render.v3.event

import com.dalveren.leego.render.common.IReleaseable
import com.dalveren.leego.render.common.IVVCallback
import java.util.concurrent.ConcurrentHashMap

class EventActionService {

    //Key为组件Key -》 容器KEy -》 事件执行器组
    private val actionMap: ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, IVVCallback>>> = ConcurrentHashMap()

    @Synchronized
    fun clear(key: String?) {
        if (key == null) {
            return
        }
        // Removing first means later lookups for this key find nothing while its callbacks are
        // being released.
        val map = actionMap.remove(key)
        if (map != null) {
            for ((_, value) in map) {
                for ((_, value1) in value) {
                    if (value1 is IReleaseable) {
                        value1.release()
                    }
                }
            }
            map.clear()
        }
    }

    @Synchronized
    fun getJsCallback(actionKey: String?, modelIdKey: String?, eventKey: String?): IVVCallback? {
        if (null == actionKey || null == modelIdKey || null == eventKey) {
            return null
        }
        val map = actionMap[actionKey]
        // Returns null if any of the three levels is missing.
        return map?.get(modelIdKey)?.get(eventKey)
    }

    /**
     * 注册事件执行器，这里key为组件key，用于事件执行
     */
    @Synchronized
    fun registerActionDelegate(
        actionKey: String?,
        modelIdKey: String?,
        eventKey: String?,
        jsCallback: IVVCallback?
    ) {
        // Any null argument makes the call a no-op.
        if (null == actionKey || null == modelIdKey || null == eventKey || null == jsCallback) {
            return
        }
        var map = actionMap[actionKey]
        if (null == map) {
            map = ConcurrentHashMap()
            actionMap[actionKey] = map
        }
        // An empty event key still leaves the action-level map created above, but stores no
        // callback.
        if (eventKey.isEmpty()) return
        var map2 = map[modelIdKey]
        if (null == map2) {
            map2 = ConcurrentHashMap()
            map[modelIdKey] = map2
        }
        // A second registration for the same three keys replaces the first, and the replaced
        // callback is not released here.
        map2[eventKey] = jsCallback
    }

}
