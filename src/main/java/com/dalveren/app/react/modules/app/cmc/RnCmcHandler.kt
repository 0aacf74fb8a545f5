package com.dalveren.app.react.modules.app.cmc

import com.dalveren.app.dre.instantmodule.cmc.DreCmcHandler

/** The CMC data of React modules, gathered apart from the DRE modules'. */
class RnCmcHandler : DreCmcHandler() {
    companion object {
        val instance = RnCmcHandler()
    }
}
