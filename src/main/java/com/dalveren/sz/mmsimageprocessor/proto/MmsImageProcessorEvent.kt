/*
 * Collects the fields of one image processor tracking event by name. Each setter stores its value
 * under a response_ key and returns the builder for chaining.
 */
package com.dalveren.sz.mmsimageprocessor.proto

/**
 * The image processor's tracking event: the answer of one call.
 */
class MmsImageProcessorEvent {
    class Builder {
        /**
         * Keeps fields in the order they were first set. Setting a key again replaces its value in
         * place, and a null value is stored rather than removed.
         */
        val fields = LinkedHashMap<String, Any?>()

        fun response_code(value: Int?) = apply { fields["response_code"] = value }
        fun response_msg(value: String?) = apply { fields["response_msg"] = value }
        fun response_target_path(value: String?) = apply { fields["response_target_path"] = value }
        fun response_bitmap(value: Boolean?) = apply { fields["response_bitmap"] = value }
        fun response_image_type(value: Long?) = apply { fields["response_image_type"] = value }
        fun response_image_width(value: Int?) = apply { fields["response_image_width"] = value }
        fun response_image_height(value: Int?) = apply { fields["response_image_height"] = value }
        fun response_image_file_size(value: Long?) = apply { fields["response_image_file_size"] = value }
        fun response_image_quality(value: Int?) = apply { fields["response_image_quality"] = value }
    }
}
