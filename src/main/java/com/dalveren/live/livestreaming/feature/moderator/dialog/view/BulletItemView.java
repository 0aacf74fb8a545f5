/*
 * Inflates a bullet row made of a dot view and a text view. It then applies styled attributes from
 * the layout XML to size the dot, offset the text and set the text's color, size and string. A
 * second text view, tv_text_temp, gets the same text size and shows either the first character of
 * that string or a fallback string. Every attribute read happens inside the constructor, between
 * obtaining and recycling the TypedArray.
 */
package com.dalveren.live.livestreaming.feature.moderator.dialog.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class BulletItemView extends ConstraintLayout {
    public BulletView dotView;
    public LSRobotoTextView textView;

    /**
     * The defaults are 4dp by 4dp for the dot and 8dp for the text gap; getDimensionPixelSize
     * returns these when the XML leaves an attribute out.
     */
    public int dotWidth = (int) DensityUtils.dpToPx(4);
    public int dotHeight = (int) DensityUtils.dpToPx(4);
    public int textStartMargin = (int) DensityUtils.dpToPx(8);


    public BulletItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.live_streaming_view_bullet_item, this);

        dotView = findViewById(R.id.iv_dot);
        textView = findViewById(R.id.tv_text);

        // Styleable indices: 5 dot width, 0 dot height, 1 text start margin, 3 text color, 4 text size, 2 text
        TypedArray attributes = context.obtainStyledAttributes(attrs, androidx.biometric.d0.m_2);
        dotWidth = attributes.getDimensionPixelSize(5, dotWidth);
        dotHeight = attributes.getDimensionPixelSize(0, dotHeight);
        textStartMargin = attributes.getDimensionPixelSize(1, textStartMargin);
        int textColor = attributes.getColor(3, 0);
        textView.setTextColor(textColor);
        textView.setTextSize(attributes.getFloat(4, 14));

        // The dot's layout params are null-checked; when they are absent, the sizes read above are
        // never applied to the dot.
        ViewGroup.LayoutParams dotLayoutParams = dotView.getLayoutParams();
        if (dotLayoutParams != null) {
            dotLayoutParams.width = dotWidth;
            dotLayoutParams.height = dotHeight;
            dotView.setLayoutParams(dotLayoutParams);
        }

        ViewGroup.LayoutParams textLayoutParams = textView.getLayoutParams();
        if (textLayoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) textLayoutParams;
            // Both the left margin and the start margin are set, so the gap holds whichever of the
            // two the layout resolves.
            constraintLayoutParams.leftMargin = textStartMargin;
            constraintLayoutParams.setMarginStart(textStartMargin);
            textView.setLayoutParams(textLayoutParams);
        }



        TextView textTemp = findViewById(R.id.tv_text_temp);
        textTemp.setTextSize(attributes.getFloat(4, 14));

        int style = attributes.getResourceId(2, 0);
        String firstWordTemp = "";
        if(style != 0) {
            String wordString = ResourceUtils.getString(style);
            textView.setText(wordString);

            // Only strings longer than two characters yield a first character: "Hello" gives "H",
            // while "Hi" leaves it empty and falls through to the fallback below.
            if(wordString.length() > 2){
                firstWordTemp = wordString.substring(0, 1);
            }
        }

        if(TextUtils.isEmpty(firstWordTemp)){
            firstWordTemp = ResourceUtils.getString(R.string.live_streaming_btn_confirm);
        }
        textTemp.setText(firstWordTemp);

        // The array is recycled last, after the final read at index 2; reading from it after
        // recycling throws.
        attributes.recycle();
    }

}
