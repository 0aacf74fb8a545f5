package com.dalveren.sz.mediasdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalveren.br.R;

/**
 * The media pages' note that the network is not there.
 */
public class SSZNetWorkErrView extends AppCompatTextView {
    public SSZNetWorkErrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.media_sdk_network_error);
    }
}
