/*
 * Uploads cached tracking events of one event type to an endpoint, with implementers supplying the
 * endpoint, event type, pending-delete set and payload builder. handleData drives one round: it
 * checks the type's strategy and endpoint, loads rows from CacheManager, drops rows still awaiting
 * deletion, trims the batch by size, then builds, compresses and synchronously posts the payload.
 * A success deletes the sent rows and queues the strategy's success hooks on
 * ExecutorsManager.dataService. Other HTTP errors and exceptions queue the fail hooks there, while
 * zstd errors go only to EventSenderManager. shouldDeleteSet carries ids whose removal has not yet
 * succeeded across rounds.
 */
package com.dalveren.shopeetracker.eventhandler.sender

import com.dalveren.monitor.ExceptionMonitor
import com.dalveren.monitor.network.model.MonitorSource
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.eventhandler.CacheManager
import com.dalveren.shopeetracker.eventhandler.EventSendScheduler
import com.dalveren.shopeetracker.eventhandler.EventSenderManager
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.strategy.EventTypeStrategy
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.GzipUtil
import com.dalveren.shopeetracker.utils.HttpClientHelper
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.shopeetracker.utils.ZstdUtils
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

interface EventSenderInterface<T> {
    fun handleData() {
        // strategy is looked up again on every access, so it is read once into a local for these
        // checks.
        val cStrategy = strategy
        if (cStrategy == null || !cStrategy.shouldUpload) {
            ShopeeTracker.getInstance().handler?.info("TrackingSDK handleData cStrategy == null || !cStrategy.shouldUpload type: ${getEventType()}")
            return
        }

        if (getEndPoint().isEmpty()) {
            ShopeeTracker.getInstance().handler?.info("TrackingSDK handleData endPoint.isEmpty() type: ${getEventType()}")
            return
        }

        val actions = loadData()

        if (actions.isEmpty()) {
            //数据为空
            return
        }

        // A null payload from the implementer ends the round without sending or touching the
        // cache.
        val postData = buildPostData(actions) ?: return

        ShopeeTracker.getInstance().trackLogger?.onStartSendEvents("endpoint: ${getEndPoint()}", actions)
        try {
            val result = sendData(postData)
            // For a non-2xx status, the error body is parsed as ErrorResponse. A zstd or
            // zstd-dictionary error goes only to EventSenderManager, without the fail hooks. Any
            // other error, or a missing body, runs sendFailed.
            if (!result.isSuccessful) {
                // http 状态码错误
                result.errorBody()?.string()?.let {
                    val errorResponse = GsonUtils.gson.fromJson(it, ErrorResponse::class.java)
                    when {
                        errorResponse?.isZstdError() == true -> {
                            EventSenderManager.handleZstdFailed();
                        }
                        errorResponse?.isZstdDicError() == true -> {
                            EventSenderManager.handleZstdDicFailed()
                        }
                        else -> {
                            sendFailed()
                        }
                    }
                } ?: sendFailed()
            } else {
                // http 状态码正确
                sendSuccess(actions)
            }
        } catch (e: Exception) {
            // Only event type 6 is also reported to ExceptionMonitor. This catch also receives
            // errors thrown while parsing the error body and by deleteAction on the success path.
            if (getEventType() == 6) {
                ExceptionMonitor.reportException(e, MonitorSource.SEND_DATA);
            }
            sendException(actions, e)
        }
    }

    private fun loadDataFromDataBase(): List<CacheModel> {
        val cStrategy = strategy
        // get() blocks without a timeout until at most sendCount rows of this type are read. A
        // null result or any exception gives an empty batch, so handleData stops without sending.
        val listFuture = CacheManager.queryAll(cStrategy!!.sendCount, getEventType())
        return try {
            val actions = listFuture.get() ?: return emptyList()
            if (actions.isEmpty()) emptyList() else actions
        } catch (e: Exception) {
            Logger.debug(e)
            ShopeeTracker.getInstance().trackLogger?.onErrorSendEvents("Exception from listFuture.get(), Thread name: " + Thread.currentThread().name, e, null)
            ShopeeTracker.getInstance().handler?.info(e.stackTraceToString())
            emptyList()
        }
    }

