/*
 * Connects network monitoring to the module system. install copies the sample-rate settings and
 * the enabled flag into NetworkDataReporter and adds a default OkHttp event listener to the shared
 * OkHttpEventListenerRegistry. The other overrides hand out OkHttp listener factories,
 * interceptors, TCP info objects and task factories. reportHttpData delegates to
 * NetworkDataReporter, while reportNetworkData fills derived fields on a NetInfo and passes it to
 * PbReporter. The sample rate it uses depends on the record type and the whitelist flag.
 */
package com.dalveren.luban.module

import android.os.SystemClock
import com.dalveren.luban.api.network.NetworkModuleApi
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.api.network.tcp.TcpEventListener
import com.dalveren.luban.api.network.tcp.TcpInfo
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.foreground.ForegroundMonitor
import com.dalveren.luban.common.utils.launch.LaunchTimeProvider
import com.dalveren.luban.module.okhttp.business.OkHttpTaskFactory
import com.dalveren.luban.module.okhttp.business.eventlistener.DefaultOkHttpEventListener
import com.dalveren.luban.module.okhttp.business.eventlistener.OkHttpEventListenerFactoryImpl
import com.dalveren.luban.module.okhttp.business.eventlistener.OkHttpEventListenerRegistry
import com.dalveren.luban.module.okhttp.business.interceptor.OkHttpInterceptorImpl
import com.dalveren.luban.module.okhttp.data.NetPbInfo
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.module.tcp.business.TcpEventListenerImpl
import com.dalveren.luban.module.tcp.business.TcpTaskFactory
import com.dalveren.luban.module.tcp.data.TcpInfoData
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.report.reporter_pb.SampleRateType
import com.dalveren.sz.szthreadkit.ThreadKitConfig
import okhttp3.EventListener
import okhttp3.Interceptor

class NetworkModule : NetworkModuleApi, LubanModule {

    override fun install() {
        LLog.i(TAG, "NetworkModule install")
        // With no OkHttp config the whitelist rate becomes 0, and a rate of 0 or less makes
        // reportNetworkData fall back to the per-URL rate.
        NetworkDataReporter.httpSampleRateWhiteList = CcmsConfig.okHttpConfig()?.sampleRate() ?: 0
        NetworkDataReporter.httpReportEnabled = ThreadKitConfig.okHttpEnabled
        // Without config the per-URL table is empty.
        NetworkDataReporter.urlSampleRates = CcmsConfig.okHttpConfig()?.pathWeights() ?: emptyMap()
        OkHttpEventListenerRegistry.listeners().addIfAbsent(DefaultOkHttpEventListener())
    }

    override fun reportHttpData(info: NetInfo) {
        reportHttpData(info, false)
    }

    override fun registerOkHttpEventListener(listener: EventListener) {
        OkHttpEventListenerRegistry.listeners().addIfAbsent(listener)
    }

    override fun unregisterOkHttpEventListener(listener: EventListener) {
        OkHttpEventListenerRegistry.listeners().remove(listener)
    }

    override fun okhttpEventListener(): EventListener.Factory {
        return OkHttpEventListenerFactoryImpl()
    }

    override fun okhttpInterceptor(): Interceptor {
        return OkHttpInterceptorImpl()
    }

    override fun reportHttpData(info: NetInfo, isWhiteList: Boolean) {
        NetworkDataReporter.reportHttpData(info, isWhiteList)
    }

    override fun newTcpInfo(): TcpInfo {
        return TcpInfoData()
    }

    override fun tcpEventListener(): TcpEventListener {
        return TcpEventListenerImpl
    }

    override fun reportNetworkData(info: NetInfo, isWhiteList: Boolean) {
        // The task total is sent plus received bytes, e.g. 100 + 250 = 350. It is added to the
        // session-wide running total held on NetInfo, so reporting the same info twice counts its
        // bytes twice.
        info.taskTotalDataUsage = info.taskBytesSent + info.taskBytesReceived
        NetInfo.SessionTotalDataUsage = NetInfo.SessionTotalDataUsage + info.taskTotalDataUsage
        // Elapsed uptime in milliseconds since the recorded launch time.
        info.sessionDuration = SystemClock.uptimeMillis() - LaunchTimeProvider.launchTime
        // 1 means the app was in the foreground when reported, 0 means background.
        info.appStatus = if (ForegroundMonitor.isForeground) 1 else 0
        info.eventType = 1018
        // Record types other than "http" and "tcp" get their fields filled but are not reported.
        when (info.recordType) {
            "http" -> {
                val sampleRate =
                    if (isWhiteList) NetworkDataReporter.httpSampleRateWhiteList else NetworkDataReporter.httpSampleRate
                // no configured rate: fall back to the per-URL rate
                val actualSampleRate = if (sampleRate <= 0) {
                    // The whitelist marker is set whenever the per-URL fallback is used, even when
                    // isWhiteList is false. For example, isWhiteList = true with the rate 0 from
                    // install gives sampleRateForUrl(requestUrl) and whiteListReport = 1.
                    info.whiteListReport = 1
                    NetworkDataReporter.sampleRateForUrl(info.requestUrl)
                } else {
                    sampleRate
                }

                val pbInfo = NetPbInfo(info)
                // The http branch passes the http enabled flag, while the tcp branch below passes
                // the tcp scene instead.
                PbReporter.report(
                    pbInfo, NetworkDataReporter.httpReportEnabled,
                    actualSampleRate,
                    SampleRateType.THOUSAND_PERCENT_SYSTEM
                )
            }
            "tcp" -> {
                // TCP rates are used as configured, with no per-URL fallback when they are zero.
                if (isWhiteList) {
                    PbReporter.report(
                        NetPbInfo(info),
                        NetworkDataReporter.tcpScene,
                        NetworkDataReporter.tcpSampleRateWhiteList
                    )
                } else {
                    PbReporter.report(
                        NetPbInfo(info),
                        NetworkDataReporter.tcpScene,
                        NetworkDataReporter.tcpSampleRate
                    )
                }
            }
        }
    }

    /**
     * This module has no single factory; its factories come from taskFactories.
     */
    override fun taskFactory(): TaskFactory? = null

    override fun taskFactories(): List<TaskFactory> {
        val taskFactoryList = mutableListOf<TaskFactory>()
        // Each factory reads its enabled flag and config at call time, and the config may be null.
        taskFactoryList.add(OkHttpTaskFactory(ThreadKitConfig.okHttpEnabled, CcmsConfig.okHttpConfig()))
        taskFactoryList.add(TcpTaskFactory(ThreadKitConfig.tcpEnabled, CcmsConfig.tcpConfig()))
        return taskFactoryList
    }

    companion object {
        private const val TAG = "NETWORK_Module"
    }
}
