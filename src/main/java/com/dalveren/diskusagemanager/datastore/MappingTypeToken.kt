/*
 * Captures the StoredData type so Gson can deserialize it by type.
 */
package com.dalveren.diskusagemanager.datastore

import com.google.gson.reflect.TypeToken
import com.dalveren.diskusagemanager.data.StoredData

class MappingTypeToken : TypeToken<StoredData>() {

}
