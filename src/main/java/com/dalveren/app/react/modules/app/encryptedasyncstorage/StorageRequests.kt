package com.dalveren.app.react.modules.app.encryptedasyncstorage

import androidx.annotation.Keep

/** A page's request to read the value kept under `key` (fields guessed; a missing key is ""). */
@Keep
class GetStorageRequest(val key: String = "")

/** A page's request to drop the value kept under `key`. */
@Keep
class RemoveStorageRequest(val key: String = "")

/** A page's request to keep `value` under `key`, replacing what was there. */
@Keep
class SetStorageRequest(val key: String = "", val value: String = "")

/** The value kept under the asked key, "" when there is none (the field's name is a guess). */
@Keep
class GetStorageResponse(val value: String)
