/*
 * Cycles text prefills through two stacked child views, sliding the next item up from below while
 * the current one slides out the top. setCurrentPosition, called by setAdapter and on every
 * adapter change, rebuilds both children and binds the requested item. start posts loopTask, which
 * advances the position, binds the hidden view, animates both views and reposts itself every
 * delayTime ms. frontSlot records which view receives the next item, so the two views swap roles
 * on each tick. Attach, detach and visibility callbacks pause or resume the loop according to the
 * running flag.
 */
package com.dalveren.app.ui.home.native_home.view.textbanner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.n0

import com.dalveren.app.stability.ConfigManager
import com.dalveren.app.ui.home.native_home.HomeImageLoader
import com.dalveren.app.ui.home.native_home.ScrollTaskDeferrer
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.app.ui.home.native_home.model.search.prefills.CompositePrefill
import com.dalveren.br.R
import com.dalveren.design.tokens.TextStyle
import com.dalveren.leego.vaf.virtualview.view.text.DesignToken

class TextBanner(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs, 0) {
    /**
     * Read lazily, once, with a default of false; when true, loopTask asks ScrollTaskDeferrer to
     * postpone a tick while the home list is scrolling.
     */
    private val searchBarAnimOpt: Boolean by lazy {
        ConfigManager.getConfig(
            "android_searchbar_anim_pause_while_dd_scrolling",
            "shopee_performance-android",
            null,
            false
        )
    }
  companion object {
    private val COMPAT_CODEGEN_SWITCH = "android_text_banner_anim_code_create"
  }

  /**
   * Slides a view from one own height below up to its resting place; the same instance is reused
   * for whichever child is incoming.
   */
  private val inAnimation: Animation

  /**
   * Slides a view from its resting place up by one own height; shared the same way as inAnimation.
   */
  private val outAnimation: Animation

  /**
   * Remembers whether start was called more recently than stop, so attach and visibility callbacks
   * know whether to resume the loop.
   */
  private var running = false


  @JvmField
  var adapter: BannerAdapter<*>? = null

  /**
   * Index of the item currently bound; each tick copies it into previousPosition before advancing,
   * and both values go to itemAnimListener.
   */
  @JvmField
  var currentPosition = 0
  @JvmField
  var previousPosition = -1

  @JvmField
  var primaryView: View? = null
  @JvmField
  var secondaryView: View? = null

  /**
   * 0 means primaryView is showing and secondaryView gets the next item; 1 means the reverse.
   */
  @JvmField
  var frontSlot = 0

  /**
   * Index the loop wraps back to after the last item, or 0 if it is at or past the last index.
   * Example: with 5 items and loopStartPoint 2, positions run 0,1,2,3,4,2,3,4,2...
   */
  @JvmField
  var loopStartPoint = 0
  /**
   * Milliseconds between ticks, read on each postDelayed; animDuration is the length of both
   * slides in milliseconds.
   */
  @JvmField
  var delayTime = 3000
  @JvmField
  var animDuration = 1000

  init {
    // Either build the slide animations in code or load them from resources, depending on the switch
    val createInCode = n0.h(COMPAT_CODEGEN_SWITCH)
    inAnimation =
        if (createInCode) {
          TranslateAnimation(
              Animation.RELATIVE_TO_SELF,
              0.0f,
              Animation.RELATIVE_TO_SELF,
              0.0f,
              Animation.RELATIVE_TO_SELF,
              1.0f,
              Animation.RELATIVE_TO_SELF,
              0.0f
          )
        } else {
          AnimationUtils.loadAnimation(context, R.anim.text_banner_anim_in)
        }
    outAnimation =
        if (createInCode) {
          TranslateAnimation(
              Animation.RELATIVE_TO_SELF,
              0.0f,
              Animation.RELATIVE_TO_SELF,
              0.0f,
              Animation.RELATIVE_TO_SELF,
              0.0f,
              Animation.RELATIVE_TO_SELF,
              -1.0f
          )
        } else {
          AnimationUtils.loadAnimation(context, R.anim.text_banner_anim_out)
        }
    inAnimation.interpolator = AccelerateInterpolator()
    outAnimation.interpolator = AccelerateInterpolator()
    // Uses the default of 1000 here; setDuration changes both animations later.
    inAnimation.duration = animDuration.toLong()
    outAnimation.duration = animDuration.toLong()
  }

  fun getCurrentPosition(): Int {
      return currentPosition
  }

