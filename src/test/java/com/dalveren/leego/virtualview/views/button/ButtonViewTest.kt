/*
 * Builds a ButtonView through the Button builder and checks how setButtonAttributes turns
 * Attributes into the view's text, background fill, text colour, padding, minimum height, line
 * limit and start icon. fill() reads the default colour of the background GradientDrawable, so
 * each test relies on the background being one.
 */
package com.dalveren.leego.virtualview.views.button

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.dalveren.leego.vaf.framework.VafContext
import com.dalveren.leego.vaf.virtualview.core.ViewCache
import com.dalveren.leego.virtualview.views.button.ButtonView.Attributes
import com.dalveren.leego.virtualview.views.button.ButtonView.IconAttributes
import com.dalveren.leego.virtualview.views.button.ButtonView.Style.FILLED
import com.dalveren.leego.virtualview.views.button.ButtonView.Style.OUTLINE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ButtonViewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val view = Button.Builder().build(VafContext(app), ViewCache()).nativeView as ButtonView

    private fun fill() = (view.background as GradientDrawable).color!!.defaultColor

    @Test
    fun builtButtonDrawsTheFilledDefaultWithTheSizeTokens() {
        view.setButtonAttributes(Attributes.create(app, text = "Buy now"))
        assertEquals("Buy now", view.text.toString())
        // Only the text is given, so the filled style's default fill and white text apply. The
        // padding and minimum height come from the attributes' size tokens.
        assertEquals(Color.parseColor("#EE4D2D"), fill())
        assertEquals(Color.WHITE, view.currentTextColor)
        val size = view.attributes.sizeAttributes
        assertEquals(size.paddingLeft, view.paddingLeft)
        assertEquals(size.minHeight, view.minHeight)
        assertEquals(1, view.maxLines)
    }

    @Test
    fun disabledButtonTakesItsDisabledStyleAndDefaultColours() {
        view.setButtonAttributes(
            Attributes.create(app, buttonStyle = FILLED, disabledStyle = OUTLINE, enabled = false,
                primaryColor = Color.BLUE, textColor = Color.GREEN, maxLines = 0)
        )
        // With enabled set to false, the disabled style OUTLINE wins over FILLED, and the given
        // primary and text colours give way to the disabled colours. A maxLines of 0 becomes
        // Int.MAX_VALUE, meaning no line limit.
        assertFalse(view.isEnabled)
        assertEquals(Color.TRANSPARENT, fill())
        assertEquals(Color.parseColor("#42000000"), view.currentTextColor)
        assertEquals(Int.MAX_VALUE, view.maxLines)
    }

    @Test
    fun outlineTextAndIconFollowTheCustomPrimaryColour() {
        view.setButtonAttributes(Attributes.create(app, buttonStyle = OUTLINE, primaryColor = Color.BLUE))
        assertEquals(Color.BLUE, view.currentTextColor)
        assertEquals(Color.TRANSPARENT, fill())
        // The icon tint follows the style: the primary colour on an outline button, and white on a
        // filled one.
        assertEquals(Color.BLUE, IconAttributes.create(style = OUTLINE, primaryColor = Color.BLUE).tintGetter(true))
        assertEquals(Color.WHITE, IconAttributes.create(style = FILLED, primaryColor = Color.BLUE).tintGetter(true))
    }

    @Test
    fun nullAttributesKeepTheCurrentOnesAndNoIconSourceDrawsNoIcon() {
        val attributes = Attributes.create(app, text = "Buy", iconAttributes = IconAttributes.create(src = ""))
        view.setButtonAttributes(attributes)
        // A null argument leaves the attributes as they were, still the very same object. An empty
        // icon source puts no drawable at the start position.
        view.setButtonAttributes(null)
        assertSame(attributes, view.attributes)
        assertNull(view.compoundDrawablesRelative[0])
    }
}
