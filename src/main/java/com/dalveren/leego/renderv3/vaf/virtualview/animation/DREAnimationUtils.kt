/*
 * Converts loosely typed values to a String or an Int, falling back to a caller-given default.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.animation

class DREAnimationUtils {
    companion object {
        /**
         * 获取String类型，为空时返回默认值
         *
         * @return String
         */
        fun getString(`object`: Any?, defaultValue: String?): String? {
            // Null gives the default, and any object that is not a String gives its toString().
            return if (`object` == null) {
                defaultValue
            } else if (`object` is String) {
                `object`
            } else `object`.toString()
        }

        /**
         * 获取Int类型，非数字字符串时返回默认值
         *
         * @return Int
         */
        fun getInt(`object`: Any?, defaultValue: Int): Int {
            var value = defaultValue
            // Only Strings are parsed: "12" gives 12, while "1.5" or a boxed 12 gives the default.
            if (`object` is String) {
                try {
                    value = `object`.toInt()
                } catch (e: Throwable) {
                }
            }
            return value
        }
    }
}
