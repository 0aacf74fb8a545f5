package com.dalveren.plugins.accountfacade.data.popdata

import com.google.gson.annotations.SerializedName
import com.dalveren.plugins.accountfacade.utils.AccountUtilsHolder

/**
 * What the identity page hands back to the page that opened it, under the names that page reads
 * ([IdentityFormParam]): the identity on file and its check's state.
 */
class IdentityPopData(
    val userId: Long?,
    @SerializedName("identityNumber") val cpf: String?,
    val birthday: String?,
    @SerializedName("identityName") val name: String?,
    @SerializedName("verificationStatus") val status: Int?
) : AccountUtilsHolder() {
    val page = "n/PLUGIN_IDENTITY_INFORMATION_PAGE"
}
