// Stand-in for the global-context library (no registry serves it): the process's application context, taken from
// the running activity thread.
package me.lwn.library.globalcontext

import android.content.Context

class GlobalContext {
    companion object {
        fun getApplicationContext(): Context =
            (Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context)
                .applicationContext
    }
}
