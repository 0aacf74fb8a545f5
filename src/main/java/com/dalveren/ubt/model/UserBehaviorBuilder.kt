package com.dalveren.ubt.model

import com.google.gson.JsonElement

/**
 * Collects the parts of one user behaviour event before it becomes a [UbtEventModel].
 */
class UserBehaviorBuilder {
    var operation: String = ""
    var pageType: String = ""
    var pageSection: String = ""
    var targetType: String = ""
    var data: Map<String, JsonElement> = emptyMap()
    var fullSessionId: Int = 0
    var source: String? = null
    var trackerId: Long? = null
    var positionId: String? = null
    var targetProperty: Map<String, JsonElement> = emptyMap()
    var clientTs: Long? = null
    var targetTypeExt: String? = null
    var targetPropertyExt: Map<String, JsonElement>? = null
    var beGroupIds: MutableList<Long>? = null
}
