/*
 * Queues toast requests on a handler bound to the main looper, which builds and shows them. Each
 * public show method stores the application context in a shared static field, removes every queued
 * toast message and posts one new message 50 ms later, so a burst of calls inside that window
 * shows only the last. The handler picks the toast by message code: 1 to 4 are plain short or long
 * toasts from text or a string resource, 6 is positioned, 7 is a centered styled text toast and 8
 * is a success toast with an icon.
 */
package com.dalveren.live.livestreaming.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalveren.br.R;
import com.dalveren.live.livewrapper.abtest.DrawableSetUtils;
import com.dalveren.monitor.trace.TraceMonitor;
import com.dalveren.sdk.bean.BaseBean;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

// 吐司封装
@SuppressLint("ShowToast")
public final class ToastUtils {
    /**
     * Payload for codes 6 to 8. lengthLong picks LENGTH_LONG over LENGTH_SHORT, and gravity with
     * the two offsets goes to Toast.setGravity.
     */
    public static class ToastMsgData extends BaseBean {
        public String text;
        public boolean lengthLong;
        public int gravity;
        public int xOffset;
        public int yOffset;

        public ToastMsgData(String text, boolean lengthLong, int gravity, int xOffset, int yOffset) {
            super();
            this.text = text;
            this.lengthLong = lengthLong;
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }
    }

    /**
     * Bound to the main looper, so toast views are created and shown on the UI thread whichever
     * thread posted the message.
     */
    public static final class ToastHandler extends Handler {

