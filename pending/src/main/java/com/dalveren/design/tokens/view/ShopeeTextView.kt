/*
 * Applies a design-system TextStyle to a text view from a layout attribute. The three-argument
 * constructor reads one integer attribute from ReactSdkResourceIds.customTextViewAttrs, maps it to
 * a TextStyle and passes it to setTextStyle. If the attribute is absent, the view keeps its normal
 * AppCompatTextView styling.
 */
package com.dalveren.design.tokens.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalveren.design.tokens.TextStyle
import com.dalveren.design.tokens.extension.setTextStyle
import com.dalveren.react.sdk.ReactSdkResourceIds

/**
 * View that displays a text with a specific design system [TextStyle].
 */
open class ShopeeTextView : AppCompatTextView {

    /**
     * Used when inflating from XML, it supplies the platform textViewStyle as the default style
     * attribute.
     */
    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
        super(context, attrs, defStyle) {

        // Attributes are resolved against the theme using defStyle, with 0 as the default style
        // resource.
        val a: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            ReactSdkResourceIds.customTextViewAttrs,
            defStyle,
            0
        )
        // A style is only applied when the layout sets the attribute, so an unset attribute never
        // reaches the when block.
        if (a.hasValue(0)) {
            setTextStyle(
                when (a.getInt(0, 0)) {
                    3 ->
                        TextStyle.Normal
                    4 ->
                        TextStyle.NormalParagraph
                    5 ->
                        TextStyle.Small
                    6 ->
                        TextStyle.SmallParagraph
                    7 ->
                        TextStyle.Footnote
                    1 ->
                        TextStyle.Large
                    2 ->
                        TextStyle.LargeParagraph
                    0 ->
                        TextStyle.Title
                    else -> throw IllegalArgumentException()
                }
            )
        }
        // The TypedArray is recycled whether or not a style was applied.
        a.recycle()
    }
}
