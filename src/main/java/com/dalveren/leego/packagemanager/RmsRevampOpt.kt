/*
 * Returns true whenever the build is not for public release, and otherwise the state of the
 * dre_rms_revamp lifecycle toggle.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.js.core.util.DebugUtil

internal object RmsRevampOpt : () -> Boolean {

    override fun invoke(): Boolean {
        return if (!DebugUtil.isForPublic()) {
            true
        } else {
            DRERuntimeSwitch.isLifeCycleToggleOn("dre_rms_revamp")
        }
    }
}