  private val loopTask: Runnable = object : Runnable {
      override fun run() {
          if (searchBarAnimOpt) {
              // Postpone the switch while the home list is scrolling
              val recyclerView = NativeHomeEngine2.holder.recyclerView
              // A null recycler view counts as scrolling; only scroll state 0 lets the tick go
              // ahead.
              val isScrolling = !(recyclerView != null && recyclerView.scrollState == 0)
              // When the deferrer takes the task, this run ends without reposting itself.
              if (ScrollTaskDeferrer.deferWhileScrolling(this, isScrolling)) {
                  return
              }
          }
          val adapter = adapter
          // With 0 or 1 items no switch happens, but the task still reposts itself below.
          if (adapter != null && (adapter as BaseBannerAdapter<*>).getCount() !in listOf(0, 1)) {
              var updateFrontViewNext = true

              previousPosition = currentPosition

              currentPosition = previousPosition + 1

              if (currentPosition >= adapter.getCount()) {
                  currentPosition = if (loopStartPoint >= adapter.getCount() - 1) {
                      0
                  } else {
                      loopStartPoint
                  }
              }

              // The hidden view is bound and slides in while the showing one slides out; the
              // outgoing view is then raised to the top of the z-order.
              if (frontSlot == 0) {
                  bindView(secondaryView, currentPosition)
                  animateViews(secondaryView, primaryView)
                  bringChildToFront(primaryView)
              } else {
                  updateFrontViewNext = false
                  bindView(primaryView, currentPosition)
                  animateViews(primaryView, secondaryView)
                  bringChildToFront(secondaryView)
              }
              // Flips between 0 and 1, so the next tick uses the other view.
              frontSlot = if (updateFrontViewNext) 1 else 0
          }
          // Reposts on every run, so the loop continues until stop, reset, detach or hiding
          // removes the callback.
          postDelayed(this, delayTime.toLong())
      }
  }

  fun bindView(view: View?, position: Int) {
    val adapter = adapter
    if (adapter != null && view != null) {
      val prefillAdapter = adapter as PrefillBannerAdapter
      // The adapter's flag decides whether the created view is itself the TextView or contains one
      // with id prefill_tv.
      val textView = if (prefillAdapter.textViewAsRoot.value) {
          view as TextView
      } else {
          view.findViewById<TextView>(R.id.prefill_tv)
      }
      val data = prefillAdapter.getItem(position)
      if (data != null) {
        run bind@{
          if (data is CompositePrefill) {
              val segments = data.getPayload().getSegmentInfo()?.getSegments()
              // Composite prefills with exactly two segments are rendered by buildText, which
              // needs a width. Before the first layout measuredWidth is 0, so a
              // PrefillLayoutListener defers the build. Every other item takes the plain path
              // below.
              if ((segments?.size ?: 0) == 2) {
                  if (textView.measuredWidth == 0) {
                      textView.viewTreeObserver.addOnGlobalLayoutListener(PrefillLayoutListener(textView, data))
                  } else {
                      textView.text = data.buildText(textView.measuredWidth, textView.paint) ?: ""
                  }
                  return@bind
              }
          }
          textView.setTextColor(prefillAdapter.defaultTextColor)
          val text = data.getText()
          val iconUrl = data.getIcon()
          // Shows the text with whatever icon iconCache already holds for this URL, then requests
          // the image so PrefillIconLoadCallback can update the same text view.
          prefillAdapter.setTextWithIcon(textView, text, PrefillBannerAdapter.iconCache[iconUrl])
          if (iconUrl != null && iconUrl.length != 0) {
              HomeImageLoader.doLoadImageUrl(
                  PrefillIconLoadCallback(
                      iconUrl,
                      prefillAdapter,
                      textView,
                      text
                  ), iconUrl, null
              )
          }
          // A malformed color string makes parseColor throw; the exception is swallowed and the
          // default color set above stays.
          try {
            data.getTextColor().takeIf { !it.isNullOrEmpty() }?.let { color ->
                textView.setTextColor(Color.parseColor(color))
            }
          } catch (e: Exception) {
              // do nothing
          }

          // Null or unknown weights fall back to the regular typeface.
          textView.typeface = when (data.getFontWeight()) {
              "medium" -> PrefillBannerAdapter.mediumTypeface.value
              "regular" -> PrefillBannerAdapter.regularTypeface.value
              else -> PrefillBannerAdapter.regularTypeface.value
          }
        }
        // Runs for every non-null item, including composite ones, once the bind block returns.
        DesignToken.applyToken(TextStyle.Normal, textView)
      }
      view.setOnClickListener(null)
      view.isClickable = false
    }
  }

