/*
 * Turns the numerator and denominator into a short decimal amount and puts it in a centred text
 * view added to the activity's content frame. It then runs one view animation that moves the view
 * up by 120 dp while fading it out. An animator listener passes the start and the end to the
 * optional listener, and removes the view when the animation ends.
 */
package com.dalveren.addon.coinanimation.impl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dalveren.addon.coinanimation.CoinAnimationLauncher
import com.dalveren.addon.coinanimation.proto.CoinAnimationListener
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Plays the coin animation over the activity's content: the amount won ("+1.5") rises from the
 * middle of the screen and fades out, then is taken away.
 */
class CoinAnimationLauncherImpl : CoinAnimationLauncher {

    override fun play(activity: Activity, numerator: Long, denominator: Long, listener: CoinAnimationListener?) {
        // Zero or negative input throws IllegalArgumentException before any view is added.
        require(numerator > 0 && denominator > 0) { "Coins must be positive: $numerator/$denominator" }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Keeps two decimals, rounded toward zero, then drops trailing zeros: 3/2 gives 1.50 then
        // 1.5, 1/3 gives 0.33, and 10/1 gives 10.00 then 1E+1, which toPlainString prints as "10".
        val amount = BigDecimal.valueOf(numerator).divide(BigDecimal.valueOf(denominator), 2, RoundingMode.DOWN).stripTrailingZeros()
        val coin = TextView(activity).apply {
            text = "+" + amount.toPlainString()
            textSize = 32f
            setTextColor(Color.rgb(0xF6, 0xA7, 0x00))
        }
        content.addView(coin, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // displayMetrics.density scales 120 to pixels, so the rise is 120 dp on any screen.
        coin.animate()
            .translationYBy(-content.resources.displayMetrics.density * 120)
            .alpha(0f)
            .setDuration(DURATION_MS)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    listener?.onStart()
                }

                // The view is taken off before onEnd, so the listener never sees the coin still
                // attached.
                override fun onAnimationEnd(animation: Animator) {
                    content.removeView(coin)
                    listener?.onEnd()
                }
            })
            .start()
    }

    companion object {
        const val DURATION_MS = 1200L
    }
}
