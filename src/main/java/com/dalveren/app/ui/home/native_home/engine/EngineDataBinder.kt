package com.dalveren.app.ui.home.native_home.engine

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.native_home.MappingRules
import com.dalveren.leego.structure.BaseCell
import com.garena.android.appkit.logging.Logger2
import org.json.JSONArray
import org.json.JSONObject

/**
 * Binds the home page's data to its engine. Each section of a response ({"name", "rule",
 * "args", "endpoint1": {"data"}, …}) is mapped to its template by the MappingRules method its
 * "rule" names (the section is its first argument, its "args" the others); a "disable…" or
 * "map_failed" answer leaves the section out, any other is the template the section's cell shows.
 * A section with no rule is shown by the cell its "type" names (the search bar's "SearchBar").
 */
object EngineDataBinder {
    private val worker = java.util.concurrent.Executors.newSingleThreadExecutor { Thread(it, "home-engine-task") }

    /** The engine the page's data is bound to. */
    @JvmStatic
    fun currentEngine(): NativeHomeEngine2 = NativeHomeEngine2

    /** Runs a task of the page, one after another, off the main thread. */
    @JvmStatic
    fun runTask(task: Runnable) = worker.execute(task)

    /**
     * Shows the response's sections: page 0 replaces the page, a later page adds its sections
     * below. The layout, when given, names the home layout ({"id", "type", "track_id"}).
     */
    @JvmStatic
    fun bindData(layout: JSONObject?, response: JSONObject?, fromCache: Boolean, page: Int) {
        if (layout != null) {
            NativeHomeEngine2.layoutId = layout.optString("id")
            NativeHomeEngine2.layoutType = layout.optString("type")
            NativeHomeEngine2.layoutTrackId = layout.optString("track_id")
        }
        val sections = response?.optJSONArray("sections") ?: JSONArray()
        val rules = MappingRules(ShopeeApplication.get())
        val cells = ArrayList<BaseCell<*>>()
        for (i in 0 until sections.length()) {
            val section = sections.optJSONObject(i) ?: continue
            val template = (if (section.has("rule")) templateOf(rules, section) else section.optString("type").ifEmpty { null }) ?: continue
            val cell = BaseCell<Any>()
            cell.stringType = template
            cell.extras = section
            cells.add(cell)
        }
        val engine = NativeHomeEngine2.tangramEngine ?: return
        if (page == 0) {
            NativeHomeEngine2.saveGMData(sections)
            NativeHomeEngine2.setComponents(cells.map { it.extras.optString("name") })
            engine.setData(cells)
        } else {
            engine.appendData(cells)
        }
    }

    /**
     * Binds the daily discovery's items as its rules mapped them (fromCache: from the page's
     * cache); the layout, when given, names the home layout.
     */
    @JvmStatic
    fun bind(items: JSONArray, layout: JSONObject?, fromCache: Boolean) {
        if (layout != null) {
            NativeHomeEngine2.layoutId = layout.optString("id")
            NativeHomeEngine2.layoutType = layout.optString("type")
            NativeHomeEngine2.layoutTrackId = layout.optString("track_id")
        }
        DailyDiscoveryEngine.bind(items, fromCache)
    }

    /**
     * The template of section, or null when its rule leaves it out or can't be run. Arguments the
     * section leaves out take the rule's own defaults.
     */
    @JvmStatic
    fun templateOf(rules: MappingRules, section: JSONObject): String? {
        val rule = section.optString("rule")
        val args = section.optJSONArray("args") ?: JSONArray()
        val method = MappingRules::class.java.methods.firstOrNull { it.name == rule } ?: return null
        val types = method.parameterTypes
        val values = ArrayList<Any?>()
        if (types.firstOrNull() == JSONObject::class.java) values.add(section)
        if (values.size + args.length() > types.size) return null
        for (i in 0 until args.length()) {
            val type = types[values.size]
            values.add(if (type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType) args.optInt(i) else args.opt(i))
        }
        val template = try {
            if (values.size == types.size) {
                method.invoke(rules, *values.toTypedArray())
            } else {
                // Kotlin's default-arguments bridge: each bit of the mask marks a parameter left to its default.
                var mask = 0
                for (i in values.size until types.size) {
                    mask = mask or (1 shl i)
                    values.add(if (types[i] == Boolean::class.javaPrimitiveType) false else if (types[i].isPrimitive) 0 else null)
                }
                MappingRules::class.java
                    .getMethod(rule + "\$default", MappingRules::class.java, *types, Int::class.javaPrimitiveType, Any::class.java)
                    .invoke(null, rules, *values.toTypedArray(), mask, null)
            } as? String
        } catch (e: ReflectiveOperationException) {
            Logger2.logException(e)
            null
        } catch (e: IllegalArgumentException) {
            Logger2.logException(e)
            null
        }
        return if (template == null || template.startsWith("disable") || template == "map_failed") null else template
    }
}
