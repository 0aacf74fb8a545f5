/*
 * The result of a magic attachment request: the originating request, an error code, and nullable
 * game-info and user-info paths.
 */
package com.dalveren.sz.mediasdk.magic.attachment

import androidx.annotation.Keep

@Keep
open class SSZMagicAttachmentResponse(
    var errorCode: Int,
    var attachmentRequest: SSZMagicAttachmentRequest,
    var attachmentGameInfoPath: String?,
    var attachmentUserInfoPath: String?
) {

    override fun toString(): String {
        return "SSZMagicAttachmentResponse(errorCode=$errorCode, attachmentRequest=$attachmentRequest, attachmentGameInfoPath=$attachmentGameInfoPath, attachmentUserInfoPath=$attachmentUserInfoPath)"
    }

    /**
     * Valid only when errorCode is 0. The paths are not checked and may still be null.
     */
    fun isVaild(): Boolean {
        return errorCode == 0
    }
}
