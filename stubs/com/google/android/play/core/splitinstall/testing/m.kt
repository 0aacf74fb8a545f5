/*
 * Stand-in for the media SDK's cover chooser (obfuscated in the first commit): the cover config
 * of each job, by job id.
 */
package com.google.android.play.core.splitinstall.testing

import com.dalveren.sz.mediasdk.cover.SSZMECustomVideoCoverConfig

class m {
    @JvmField
    val a: MutableMap<String?, SSZMECustomVideoCoverConfig?> = HashMap()

    fun getCoverConfig(jobId: String?): SSZMECustomVideoCoverConfig? = a[jobId]
}
