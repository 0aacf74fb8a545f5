package com.dalveren.plugins.accountfacade.data.popdata

/**
 * What a verification page hands back in its pop data: the value it produced (such as the
 * verification's signature) and its extra data.
 */
class PopDataPayload(val value: String?, val extra: String?)
