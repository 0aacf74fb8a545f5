/*
 * Provides a JS-callable method that replaces text inside a native EditText found by its React
 * view tag, then reports the resulting selection through a promise. The JSON is parsed into
 * TextInputReplaceModel. A start and end inside the current text are used as given, while a
 * missing or out-of-range pair falls back to the current selection. The work runs on the UI
 * thread, with trace markers around it when it runs on the main looper.
 */
package com.dalveren.sz.bizcommon.rn.textinput;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.google.android.play.core.splitinstall.l0;
import com.google.gson.JsonObject;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.react.sdk.activity.ActivityHolder;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;
import com.dalveren.react.sdk.util.GsonHelper;
import com.dalveren.sz.bizcommon.logger.Logger2;

import java.util.Objects;

@ReactModule(name = TextInputModule.NAME)
public class TextInputModule extends ReactBaseModule<TextInputHelper> {

    public static final String NAME = "SSZTextInputHelper";

    public TextInputModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public TextInputHelper initHelper(ActivityHolder activityHolder) {
        return new TextInputHelper();
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @ReactMethod
    public void replace(int viewTag, String replaceJson, Promise promise) {
        // EditText contents may only be changed on the UI thread, so the whole replacement is
        // posted there and the promise is settled from inside the runnable.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceLogger.begin("run", "com/dalveren/sz/bizcommon/rn/textinput/TextInputModule$1", "runnable");
                }
                long startTime = SystemClock.currentThreadTimeMillis();
                // The replacement and the promise reply both happen only when a helper exists.
                if (getHelper() != null) {
                    TextInputHelper helper = getHelper();
                    ReactApplicationContext context = getReactApplicationContext();
                    Objects.requireNonNull(helper);
                    View view = l0.j(context, viewTag, EditText.class);
                    TextInputReplaceModel model = GsonHelper.gson.fromJson(replaceJson, TextInputReplaceModel.class);
                    if (view instanceof EditText && model != null) {
                        EditText editText = (EditText) view;
                        int length = editText.getText().length();
                        // 仅当使用传入的合法范围替换时才移动光标
                        boolean moveCursor = true;
                        int start;
                        int end;
                        // -1 in either field means no range was given; both fields must be set for
                        // the given range to be used.
                        if (model.getStart() != -1 && model.getEnd() != -1) {
                            start = model.getStart();
                            end = model.getEnd();
                            // Order does not matter, but both ends must lie in 0..length: for the
                            // text "hello", 1..3 and 3..1 pass, while 2..6 falls back to the
                            // selection.
                            if (Math.max(start, end) > length || Math.min(start, end) < 0) {
                                // getSelectionStart returns -1 when there is no selection, so it
                                // is clamped to 0, which makes the text insert at the start.
                                start = Math.max(editText.getSelectionStart(), 0);
                                end = Math.max(editText.getSelectionEnd(), 0);
                                moveCursor = false;
                            }
                        } else {
                            start = Math.max(editText.getSelectionStart(), 0);
                            end = Math.max(editText.getSelectionEnd(), 0);
                            moveCursor = false;
                        }
                        // Replacing min..max handles reversed ranges; for "hello" with 1..3 and
                        // the text "XY", the result is "hXYlo".
                        editText.getEditableText().replace(Math.min(start, end), Math.max(start, end), model.getText());
                        String newText;
                        if (editText.getText() != null) {
                            newText = editText.getText().toString();
                        } else {
                            newText = "";
                        }
                        int newLength = newText.length();
                        if (moveCursor) {
                            // Places the cursor just after the inserted text: in the example, 2 +
                            // 1 gives 3, right after "XY".
                            int cursor = model.getText().toString().length() + Math.min(start, end);
                            if (cursor <= newLength) {
                                editText.setSelection(cursor);
                            } else {
                                // A cursor past the new end is logged with its inputs instead of
                                // being set, since setSelection would otherwise throw.
                                Logger2.error(new Throwable(start + ","
                                        + model.getText().toString() + "," + newLength + "," + end + "," + newText,
                                        new ArrayIndexOutOfBoundsException()), "Internal Error!!!");
                            }
                        }
                        // Reports the selection as it stands after the edit, serialized as a JSON
                        // string.
                        JsonObject result = new JsonObject();
                        result.addProperty("start", editText.getSelectionStart());
                        result.addProperty("end", editText.getSelectionEnd());
                        promise.resolve(result.toString());
                    } else {
                        // When the tag does not yield an EditText or the JSON parses to null, the
                        // promise resolves with an empty JSON object.
                        promise.resolve(new JsonObject().toString());
                    }
                }
                CpuAsmEntry.asmRunnableEntry(startTime, "java/lang/Object-com/dalveren/sz/bizcommon/rn/textinput/TextInputModule$1");
                if (onMainThread) {
                    TraceLogger.end("run", "com/dalveren/sz/bizcommon/rn/textinput/TextInputModule$1", "runnable");
                }
            }
        });
    }
}