    private fun loadData(): List<CacheModel> {
        return if (strategy == null) {
            emptyList()
        } else {
            filterDateByStrategy(filterDataByShouldDelete(loadDataFromDataBase()))
        }
    }

    /**
     * Rows whose id is still in shouldDeleteSet were sent but not yet removed from the cache. They
     * are left out so they are not sent again.
     */
    private fun filterDataByShouldDelete(list: List<CacheModel>): List<CacheModel> {
        Logger.debug("EVENT_SENDER", "shouldDeleteSet = ${getShouldDeleteSet()}")
        val result = list.toMutableList()
        val iterator = result.iterator()

        while (iterator.hasNext()) {
            val action = iterator.next()
            if (getShouldDeleteSet().contains(action.id)) {
                iterator.remove()
            }
        }

        Logger.debug("EVENT_SENDER", "should send userActions = $list")

        return result
    }

    /**
     * A single row over singleMaxDataSize is only logged and still kept. The first row that pushes
     * the running total past maxDataSize stops the scan, and it and every later row wait. With the
     * 1048576 default and 400000-byte rows, two are kept (800000) and the third (1200000) stops
     * it. If the first row alone is over the limit, it is sent by itself.
     */
    private fun filterDateByStrategy(list: List<CacheModel>): List<CacheModel> {
        val result = ArrayList<CacheModel>()
        var totalSize = 0L
        list.forEach {
            // The UTF-8 byte count of the row's data is what the limits are compared against. The
            // 204800 and 1048576 defaults apply only when no strategy is found.
            val size = it.data.toByteArray().size.toLong()
            val maxDataSize = strategy?.singleMaxDataSize ?: 204800
            if (size > maxDataSize) {
                //超过最大长度
                ShopeeTracker.getInstance().handler?.info("TrackingSDK filterDateByStrategy $size > $maxDataSize")
            }
            totalSize += size
            if (totalSize > (strategy?.maxDataSize ?: 1048576) && result.isNotEmpty()) {
                return result
            } else {
                result.add(it)
            }
        }

        return result
    }

    /**
     * Deletes the sent rows together with ids left over from earlier failed deletes, in one call.
     */
    private fun deleteAction(actions: List<CacheModel>) {
        val actionIdList = HashSet<Long>()
        actions.forEach {
            actionIdList.add(it.id)
        }
        Logger.debug("EVENT_SENDER", "before add delete actionIdList = $actionIdList")
        actionIdList.addAll(getShouldDeleteSet())
        Logger.debug("EVENT_SENDER", "actionIdList = $actionIdList")
        if (actionIdList.isNotEmpty()) {
            // This waits at most 3 seconds, and a timeout or failure throws out of sendSuccess
            // into handleData's catch. A count of 0 keeps every id for a later retry. Any nonzero
            // count removes all of them from the set, so with 5 ids and 3 deleted, all 5 leave it.
            val deleteCount = CacheManager.removeByIds(actionIdList)[3, TimeUnit.SECONDS]
            Logger.debug("EVENT_SENDER", "delete count = $deleteCount" + "actionIdList count = " + actionIdList.size)
            if (deleteCount == 0) {
                getShouldDeleteSet().addAll(actionIdList)
            } else {
                getShouldDeleteSet().removeAll(actionIdList)
            }
        }
        Logger.debug("EVENT_SENDER", "shouldDeleteSet = ${getShouldDeleteSet()}")
    }

    /**
     * Read from EventTypeStrategyManager.dic on every access, keyed by getEventType(). It is null
     * when the type has no strategy.
     */
    val strategy: EventTypeStrategy?
        get() = EventTypeStrategyManager.dic[getEventType()]

    fun getUUID(): String = DeviceInfoManager.fingerPrint

    fun getEndPoint(): String


    /**
     * This must return the same mutable set on each call, because the methods here add ids to it
     * and remove them between rounds.
     */
    fun getShouldDeleteSet(): HashSet<Long>

    fun getEventType(): Int

    fun getNeedGzip(): Boolean = true

    fun getNeedSAP(): Boolean = false

    fun getNeedZstd(): Boolean = false

