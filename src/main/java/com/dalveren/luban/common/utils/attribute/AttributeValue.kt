package com.dalveren.luban.common.utils.attribute

/** Whether a recorded attribute holds (1) or not (0). */
enum class AttributeValue(val value: Int) {
    ISATTRIBUTE(1),
    NOTATTRIBUTE(0)
}
