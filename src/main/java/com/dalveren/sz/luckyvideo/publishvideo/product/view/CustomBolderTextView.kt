/*
 * Draws text with a straight line along the top and bottom edges. The line color starts as the
 * configured main color, and setBolderColor swaps the paint color and redraws. onDraw strokes both
 * lines at 3.5 pixels across the full width.
 */
package com.dalveren.sz.luckyvideo.publishvideo.product.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

class CustomBolderTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0) : RobotoTextView(context,attributeSet,0) {
    private var bolderColor: Int = ConfigCenter.getColor(R.color.main_color)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)


    init {
        paint.isDither = true
        paint.color = bolderColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
    }

    fun setBolderColor(color: Int) {
        bolderColor = color
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Set here on each draw rather than relying on the 2f from init.
        paint.strokeWidth = 3.5f
        canvas.drawLine(0f, 0f, width.toFloat(), 0f, paint)
        canvas.drawLine(
            0f,
            height.toFloat(),
            width.toFloat(),
            height.toFloat(),
            paint
        )
    }

}
