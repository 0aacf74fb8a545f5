/*
 * Provides an activity that puts itself in a static list when created and then finishes, so every
 * finished instance stays reachable from that list.
 */
package com.dalveren.demoluban.portal.oom.leakmaker

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.demoluban.portal.oom.LeakMakerBase

class ActivityLeakMaker : LeakMakerBase() {

  internal class LeakedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // The companion list is static, so this reference keeps the finished activity from being
      // garbage collected.
      leakedInstances.add(this)
      finish()
    }
    companion object {
      var leakedInstances = mutableListOf<Any>()
    }
  }
}
