/*
 * Holds an on/off flag and a maximum view size read from the JSON key max_view_size, defaulting to
 * false and 2048. toString and hashCode each consult perfEntry hooks before computing their own
 * result.
 */
package com.dalveren.app.apm.opt.crash

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.annotations.SerializedName
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

@Keep
 data class Config constructor (val enable:Boolean = false, @SerializedName("max_view_size") val maxViewSize:Int = 2048){
    override fun toString(): String {
         
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(),this,perfEntry,false,11,arrayOf<Class<*>>(),String::class.java)) {
          return ShPerfC.perf(arrayOf<Any?>(),this,perfEntry,false,11,arrayOf<Class<*>>(),String::class.java) as String;
        }
      // This is the same format the data class would generate by itself.
      return "Config(enable=$enable, maxViewSize=$maxViewSize)"
    }

    override fun hashCode(): Int {
        val entry = perfEntry
        if (entry != null) {
          val hooked = ShPerfB.perf(arrayOf<Any?>(),this,entry,false,10,arrayOf<Class<*>>(),Int::class.javaPrimitiveType)
          if (hooked[0] as Boolean) {
            return hooked[1] as Int;
          }
        }
      // A set flag counts as 1, not as Boolean.hashCode()
      var result = if (enable) 1 else 0
        // For example, enable=true with maxViewSize=2048 gives 31*1+2048 = 2079, and enable=false
        // gives 2048. Configs that are equal under the generated equals hash to the same value.
        result = 31 * result + maxViewSize
        return result
    }
    companion object {
        @JvmField
        var perfEntry: IAFz3z ? = null
    }
}
