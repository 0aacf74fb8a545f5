/*
 * Compares dotted numeric version strings segment by segment, returning 1, 0 or -1; identical
 * strings short-circuit to 0, and a non-numeric segment throws NumberFormatException.
 */
package com.dalveren.leego.renderv3.vaf.framework.util

/**
 * @Desc 版本比较工具类
 */

object VersionUtil {

    /**
     * 比较版本
     * @param version1 版本号1
     * @param version2 版本号2
     * @return 1 大于 0 等于 -1 小于
     */
    fun compareVersion(version1: String, version2: String): Int {
        if (version1 == version2) {
            return 0
        }
        val version1Array = version1.trim().split(".")
        val version2Array = version2.trim().split(".")
        val length = Math.min(version1Array.size, version2Array.size)
        for (index in 0 until length) {
            val version1Number = Integer.parseInt(version1Array[index])
            val version2Number = Integer.parseInt(version2Array[index])
            if (version1Number > version2Number) {
                return 1
            } else if (version1Number < version2Number) {
                return -1
            }
        }
        // All shared segments tied, so segment count decides: "1.2" against "1.2.0" gives 2 versus
        // 3, so the result is -1.
        return version1Array.size.compareTo(version2Array.size)
    }
}
