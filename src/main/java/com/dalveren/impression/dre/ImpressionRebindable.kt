package com.dalveren.impression.dre

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.impression.dre.delegate.IImpressionView
import com.dalveren.impression.dre.interceptor.ImpressionInterceptor
import com.dalveren.impression.dre.listener.ImpressionListener
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What a rendered page binds its impression data to: native views, virtual views and the lists
 * that scroll them. The interceptors decide which impressions reach the listener.
 */
abstract class ImpressionRebindable {

    val interceptorList: MutableList<ImpressionInterceptor> = CopyOnWriteArrayList()

    protected var listener: ImpressionListener? = null
        private set

    fun addImpressionInterceptor(interceptor: ImpressionInterceptor) {
        if (!interceptorList.contains(interceptor)) {
            interceptorList.add(interceptor)
        }
    }

    fun setImpressionListener(impressionListener: ImpressionListener?) {
        listener = impressionListener
    }

    /**
     * duration: how long (ms) the view must stay visible before its impression counts; null for
     * at once.
     */
    abstract fun bindVirtualImpressionView(impressionView: IImpressionView, impressionData: JSONObject, duration: Long?)

    abstract fun unBindVirtualImpressionView(virtualImpressionView: IImpressionView)

    abstract fun bindNativeImpressionView(impressionView: View, impressionData: JSONObject)

    abstract fun unBindNativeImpressionViewImpression(impressionView: View)

    abstract fun checkImpressionWhenScroll()

    abstract fun bindRecyclerView(recyclerView: RecyclerView)
}
