/*
 * Receives CMC report data from React Native and routes it to a handler chosen by a platform
 * string. It checks the module name first and then the data. Failures resolve the promise with a
 * map holding error -1 and a message. On success it passes the promise on to DreCmcHandler or
 * RnCmcHandler.
 */
package com.dalveren.app.react.modules.app.cmc

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.app.dre.instantmodule.cmc.DreCmcHandler

@ReactModule(
    name = RNCMCModule.NAME
)
class RNCMCModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    companion object {
        const val NAME = "GACMCManager"
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * 上报cm数据
     * @param checkpoint 上报节点
     * @param platform 类型 DRE/RN
     * @param moduleName 模块名称
     * @param data 上报数据
     * @param autoClearData [true/false]
     * @param promise 加载结果
     */
    @ReactMethod
    fun postData(
        checkpoint: String,
        platform :String?,
        moduleName: String?,
        data: ReadableMap?,
        autoClearData: Boolean,
        promise: Promise?
    ) {
        // This map is used only by the error branches, each of which fills and resolves it once.
        val writableMap = Arguments.createMap()
        // Both null and "" are rejected here; when both the module name and the data are missing,
        // only the module-name error is reported.
        if (moduleName.isNullOrEmpty()) {
            writableMap.putInt("error", -1)
            writableMap.putString("errorMessage", "module name is null or empty")
            // The promise is nullable, so with no promise the error is dropped silently.
            promise?.resolve(writableMap)
            return
        }

        if(data ==null){
            writableMap.putInt("error", -1)
            writableMap.putString("errorMessage", "data is null or empty")
            promise?.resolve(writableMap)
            return
        }

        // Only the exact strings "DRE" and "RN" dispatch. Any other platform, including null,
        // resolves with error -1.
        if(platform =="DRE"){
            // Both handlers get the literal "RN" as their first argument whatever the platform is,
            // and this method does not resolve the promise on these two branches.
            DreCmcHandler.instance.handleCMCData(
                "RN",
                moduleName,
                data,
                autoClearData,
                checkpoint,
                promise,
            )
        }
        else if(platform =="RN"){
            RnCmcHandler.instance.handleCMCData(
                "RN",
                moduleName,
                data,
                autoClearData,
                checkpoint,
                promise,
            )
        } else {
            writableMap.putInt("error", -1)
            writableMap.putString("errorMessage", "platform is not supported")
            promise?.resolve(writableMap)
        }
    }

}