    /**
     * Zstd is used only while the tracker enables it and EventSenderManager has not recorded a
     * zstd failure.
     */
    val zstdAvailable: Boolean
        get() = ShopeeTracker.getInstance().isEnableZstd && !EventSenderManager.sendZstdFailed

    fun buildPostData(actions: List<CacheModel>): T?


    fun generateRequestBodyAndHeader(sendingData: T): Pair<RequestBody, String?> {
        // Returns the body with the Content-Encoding value. The payload is sendingData.toString(),
        // so T's toString must give the body text. If zstd compression returns null, the failure
        // is recorded and gzip is used instead.
        val mediaType = MediaType.parse("application/json")
        val requestBodyAndHeader: Pair<RequestBody, String?>
        if (getNeedZstd() && zstdAvailable) {
            val content = sendingData.toString().toByteArray()
            val compressedData = ZstdUtils.compress(content)
            if (compressedData == null) {
                EventSenderManager.handleZstdFailed()
                requestBodyAndHeader = GzipUtil.createGzip(mediaType, sendingData.toString())
            } else {
                requestBodyAndHeader = Pair(
                        RequestBody.create(mediaType, compressedData),
                        "zstd")
            }
        } else if (getNeedGzip()) {
            requestBodyAndHeader = GzipUtil.createGzip(mediaType, sendingData.toString())
        } else {
            requestBodyAndHeader = Pair(RequestBody.create(mediaType, sendingData.toString()), null)
        }
        return requestBodyAndHeader
    }

    /**
     * Posts synchronously with execute(), blocking the caller, and network failures throw
     * IOException. The SAP header is "2" only when getNeedSAP() is true. Retrofit omits a null
     * header value from the request.
     */
    @Throws(IOException::class)
    fun sendData(postData: T): Response<ResponseBody> {
        val requestBody = generateRequestBodyAndHeader(postData)
        val sap = if (getNeedSAP()) {
            "2"
        } else {
            null
        }

        return HttpClientHelper.api.send(getEndPoint(), getUUID(), sap, requestBody.second, requestBody.first).execute()
    }

    /**
     * The fail hooks are queued on dataService, while logging and trackLogger reporting stay on
     * the calling thread.
     */
    private fun sendException(actions: List<CacheModel>, exception: Exception) {
        ExecutorsManager.dataService.submit { runExceptionHandler() }
        Logger.debug(exception)
        ShopeeTracker.getInstance().trackLogger?.onErrorSendEvents("Exception from api.send " + getEndPoint() + " Thread name: " + Thread.currentThread().name, exception, actions)
        ShopeeTracker.getInstance().handler?.info(exception.stackTraceToString())
    }

    private fun runExceptionHandler() {
        val cStrategy = strategy
        cStrategy!!.failHandle()
        EventSendScheduler.handleFail()
    }

    private fun runFailedHandler() {
        val cStrategy = strategy
        cStrategy?.failHandle()
        EventSendScheduler.handleFail()
    }

    /**
     * Called for HTTP errors that are not zstd errors and for responses with no error body.
     */
    private fun sendFailed() {
        ExecutorsManager.dataService.submit { runFailedHandler() }
    }

    /**
     * Deletion runs first on the calling thread, and the success hooks are queued only after it
     * returns.
     */
    private fun sendSuccess(actions: List<CacheModel>) {
        deleteAction(actions)
        ShopeeTracker.getInstance().trackLogger?.onSuccessSendEvents("endpoint: ${getEndPoint()}", actions)
        ExecutorsManager.dataService.submit { runSuccessHandler() }
    }

    private fun runSuccessHandler() {
        val cStrategy = strategy
        cStrategy!!.successHandle()
        EventSendScheduler.handleSuccess()
    }

    /**
     * Retries removing the ids left in shouldDeleteSet, waiting without a timeout. The set is
     * cleared only when some rows were removed. Errors are only logged and leave the set for the
     * next try.
     */
    fun delete() {
        if (getShouldDeleteSet().isEmpty()) {
            return
        }
        try {
            val deleteCount = CacheManager.removeByIds(getShouldDeleteSet()).get()
            if (deleteCount != 0) {
                getShouldDeleteSet().clear()
            }
        } catch (e: Exception) {
            Logger.debug(e.toString())
        }
    }
}
