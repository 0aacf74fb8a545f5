package com.dalveren.live.livestreaming.base.network

import com.dalveren.live.livestreaming.base.mvvm.BaseRepository
import com.dalveren.live.network.NetworkException
import com.dalveren.live.network.retrofit.entity.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Runs the live repositories' requests to the live server and hands on their answers. */
object NetworkRequestHelper {
    /**
     * Sends the request; an answer with code 0 and data goes to [onSuccess], a failed request, a refused one
     * (another code) or one without data to [onFailure] as its [NetworkException].
     */
    @JvmStatic
    fun <T> getSimpleRequest(
        repository: BaseRepository,
        call: Call<ApiResult<T>>,
        onSuccess: (T) -> Unit,
        onFailure: (NetworkException) -> Unit,
    ) {
        call.enqueue(object : Callback<ApiResult<T>> {
            override fun onResponse(call: Call<ApiResult<T>>, response: Response<ApiResult<T>>) {
                val result = response.body()
                val data = result?.data
                when {
                    !response.isSuccessful ->
                        onFailure(NetworkException.ResponseNotSuccessNull(response.code(), response.message(), ""))
                    result == null -> onFailure(NetworkException.BodyNull(response.code(), "", ""))
                    result.errorCode != 0 ->
                        onFailure(NetworkException.BizFailure(result.errorCode, result.errorMessage, "", data))
                    data == null -> onFailure(NetworkException.DataNull(result.errorCode, result.errorMessage, ""))
                    else -> onSuccess(data)
                }
            }

            override fun onFailure(call: Call<ApiResult<T>>, t: Throwable) {
                onFailure(NetworkException.FACTORY.toNetworkException(t, call))
            }
        })
    }
}
