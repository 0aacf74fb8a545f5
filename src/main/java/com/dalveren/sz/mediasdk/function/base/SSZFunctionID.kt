package com.dalveren.sz.mediasdk.function.base

/**
 * The media SDK's functions whose resources (algorithm models) are downloaded on demand.
 */
enum class SSZFunctionID {
    HUMAN_SEGMENT,
    HEAD_SEGMENT,
    CAMERA_MMC,
    TEMPLATE_OBJECT_SEGMENT
}
