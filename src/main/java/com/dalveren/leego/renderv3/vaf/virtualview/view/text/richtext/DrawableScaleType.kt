/*
 * Builds an android.graphics.Matrix that places a drawable of a given pixel size inside a target
 * box, according to a named fit or position mode. getScaleMatrix is the only public entry. It
 * rejects a zero drawable width or height, selects one private builder by exact mode string, and
 * returns null for any other string. contain and cover take the smaller or larger of the two axis
 * ratios and centre the result. Each positional mode picks a uniform scale that keeps the whole
 * drawable inside the box and shifts it toward the named edge or corner, scaling first and then
 * translating in box pixels.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.graphics.Matrix

object DrawableScaleType {

    /**
     * 图片调整模式 cover
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    private fun getAspectFill(drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix {
        // Uses the larger ratio so the drawable covers the whole box and overflows on one axis: a
        // 200x100 drawable in a 100x100 box gives ratios 0.5 and 1, so the scale is 1, the result
        // is 200x100 and dx is -50, which crops 50 px on each side. Offsets use sizes truncated to
        // whole pixels and integer halving, so a gap of 5 gives an offset of 2.
        val matrix = Matrix()
        val dx: Int

        var xf = width / drawableWidth.toFloat()
        val dy = height / drawableHeight.toFloat() // 此处都是float类型的，需要得到的也是float类型参数
        var yf = dy

        if (xf < yf) {
            xf = yf
        } else {
            yf = xf
        }

        val drawableW = (drawableWidth * xf).toInt()
        val drawableH = (drawableHeight * yf).toInt()

        //使图像水平居中
        dx = (width - drawableW) / 2
        //使图像垂直居中
        val dy2 = (height - drawableH) / 2

        //设置缩放比
        matrix.postScale(xf, yf)
        //设置偏移量
        matrix.postTranslate(dx.toFloat(), dy2.toFloat())
        return matrix
    }

    /**
     * 图片调整模式 contain
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    private fun getAspectFit(drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix {
        // A 200x100 drawable in a 100x100 box scales by 0.5 on both axes to 100x50, with dx 0 and
        // dy 25; offsets use truncated sizes and integer halving, as in cover.
        val matrix = Matrix()
        val dx: Int
        var xf = width / drawableWidth.toFloat() // 此处都是float类型的，需要得到的也是float类型参数
        val dy = height / drawableHeight.toFloat()
        var yf = dy

        if (xf > yf) {
            // 取小值，否则如果取大值，高等于总高，宽度变为相应的比例，但存在超过总宽情况
            xf = yf
        } else {
            yf = xf
        }

        // 设置缩放
        val drawableW =  (drawableWidth * xf).toInt()
        val drawableH =  (drawableHeight * yf).toInt()

        // 设置左右居中
        dx = (width - drawableW) / 2
        // 上下居中
        val dy2 = (height - drawableH) / 2

        // 设置缩放比
        matrix.postScale(xf, yf)
        // 设置偏移量
        matrix.postTranslate(dx.toFloat(), dy2.toFloat())

        return matrix
    }

    /**
     * (居中)底对齐
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    private fun getScaleMatrixBottom(drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix {
        // Wide drawables fill the box width and sit on the bottom edge, while tall ones fill the
        // height and are centred horizontally. For example, 200x100 in 100x100 scales by 0.5 and
        // moves 50 px down, and 50x100 in the same box scales by 1 with dx 25 and dy 0.
        val matrix = Matrix()

        val drawableWidthF = drawableWidth.toFloat()
        val heightF = height.toFloat()
        val drawableHeightF = drawableHeight.toFloat()
        val widthF = width.toFloat()
        var scale: Float
        val dx: Float
        val dy: Float

        // Cross-multiplying compares the two aspect ratios without dividing; the test is true when
        // the drawable is at least as wide, relative to its height, as the box.
        if (drawableWidthF * heightF >= drawableHeightF * widthF) {
            // 宽是精确的
            scale = widthF / drawableWidthF
            val yScale = heightF / drawableHeightF
            // Keeps the smaller ratio; given the test above, this is normally the width ratio.
            if (scale > yScale) {
                scale = yScale
            }
            dx = 0.0f
            dy = heightF - drawableHeightF * scale
        } else {
            // 高是精确的，水平居中
            scale = heightF / drawableHeightF
            dx = (widthF - drawableWidthF * scale) * 0.5f
            dy = heightF - drawableHeightF * scale
        }

        matrix.setScale(scale, scale)
        matrix.postTranslate(dx, dy)
        return matrix
    }

    /**
     * 等比例缩放 左下角对齐
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    private fun getScaleMatrixBottomLeft(drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix {
        // The smaller ratio keeps the drawable inside the box, flush with the left and bottom
        // edges: 200x100 in 100x100 scales by 0.5 and moves 50 px down.
        var scale: Float
        val matrix = Matrix()
        scale = width.toFloat() / drawableWidth.toFloat()
        val yScale = height.toFloat() / drawableHeight.toFloat()
        if (scale > yScale) {
            scale = yScale
        }
        matrix.postScale(scale, scale)
        matrix.postTranslate(0.0f, (height.toFloat() - drawableHeight.toFloat() * scale))
        return matrix
    }

    /**
     * 等比例缩放 右下角对齐
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    private fun getScaleMatrixBottomRight(drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix {
        // Shifts right and down by the space left over on each axis: 200x100 in 100x100 scales by
        // 0.5 with offsets 0 and 50.
        var scale: Float
        val matrix = Matrix()
        scale = width.toFloat() / drawableWidth.toFloat()
        val yScale = height.toFloat() / drawableHeight.toFloat()
        if (scale > yScale) {
            scale = yScale
        }
        matrix.postScale(scale, scale)
        matrix.postTranslate((width.toFloat() - drawableWidth.toFloat() * scale), (height.toFloat() - drawableHeight.toFloat() * scale))
        return matrix
    }

    /**
     *等比例缩放 居中
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    private fun getScaleMatrixCenter(drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix {
        // Halves the space left over on each axis: a 50x100 drawable in a 100x100 box scales by 1
        // and moves 25 px right.
        var scale: Float
        val matrix = Matrix()
        scale = width.toFloat() / drawableWidth.toFloat()
        val yScale = height.toFloat() / drawableHeight.toFloat()
        if (scale > yScale) {
            scale = yScale
        }
        matrix.postScale(scale, scale)
        matrix.postTranslate((width.toFloat() - drawableWidth.toFloat() * scale) / 2, (height.toFloat() - drawableHeight.toFloat() * scale) / 2)
        return matrix
    }

    /**
     * (居中)靠左
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    private fun getScaleMatrixLeft(drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix {
        // Wide drawables are centred vertically against the left edge, and tall ones are scaled to
        // the box height with no offset at all: 200x100 in 100x100 scales by 0.5 with dy 25.
        val matrix = Matrix()

        val drawableWidthF = drawableWidth.toFloat()
        val heightF = height.toFloat()
        val drawableHeightF = drawableHeight.toFloat()
        val widthF = width.toFloat()
        var scale: Float
        val dy: Float

        if (drawableWidthF * heightF >= drawableHeightF * widthF) {
            // 宽是精确的，垂直居中
            scale = widthF / drawableWidthF
            val yScale = heightF / drawableHeightF
            if (scale > yScale) {
                scale = yScale
            }
            dy = (heightF - drawableHeightF * scale) * 0.5f
        } else {
            // 高是精确的
            scale = heightF / drawableHeightF
            dy = 0.0f
        }
        matrix.setScale(scale, scale)
        matrix.postTranslate(0.0f, dy)
        return matrix
    }

    /**
     * (居中)靠右
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    private fun getScaleMatrixRight(drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix {
        // Both branches push the drawable against the right edge by the unused width, and only
        // wide drawables are also centred vertically: 50x100 in 100x100 scales by 1 with dx 50 and
        // dy 0.
        val matrix = Matrix()

        val drawableWidthF = drawableWidth.toFloat()
        val heightF = height.toFloat()
        val drawableHeightF = drawableHeight.toFloat()
        val widthF = width.toFloat()
        var scale: Float
        val dx: Float
        val dy: Float
        if (drawableWidthF * heightF >= drawableHeightF * widthF) {
            // 宽是精确的，垂直居中
            scale = widthF / drawableWidthF
            val yScale = heightF / drawableHeightF
            if (scale > yScale) {
                scale = yScale
            }
            dx = widthF - drawableWidthF * scale
            dy = (heightF - drawableHeightF * scale) * 0.5f
        } else {
            // 高是精确的
            scale = heightF / drawableHeightF
            dx = widthF - drawableWidthF * scale
            dy = 0.0f
        }
        matrix.setScale(scale, scale)
        matrix.postTranslate(dx, dy)
        return matrix
    }

    /**
     * (居中)顶对齐
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    private fun getScaleMatrixTop(drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix {
        // Wide drawables stay at the top-left corner, and tall ones are centred horizontally along
        // the top edge: 50x100 in 100x100 gets dx 25.
        val matrix = Matrix()

        val drawableWidthF = drawableWidth.toFloat()
        val heightF = height.toFloat()
        val drawableHeightF = drawableHeight.toFloat()
        val widthF = width.toFloat()
        var scale: Float
        val dx: Float

        if (drawableWidthF * heightF >= drawableHeightF * widthF) {
            // 宽是精确的
            scale = widthF / drawableWidthF
            val yScale = heightF / drawableHeightF
            if (scale > yScale) {
                scale = yScale
            }
            dx = 0.0f
        } else {
            // 高是精确的，水平居中
            scale = heightF / drawableHeightF
            dx = (widthF - drawableWidthF * scale) * 0.5f
        }
        matrix.setScale(scale, scale)
        matrix.postTranslate(dx, 0.0f)
        return matrix
    }

    /**
     * 等比例缩放 左上角对齐
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    private fun getScaleMatrixTopLeft(drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix {
        // No translation is applied, so the scaled drawable sits at the origin of the box.
        var scale: Float
        val matrix = Matrix()
        scale = width.toFloat() / drawableWidth.toFloat()
        val yScale = height.toFloat() / drawableHeight.toFloat()
        if (scale > yScale) {
            scale = yScale
        }
        matrix.postScale(scale, scale)
        return matrix
    }

    /**
     * 等比例缩放 右上角对齐
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    private fun getScaleMatrixTopRight(drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix {
        // Moves only right, by the width left over after scaling: 50x100 in 100x100 moves 50 px.
        var scale: Float
        val matrix = Matrix()
        scale = width.toFloat() / drawableWidth.toFloat()
        val yScale = height.toFloat() / drawableHeight.toFloat()
        if (scale > yScale) {
            scale = yScale
        }
        matrix.postScale(scale, scale)
        //图片偏移
        matrix.postTranslate((width - drawableWidth * scale), 0f)
        return matrix
    }

    /**
     * 按模式计算缩放矩阵，尺寸为 0 或模式未知时返回 null
     * @param mode
     * @param drawableWidth
     * @param drawableHeight
     * @param width
     * @param height
     * @return
     */
    fun getScaleMatrix(mode: String, drawableWidth: Int, drawableHeight: Int, width: Int, height: Int): Matrix? {
        // Zero drawable sizes are rejected before any ratio is taken, because every builder
        // divides by them; the box size is not checked.
        var matrix: Matrix? = null
        if (drawableWidth == 0 || drawableHeight == 0) {
            return null
        }

        // Modes match exactly and case-sensitively, with a single space in compound names such as
        // "top left".
        when (mode) {
            "contain" -> matrix = getAspectFit(drawableWidth, drawableHeight, width, height)
            "cover" -> matrix = getAspectFill(drawableWidth, drawableHeight, width, height)
            "top left" -> {
                matrix = getScaleMatrixTopLeft(drawableWidth, drawableHeight, width, height)
            }
            "top" -> matrix = getScaleMatrixTop(drawableWidth, drawableHeight, width, height)
            "top right" -> matrix = getScaleMatrixTopRight(drawableWidth, drawableHeight, width, height)
            "left" -> matrix = getScaleMatrixLeft(drawableWidth, drawableHeight, width, height)
            "center" -> {
                matrix = getScaleMatrixCenter(drawableWidth, drawableHeight, width, height)
            }
            "right" -> matrix = getScaleMatrixRight(drawableWidth, drawableHeight, width, height)
            "bottom left" -> matrix = getScaleMatrixBottomLeft(drawableWidth, drawableHeight, width, height)
            "bottom" -> matrix = getScaleMatrixBottom(drawableWidth, drawableHeight, width, height)
            "bottom right" -> matrix = getScaleMatrixBottomRight(drawableWidth, drawableHeight, width, height)
        }
        return matrix
    }
}