        public ToastHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            TraceMonitor.begin("handleMessage", "com/dalveren/live/livestreaming/util/ToastUtils$ShowToastHandler", "message");
            super.handleMessage(msg);
            switch (msg.what) {
                // short toast with text
                case 1: {
                    // A payload that is not a String is dropped without a toast.
                    Object payload = msg.obj;
                    if (payload instanceof String) {
                        String text = (String) payload;
                        // Reads the shared static context stored by the last show call when the
                        // message runs, not when it was posted; it is null until one has been
                        // stored.
                        Context context = appContext;
                        if (context == null) {
                            break;
                        }
                        if (!TextUtils.isEmpty(text)) {
                            ToastCompat.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // short toast with string resource
                case 2: {
                    // The resource id travels in arg1.
                    int resId = msg.arg1;

                    Context context = appContext;
                    if (context == null) {
                        break;
                    }
                    String text = "";
                    // A failed lookup leaves the text empty, so the emptiness check below shows
                    // nothing.
                    try {
                        text = ResourceUtils.getString(resId);
                    } catch (Throwable e) {
                        //   ignore
                    }
                    if (!TextUtils.isEmpty(text)) {
                        ToastCompat.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // long toast with text
                case 3: {
                    Object payload = msg.obj;
                    if (payload instanceof String) {
                        String text = (String) payload;

                        Context context = appContext;
                        if (context == null) {
                            break;
                        }

                        if (!TextUtils.isEmpty(text)) {
                            ToastCompat.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                }
                // long toast with string resource
                case 4: {
                    // Same flow as code 2 but with LENGTH_LONG; showToastById posts this code.
                    int resId = msg.arg1;

                    Context context = appContext;
                    if (context == null) {
                        break;
                    }
                    String text = "";
                    try {
                        text = ResourceUtils.getString(resId);
                    } catch (Throwable e) {
                        //   ignore
                    }
                    if (!TextUtils.isEmpty(text)) {
                        ToastCompat.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case 5: {
                    Object payload = msg.obj;
                    if (payload instanceof String) {
                        String text = (String) payload;

                        Context context = appContext;
                        if (context == null) {
                            break;
                        }
                        if (!TextUtils.isEmpty(text)) {

                        }
                    }
                    break;
                }
                // positioned plain toast
                case 6: {
                    ToastMsgData data = null;
                    Object payload = msg.obj;
                    // Any other payload type leaves data null and ends the case.
                    if (payload instanceof ToastMsgData) {
                        data = (ToastMsgData) payload;
                    }

                    if (data == null) {
                        break;
                    }

                    Context context = appContext;
                    String text = data.text;
                    int duration = data.lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                    int gravity = data.gravity;
                    int xOffset = data.xOffset;
                    int yOffset = data.yOffset;

                    // Checked after the fields are copied out, so a null context still ends
                    // without a toast.
                    if (context == null) {
                        break;
                    }

                    if (TextUtils.isEmpty(text)) {
                        break;
                    }

                    // Gravity and offsets replace the default toast position; e.g. showBottomToast
                    // gives BOTTOM with x 0 and the caller's yOffset.
                    Toast toast = ToastCompat.makeText(context.getApplicationContext(), text, duration);
                    toast.setDuration(duration);
                    toast.setGravity(gravity, xOffset, yOffset);
                    toast.show();
                    break;
                }
                // styled text toast
                case 7: {
                    ToastMsgData data = null;
                    Object payload = msg.obj;
                    if (payload instanceof ToastMsgData) {
                        data = (ToastMsgData) payload;
                    }

                    if (data == null) {
                        break;
                    }

                    Context context = appContext;
                    String text = data.text;
                    int duration = data.lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                    int gravity = data.gravity;
                    int xOffset = data.xOffset;
                    int yOffset = data.yOffset;

                    // Neither context nor text is checked here. Anything thrown while building the
                    // view, including a null context, is caught and no toast appears.
                    try {
                        Toast toast = ToastCompat.makeText(context.getApplicationContext(), text, duration);
                        {
                            // A custom view replaces the default toast layout: centered white 14
                            // dip text, padded equally on all sides, on the sticker toast
                            // background.
                            RobotoTextView textView = new RobotoTextView(context, null);
                            textView.setGravity(Gravity.CENTER);
                            int paddingValue = androidx.biometric.d0.q(context, 12F);
                            textView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
                            textView.setTextColor(Color.WHITE);
                            textView.setText(text);
                            textView.setBackground(ResourceUtils.getDrawable(R.drawable.live_streaming_sticker_custom_toast_ui));

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textView.setLayoutParams(layoutParams);

                            toast.setView(textView);
                        }
                        toast.setGravity(gravity, xOffset, yOffset);
                        toast.show();
                    } catch (Throwable e) {
                        //   ignore
                    }
                    break;
                }
                // success toast with icon
                case 8: {
                    // Read before the data checks; a null context fails inside the try below and
                    // is ignored.
                    Context context = appContext;

                    ToastMsgData data = null;
                    Object payload = msg.obj;
                    if (payload instanceof ToastMsgData) {
                        data = (ToastMsgData) payload;
                    }

                    if (data == null) {
                        break;
                    }

                    String text = data.text;
                    int duration = data.lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                    int gravity = data.gravity;
                    int xOffset = data.xOffset;
                    int yOffset = data.yOffset;

                    try {

                        Toast toast = ToastCompat.makeText(context.getApplicationContext(), text, duration);

                        FrameLayout frameLayout = new FrameLayout(context);

                        // The frame is full size with 70 dp padding left and right. Under the
                        // FILL_HORIZONTAL gravity from showStyledSuccessNormalToast the toast
                        // spans the width, and the card sits 70 dp in from each side.
                        frameLayout.setPadding((int) DensityUtils.dpToPx(70F), 0, ((int) DensityUtils.dpToPx(70F)), 0);

                        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                        frameLayout.setLayoutParams(frameLayoutParams);

                        LinearLayout linearLayout = new LinearLayout(context);

                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        // The vertical card is at least 54 dp tall. Below 12 dp of top padding it
                        // holds a 36 dp icon centered with an 8 dp top margin, then the text with
                        // 8 dp above and 20 dp below.
                        linearLayout.setMinimumHeight((int) DensityUtils.dpToPx(54F));

                        linearLayout.setLayoutParams(linearLayoutParams);
                        linearLayout.setPadding(0, (int) DensityUtils.dpToPx(12), 0, 0);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setBackground(ResourceUtils.getDrawable(R.drawable.live_streaming_sp_design_common_bg_toast));

                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                                (int) DensityUtils.dpToPx(36F),
                                (int) DensityUtils.dpToPx(36F)
                        );
                        imageViewParams.gravity = Gravity.CENTER_HORIZONTAL;
                        imageViewParams.setMargins(0, (int) DensityUtils.dpToPx(8F), 0, 0);
                        imageView.setLayoutParams(imageViewParams);

                        Drawable drawable = ResourceUtils.getDrawable(R.drawable.live_streaming_toast_success_icon);

                        // Sets the drawable only when DrawableSetUtils reports the view does not
                        // already hold it.
                        if (!DrawableSetUtils.isSameDrawable(drawable, imageView)) {
                            imageView.setImageDrawable(drawable);
                        }

                        RobotoTextView textView = new RobotoTextView(context, null);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);

                        // Line height is 14 sp in pixels, while text size is 12 dip.
                        textView.setLineHeight((int) DensityUtils.spToPx(14F));

                        int paddingValue = androidx.biometric.d0.q(context, 12F);
                        textView.setPadding(paddingValue, 0, paddingValue, 0);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
                        textView.setTextColor(Color.WHITE);
                        textView.setText(text);

                        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textViewParams.setMargins(0, (int) DensityUtils.dpToPx(8F), 0, (int) DensityUtils.dpToPx(20F));
                        textView.setLayoutParams(textViewParams);

                        linearLayout.addView(imageView);
                        linearLayout.addView(textView);

                        frameLayout.addView(linearLayout);

                        toast.setView(frameLayout);
                        toast.setGravity(gravity, xOffset, yOffset);
                        toast.show();
                    } catch (Throwable e) {
                        //   ignore
                    }
                    break;
                }
                default:
                    break;

            }
            TraceMonitor.end("handleMessage", "com/dalveren/live/livestreaming/util/ToastUtils$ShowToastHandler", "message");
        }
    }

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Created at class load and bound to the main looper whichever thread loads the class.
     */
    public static ToastHandler handler = new ToastHandler();

    /**
     * Removes every code the handler may receive (1 to 8), leaving only the message posted right
     * after. A toast that has already shown is not cancelled.
     */
    public static void cancelPendingToasts() {
        handler.removeMessages(1);
        handler.removeMessages(2);

        handler.removeMessages(3);
        handler.removeMessages(4);

        handler.removeMessages(5);

        handler.removeMessages(6);

        handler.removeMessages(7);
        handler.removeMessages(8);
    }

    /**
     * Null context or empty text returns before anything is stored or cancelled, so an earlier
     * queued toast still shows.
     */
    public static void showShortToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        appContext = context.getApplicationContext();

        cancelPendingToasts();
        // The 50 ms delay leaves a window in which a later call cancels this one; e.g. two calls
        // 20 ms apart show only the second.
        handler.sendMessageDelayed(Message.obtain(handler, 1, msg), 50);
    }

    public static void showLongToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        appContext = context.getApplicationContext();
        cancelPendingToasts();
        handler.sendMessageDelayed(Message.obtain(handler, 3, msg), 50);
    }

    /**
     * The resource is not checked here; a missing or empty string is dropped later in the handler.
     * The toast is always long (code 4).
     */
    public static void showToastById(Context context, int resId) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        cancelPendingToasts();
        // arg1 and arg2 both carry resId; the handler reads arg1.
        handler.sendMessageDelayed(Message.obtain(handler, 4, resId, resId), 50);
    }

    public static void showBottomToast(Context context, String msg, int yOffset) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        appContext = context.getApplicationContext();

        cancelPendingToasts();
        // Always LENGTH_LONG at the bottom, with x offset 0 and the caller's y offset.
        ToastMsgData data = new ToastMsgData(msg, true, Gravity.BOTTOM, 0, yOffset);
        handler.sendMessageDelayed(Message.obtain(handler, 6, data), 50);
    }

    @SuppressLint("WrongConstant")
    public static void showStyledSuccessNormalToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        appContext = context.getApplicationContext();

        cancelPendingToasts();
        // Always short, with FILL_HORIZONTAL gravity and no offsets; the suppressed WrongConstant
        // lint covers this gravity value.
        ToastMsgData data = new ToastMsgData(msg, false, Gravity.FILL_HORIZONTAL, 0, 0);
        handler.sendMessageDelayed(Message.obtain(handler, 8, data), 50);
    }

    @SuppressLint("WrongConstant")
    public static void showStyledNormalToast(Context context, String msg, boolean lengthLong) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        appContext = context.getApplicationContext();

        cancelPendingToasts();

        // Centered with no offsets; only the length comes from the caller.
        ToastMsgData data = new ToastMsgData(msg, lengthLong, Gravity.CENTER, 0, 0);
        handler.sendMessageDelayed(Message.obtain(handler, 7, data), 50);
    }
}