  /**
   * animate the corresponding Views
   *
   * @param inView the in View
   * @param outView the out View
   */
  fun animateViews(inView: View?, outView: View?) {
    // Both views are made visible so the outgoing one stays drawn while it slides; onAnimationEnd
    // hides it afterwards.
    inAnimation.run {
      inView?.startAnimation(this)
      inView?.visibility = View.VISIBLE
    }
    outAnimation.run {
      outView?.startAnimation(this)
      outView?.visibility = View.VISIBLE
    }
    // Replaces the listener on every call; it reports previousPosition and currentPosition as they
    // are when each callback fires.
    inAnimation.setAnimationListener(
        object : Animation.AnimationListener {
          override fun onAnimationRepeat(animation: Animation) {}

          override fun onAnimationStart(animation: Animation) {
            adapter?.let {
              (it as BaseBannerAdapter<*>).itemAnimListener?.onItemAnimStart(previousPosition, currentPosition)
            }
          }

          override fun onAnimationEnd(animation: Animation) {
            outView?.visibility = View.GONE
            adapter?.let {
              (it as BaseBannerAdapter<*>).itemAnimListener?.onItemAnimEnd(previousPosition, currentPosition)
            }
          }
        })
  }

  /**
   * Clears the position and slot, stops the loop and animations, and removes both children, but
   * leaves running unchanged so setCurrentPosition can restart the loop.
   */
  fun reset() {
    currentPosition = 0
    frontSlot = 0
    removeCallbacks(loopTask)
    inAnimation.cancel()
    outAnimation.cancel()
    clearAnimation()
    secondaryView?.clearAnimation()
    primaryView?.clearAnimation()
    removeAllViews()
  }

  /**
   * Calling stop first keeps at most one loopTask pending; the first switch happens after
   * delayTime.
   */
  fun start() {
    stop()
    running = true
    postDelayed(loopTask, delayTime.toLong())
  }

  fun stop() {
    removeCallbacks(loopTask)
    inAnimation.cancel()
    outAnimation.cancel()
    running = false
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Resumes the loop on reattach if it was running; otherwise makes sure no callback is left
    // pending.
    if (running) start() else stop()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Unlike stop, this leaves running set so that onAttachedToWindow can restart the loop.
    removeCallbacks(loopTask)
    inAnimation.cancel()
    outAnimation.cancel()
  }

  override fun onVisibilityChanged(changedView: View, visibility: Int) {
    when (visibility) {
      View.VISIBLE -> {
        if (running) start() else stop()
      }
      // Hiding pauses the loop without clearing running; becoming visible again restarts it
      // through start.
      View.INVISIBLE, View.GONE -> {
        removeCallbacks(loopTask)
        inAnimation.cancel()
        outAnimation.cancel()
      }
    }
  }

  override fun onViewRemoved(child: View?) {
      // Removing any child resets the whole banner.
      reset()
  }

  fun setAdapter(adapter: BannerAdapter<*>?) {
    // A null adapter is ignored and the previous one stays; each data change of a new adapter
    // jumps back to item 0.
    if (adapter == null) return
    this.adapter = adapter
    (adapter as BaseBannerAdapter<*>).onChangeListener = object : BannerAdapter.OnChangeListener {
        override fun onChange() {
            setCurrentPosition(0)
        }
    }
    setCurrentPosition(0)
  }

  fun setLoopStartPoint(loopStartPoint: Int) {
    this.loopStartPoint = loopStartPoint
  }

  fun setDelayTime(delayTime: Int) {
    this.delayTime = delayTime
  }

  fun setDuration(duration: Int) {
    this.animDuration = duration
    this.inAnimation.duration = duration.toLong()
    this.outAnimation.duration = duration.toLong()
  }

  /**
   * Rebuilds from scratch: reset drops the old children, two new views from the adapter are added
   * with primary on top, and the requested item is bound to primary. With fewer than two items no
   * loop starts; otherwise it restarts only if running.
   */
  fun setCurrentPosition(position: Int) {
    reset()
    currentPosition = position
    val adapter = adapter ?: return
    if ((adapter as BaseBannerAdapter<*>).getCount() == 0) {
      return
    }
    this.adapter?.let {
      val prefillAdapter = it as PrefillBannerAdapter
      primaryView = prefillAdapter.createView(this)
      secondaryView = prefillAdapter.createView(this)
      addView(secondaryView)
      addView(primaryView)
    }
    frontSlot = 0
    bindView(primaryView, position)
    bringChildToFront(primaryView)
    if (adapter.getCount() < 2) {
      return
    }
    if (running) start() else stop()
  }

}
