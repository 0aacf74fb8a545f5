package com.dalveren.shopeetracker.model

/**
 * The parts of one UBT event given by a caller, under their event keys; a UserBehaviorBuilder takes them in.
 */
class EventDataSource {
    var operation: String = ""
    var position_id: String? = null
    var tracker_id: Long? = null
    var target_type: String? = null
    var target_type_ext: String? = null
    var target_property: Map<String, Any?>? = null
    var target_property_ext: Map<String, Any?>? = null
    var data: Map<String, Any?>? = null

    override fun toString(): String =
        "EventDataSource(operation=$operation, position_id=$position_id, tracker_id=$tracker_id, " +
            "target_type=$target_type, target_type_ext=$target_type_ext, target_property=$target_property, " +
            "target_property_ext=$target_property_ext, data=$data)"
}
