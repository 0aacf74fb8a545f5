/*
 * Virtual view that drives a DRECountDownWidget and sizes its layout from the countdown model.
 * setTemplateNodeInfo stores the model and writes yoga width and height. createNativeView or
 * setNativeView then binds the widget. onParseValueFinished resets the widget, shows the remaining
 * time and starts it when positive. When the count ends, the view emits event 42. Construction
 * registers a "pageDestroy" listener that stops and destroys the widget when the destroyed page id
 * matches this context's.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

import android.content.Context
import android.view.View
import com.alibaba.fastjson.parser.deserializer.a
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.dataparser.concrete.Style
import com.dalveren.leego.renderv3.util.Size
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode

class DRECountDownView(private val context: VafContext?) : DREViewBase(context) {
  private var countDownWidget: DRECountDownWidget? = null

  private var countDownTimerModel: DRECountDownTimerModel? = null

  private lateinit var pageDestroyVVICallback: IVVCallback

  init {
    registerListeners()
  }

  /**
   * The end timestamp wins over duration: it is read as epoch milliseconds minus now, so a
   * timestamp 5000 ms ahead gives 5000 and a past one gives a negative value. An unparsable
   * timestamp returns 0 at once without falling back to duration.
   */
  private fun getDurationOfMillionSecond(): Long {
    // step 1
    // get duration from endtimestamp
    countDownTimerModel?.endTimestamp?.let {
      return runCatching {
        it.toLong() - System.currentTimeMillis()
      }.getOrElse { 0 }
    }

    // step 2
    // countDownTimerModel?.duration那就真的是秒数了
    countDownTimerModel?.duration?.let {
      // Duration is whole seconds, so "90" gives 90000; text that is not a number gives 0.
      return runCatching {
        it.toLong().times(1000)
      }.getOrElse { 0 }
    }

    return 0L
  }

  /**
   * Each time group takes two digit cells and the two colons take colonWidth each. With digit
   * width 9 and colon width 8 that is 18+18+18+16 = 70, or 18+18+27+16 = 79 when the formatted
   * hour has more than two characters. Height is one digit cell, and any exception yields 0×0.
   */
  private fun getYogaWH(): Size {
    return runCatching {
      val duration = getDurationOfMillionSecond()

      val unitHeight: Int = countDownTimerModel?.digitalContainerHeight?.let { it.toInt() }
        ?: Style.dp2px(18.0)

      val unitWidth = countDownTimerModel?.digitalContainerWidth?.let { it.toInt() }
        ?: Style.dp2px(9.0)

      val colonWidth = countDownTimerModel?.colonWidth?.let { it.toInt() } ?: Style.dp2px(8.0)

      val unitWHOfTimer = unitWidth.times(2)
      val unitWHOfColon = colonWidth.times(2)

      val hoursOver99 = TimeInfo.make(duration = duration).formatedHour.length > 2

      val yogaWidth = if (hoursOver99) {
        (unitWHOfTimer + unitWHOfTimer + unitWidth.times(3) + unitWHOfColon)
      } else {
        (unitWHOfTimer + unitWHOfTimer + unitWHOfTimer + unitWHOfColon)
      }

      Size(yogaWidth, unitHeight)
    }.getOrElse { Size(0, 0) }
  }

  private fun pageDestroyed() {
    countDownWidget?.stop()
    countDownWidget?.destroy()
  }

  /**
   * The listener is created and registered only when a VVNotifyCenter service is available.
   */
  private fun registerListeners() {
    context?.getService(VVNotifyCenter::class.java)?.run {
      pageDestroyVVICallback = object : IVVCallback {
        override fun call(vararg params: Any?): Any? {
          try {
            if (params.size == 0) {
              return null
            }

            // The first parameter must be a number equal to this context's page id, so destroy
            // events for other pages are ignored.
            if (params[0] is Number) {
              val pageId = (params[0] as Number).toLong()
              if (context!!.getPageId() == pageId) {
                pageDestroyed()
              }
            }
          } catch (t: Throwable) {
            DRERenderSDK.exceptionCallback?.let {
              a.g("DRECountDownView#pageDestroyVVICallback", t, it)
            }
          }

          return null
        }
      }
      addEventListener("pageDestroy", pageDestroyVVICallback)
    }
  }

  /**
   * When template info exists, a widget already held by the view manager under this node path is
   * reused; otherwise a new one is built from the Android context.
   */
  override fun createNativeView(context: Context?) {
    if (templateNodeInfo != null) {
        countDownWidget =
            mContext.viewManager.getNativeView(this.getNodePath()) as DRECountDownWidget?
    }
      if (countDownWidget == null) {
          countDownWidget = context?.run { DRECountDownWidget(this) }
      }
    countDownWidget?.updateCountDownData(countDownTimerModel)
      countDownWidget?.setVirtualView(this@DRECountDownView)
  }

  override fun onParseValueFinished() {
    super.onParseValueFinished()

    // Stopping and resetting before setTime keeps a rebind from ticking on with the previous
    // duration.
    val duration = getDurationOfMillionSecond()

    // 停止掉之前的计时
    countDownWidget?.stop()
    countDownWidget?.resetInitFlag()

    // 只进行视觉上的时间
    countDownWidget?.setTime(duration)

    // A zero or negative duration is shown but never started, so onEnd is not reached through this
    // path.
    if (duration > 0) {
      countDownWidget?.start(duration)
    }


    // 主动更新一次色值
    countDownWidget?.updateViewColorAndFontSize()

    countDownWidget?.onCountTimeListener =
      object : ITimer.OnCountTimeListener {
        override fun countTime(duration: Long) {
        }

        // Event creation or emission failures go to the context's exception callback instead of
        // propagating.
        override fun onEnd() {
            countDownWidget?.stop()
          runCatching {
            val data = EventData.obtainData(context, this@DRECountDownView)
            context?.eventManager?.emitEvent(42, data)
          }.onFailure {
            context?.exceptionCallback?.onException(Exception(it))
          }
        }
      }
  }

  /**
   * Null detaches the widget, and a view of any other type leaves the current widget in place.
   */
  override fun setNativeView(`object`: View?) {
    if (`object` == null) {
        countDownWidget = null
      return
    }
    if (`object` is DRECountDownWidget) {
        countDownWidget = `object`
        countDownWidget?.setVirtualView(this)
    }
  }

  override fun setTemplateNodeInfo(templateNodeInfo: GXTemplateNode) {
    super.setTemplateNodeInfo(templateNodeInfo)
    // The model must be set before getYogaWH, which reads it for the cell sizes.
    this.countDownTimerModel = templateNodeInfo.finalCountDownTimerModel

    val wh = getYogaWH()
    mLayoutParams.yogaWidth = wh.width.toString()
    mLayoutParams.yogaHeight = wh.height.toString()
  }

  override fun getNativeView(): View? {
    return countDownWidget
  }
}
