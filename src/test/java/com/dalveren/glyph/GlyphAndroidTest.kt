/*
 * Draws "Hi" at font size 20 with 10 horizontal and 5 vertical padding, and checks that the image
 * is at least 20 by 10, which is each padding counted on both sides of its axis.
 */
package com.dalveren.glyph

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlyphAndroidTest {

    @Test
    fun aTextIsDrawnIntoAnImageSizedToItsPadding() {
        val param = TextParameter().apply {
            glyphParam.fontSize = 20
            glyphParam.textColor = "#000000"
            horPadding = 10f
            verPadding = 5f
            bgParam.bgColor = "#00000000"
        }
        val image = GlyphAndroid.drawText("Hi", param)
        assertTrue(image.width >= 20 && image.height >= 10)
    }
}
