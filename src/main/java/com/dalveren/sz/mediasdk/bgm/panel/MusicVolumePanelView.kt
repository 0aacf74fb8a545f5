/*
 * Each SeekBar holds its value as a whole percent and has its own BarListener, which knows the
 * sound it drives. The listener and the public setters both end in notifyChanged, which calls the
 * music or original method of the single Callback. Drag steps are sent only while the user moves a
 * bar, so a setter's own progress change is reported once, as changed, and never as a drag.
 * Nothing is reported before setMusicVolumePanelCallback is called, and a null callback silences
 * both bars.
 */
package com.dalveren.sz.mediasdk.bgm.panel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.dalveren.br.R

/**
 * The music editor's two volume bars: the video's original sound on top, the music below. Bars run
 * 0-1; a bar reports each drag step and, when let go or set by code, its new value. A bar whose
 * sound is missing is disabled: dimmed, taking no touch.
 */
class MusicVolumePanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Callback {
        fun onOriginalVolumeDrag(value: Float)

        fun onOriginalVolumeChanged(value: Float, fromUser: Boolean)

        fun onMusicVolumeDrag(value: Float)

        fun onMusicVolumeChanged(value: Float, fromUser: Boolean)
    }

    private val originalTitle = TextView(context)
    private val originalSeekBar = SeekBar(context)
    private val musicTitle = TextView(context)
    private val musicSeekBar = SeekBar(context)
    private var callback: Callback? = null

    init {
        orientation = VERTICAL
        originalTitle.setText(R.string.media_sdk_sound_original_sound)
        musicTitle.setText(R.string.media_sdk_music_panel_volume)
        for (view in listOf(originalTitle, musicTitle)) view.setTextColor(Color.WHITE)
        addView(originalTitle)
        addView(originalSeekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(musicTitle)
        addView(musicSeekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        originalSeekBar.setOnSeekBarChangeListener(BarListener(false))
        musicSeekBar.setOnSeekBarChangeListener(BarListener(true))
    }

    /**
     * music picks which bar this listener serves: true for the music bar, false for the original
     * sound's bar.
     */
    private inner class BarListener(private val music: Boolean) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (!fromUser) return
            // Progress is read against the SeekBar's unchanged default max of 100, so progress 35
            // gives 0.35.
            val value = progress / 100f
            if (music) callback?.onMusicVolumeDrag(value) else callback?.onOriginalVolumeDrag(value)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        /**
         * Letting go reports the bar's final position with fromUser true; onStartTrackingTouch
         * does nothing.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            notifyChanged(music, seekBar.progress / 100f, true)
        }
    }

    private fun notifyChanged(music: Boolean, value: Float, fromUser: Boolean) {
        if (music) callback?.onMusicVolumeChanged(value, fromUser) else callback?.onOriginalVolumeChanged(value, fromUser)
    }

    fun setMusicVolumePanelCallback(callback: Callback?) {
        this.callback = callback
    }

    /** Sets the music's ([music]) or the original sound's bar, and reports it as not from the user. */
    fun setVolume(value: Float, music: Boolean) {
        // The bar keeps only a whole percent (0.257 becomes 25), but the callback gets the
        // unrounded 0.257.
        barOf(music).progress = (value * 100).toInt()
        notifyChanged(music, value, false)
    }

    fun setOriginalVolume(value: Float) = setVolume(value, false)

    fun setMusicVolume(value: Float) = setVolume(value, true)

    fun setSeekEnable(music: Boolean) = setState(music, true)

    fun setSeekDisable(music: Boolean) = setState(music, false)

    private fun barOf(music: Boolean) = if (music) musicSeekBar else originalSeekBar

    /**
     * A disabled bar and its title both drop to alpha 0.4, so the pair looks dimmed together;
     * enabling restores both to 1.
     */
    private fun setState(music: Boolean, enabled: Boolean) {
        val alpha = if (enabled) 1f else 0.4f
        barOf(music).isEnabled = enabled
        barOf(music).alpha = alpha
        (if (music) musicTitle else originalTitle).alpha = alpha
    }
}
