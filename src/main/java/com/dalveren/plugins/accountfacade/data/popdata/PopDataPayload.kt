package com.dalveren.plugins.accountfacade.data.popdata

/**
 * What a verification page hands back in its pop data: the value it produced (such as the
 * verification's signature) and its extra data; the identity verification also names the ability
 * it checked and whether the user had no access to it.
 */
class PopDataPayload(
    val value: String?,
    val extra: String?,
    val ability: String? = null,
    val ivsNoAccess: Boolean = false
)
