/*
 * Turns encoder callbacks into numeric event codes for the rest of the pusher. Most callbacks pick
 * a code from their encoder and type arguments and hand it, with an optional Bundle, to the
 * inherited sendMsg. A few post straight to a separate publish Handler set through
 * setPushlishHandler. Every callback except onVideoSoftEncoderSetupSucc first offers its arguments
 * to the static perfEntry hook under its own index and returns early if the hook claims the call.
 * Two pieces of state persist between calls: a dropped-frame count read through
 * getVideoDropFramesBeforeEncode, and a soft encoder format type stored for a later setup-success
 * report.
 */
package com.dalveren.sz.yasea.internal;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.view.f;
import androidx.appcompat.view.h;
import androidx.appcompat.widget.v;
import androidx.constraintlayout.core.i;
import androidx.core.app.p;
import androidx.sqlite.db.c;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.shopeexlog.config.XLog;
import com.dalveren.sz.yasea.contract.monitor.SSZEncodeMonitor;

public class SSZEncoderMonitorImpl extends AbstractMonitor implements SSZEncodeMonitor {

    private static final String TAG = "SSZEncoderMonitorImpl";

    /**
     * Shared by all instances, and read fresh at each call; callbacks pass it with a fixed index
     * from 3 to 17 so the hook can tell them apart.
     */
    public static IAFz3z perfEntry;

    /**
     * Stays null until setPushlishHandler is called; every path that posts here checks for null
     * first and then skips the post.
     */
    private Handler mPushHandler;

    /**
     * Holds 0 until onVideoSoftEncoderSetupSucc runs, so a software setup-success report sent
     * before then carries 0.
     */
    public int mVideoSoftEncoderFormatType = 0;
    /**
     * Grows in onDroppedVideoPeriodBeforeEncode but is replaced outright in
     * onVideoDroppedFrameNum, so its value depends on which callback ran last.
     */
    private long videoDropFramesBeforeEncode = 0L;

    /**
     * The handler goes only to the parent; the separate publish handler must be supplied later
     * through setPushlishHandler.
     */
    public SSZEncoderMonitorImpl(Handler handler) {
        super(handler);
    }

    @Override
    public void onChangeBitrateSuccess(int bitrate) {
        // When the hook result has its on flag set, the call is treated as handled and no bitrate
        // message is sent.
        if (ShPerfA.perf(new Object[]{new Integer(bitrate)}, this, perfEntry, false, 3, new Class[]{Integer.TYPE}, Void.TYPE).on) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("VIDEO_PUSHER_CHANGE_BITRATE", bitrate);
        sendMsg(1006, bundle);
    }

    @Override
    public void onChangeConfigError(int encoder) {
        // The null check short-circuits, so ShPerfB runs only with a hook present; a true Boolean
        // in slot 0 of its result ends the call.
        if (perfEntry != null && ((Boolean) ShPerfB.perf(new Object[]{new Integer(encoder)}, this, perfEntry, false, 4, new Class[]{Integer.TYPE}, Void.TYPE)[0]).booleanValue()) {
            return;
        }
        // Encoder 0 sends 1053 and encoder 1 sends 1051; any other value sends nothing.
        if (encoder == 0) {
            sendMsg(1053, (Bundle) null);
            return;
        }
        if (encoder == 1) {
            sendMsg(1051, (Bundle) null);
        }
    }

    @Override
    public void onChangeConfigSuccess(int encoder) {
        // This hook check has two steps: ShPerfC.on decides whether to intercept, then
        // ShPerfC.perf is invoked before returning, so neither success message goes out.
        if (ShPerfC.checkNotNull(perfEntry)) {
            Object[] args = {new Integer(encoder)};
            IAFz3z entry = perfEntry;
            Class[] argTypes = new Class[1];
            Class intType = Integer.TYPE;
            argTypes[0] = intType;
            if (ShPerfC.on(args, this, entry, false, 5, argTypes, Void.TYPE)) {
                ShPerfC.perf(new Object[]{new Integer(encoder)}, this, perfEntry, false, 5, new Class[]{intType}, Void.TYPE);
                return;
            }
        }
        // Encoder 0 maps to 1052 and encoder 1 to 1050; the codes differ from the error path
        // above.
        if (encoder == 0) {
            sendMsg(1052, (Bundle) null);
            return;
        }
        if (encoder == 1) {
            sendMsg(1050, (Bundle) null);
        }
    }

    @Override
    public void onChangeResolutionSuccess(int width, int height) {
        Object[] args = {new Integer(width), new Integer(height)};
        IAFz3z entry = perfEntry;
        Class[] argTypes = new Class[2];
        Class intType = Integer.TYPE;
        argTypes[0] = intType;
        argTypes[1] = intType;
        if (ShPerfA.perf(args, this, entry, false, 6, argTypes, Void.TYPE).on) {
            return;
        }
        XLog.i(TAG, c.a("onChangeResolutionSuccess resolution:", width, "x", height));
        // Width and height travel as separate int keys in the bundle; for example, 1280 and 720
        // are sent under code 1005.
        Bundle bundle = new Bundle();
        bundle.putInt("VIDEO_WIDTH", width);
        bundle.putInt("VIDEO_HEIGHT", height);
        sendMsg(1005, bundle);
    }

    @Override
    public void onDroppedVideoPeriodBeforeEncode(long preDts, long currentDts, long droppedFrames) {
        IAFz3z entry = perfEntry;
        if (entry == null || !((Boolean) ShPerfB.perf(new Object[]{new Long(preDts), new Long(currentDts), new Long(droppedFrames)}, this, entry, false, 7, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)[0]).booleanValue()) {
            // The count is added before the handler check, so it keeps growing even when no
            // publish handler has been set.
            videoDropFramesBeforeEncode += droppedFrames;
            if (mPushHandler != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("pre_encode_success_dts", preDts);
                bundle.putLong("current_encode_success_dts", currentDts);
                bundle.putLong("drop_video_frame_in_period_before_encode", droppedFrames);
                Handler handler = mPushHandler;
                // The dts pair and the drop count go to the publish handler as what 1055 with the
                // bundle as obj, bypassing sendMsg.
                handler.sendMessage(handler.obtainMessage(1055, bundle));
            }
        }
    }

    @Override
    public void onEncodeFail(int encoder) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            Object[] args = {new Integer(encoder)};
            IAFz3z entry = perfEntry;
            Class[] argTypes = new Class[1];
            Class intType = Integer.TYPE;
            argTypes[0] = intType;
            if (ShPerfC.on(args, this, entry, false, 8, argTypes, Void.TYPE)) {
                ShPerfC.perf(new Object[]{new Integer(encoder)}, this, perfEntry, false, 8, new Class[]{intType}, Void.TYPE);
                return;
            }
        }
        XLog.e(TAG, v.a("onEncodeFail encoderType ", encoder));
        // Encoder 0 sends -1304 and encoder 1 sends -1303; any other value is only logged.
        if (encoder == 0) {
            sendMsg(-1304, (Bundle) null);
        } else if (encoder == 1) {
            sendMsg(-1303, (Bundle) null);
        }
    }

    @Override
    public void onEncodeFrameFail(int encoderMode, Bundle bundle) {
        if (ShPerfA.perf(new Object[]{new Integer(encoderMode), bundle}, this, perfEntry, false, 9, new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE).on) {
            return;
        }
        // Replacing a null bundle lets the log below read its keys; Bundle.getInt yields 0 for any
        // absent key.
        if (bundle == null) {
            bundle = new Bundle();
        }
        XLog.e(TAG, p.a("onEncodeFrameFail, encoderType ", encoderMode, " ,is texture encoder: ").append(bundle.getInt("VIDEO_IS_TEXTURE_ENCODER")).append(" ,error: ").append(bundle.getInt("VIDEO_ENCODER_ERROR_CODE")).toString());
        // Only mode 1 produces message 1104, which carries the bundle; other modes are logged and
        // dropped.
        if (encoderMode == 1) {
            sendMsg(1104, bundle);
        }
    }

    @Override
    public void onEncoderSetupFail(int encoder, int type, String soft, Bundle bundle) {
        IAFz3z entry = perfEntry;
        if (entry == null || !((Boolean) ShPerfB.perf(new Object[]{new Integer(encoder), new Integer(type), soft, bundle}, this, entry, false, 10, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Bundle.class}, Void.TYPE)[0]).booleanValue()) {
            // Encoder 0 carries no bundle: type 1 sends 4007, type 2 sends 4008, and other types
            // send nothing.
            if (encoder == 0) {
                if (type == 1) {
                    sendMsg(4007, (Bundle) null);
                    return;
                } else {
                    if (type == 2) {
                        sendMsg(4008, (Bundle) null);
                        return;
                    }
                    return;
                }
            }
            if (encoder == 1) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The log suffix is "-soft" for any type other than 1, but a message follows only
                // for types 1 and 2.
                XLog.i(TAG, i.a("onEncoderSetupFail, ", soft).append(type == 1 ? "-hard" : "-soft").append(" ,is texture encoder: ").append(bundle.getInt("VIDEO_IS_TEXTURE_ENCODER")).append(" ,error: ").append(bundle.getInt("VIDEO_ENCODER_ERROR_CODE")).toString());
                // The encoder label combines codec and mode; for example, soft "H265" with type 1
                // becomes "H265-hw" and with type 2 becomes "H265-sw".
                bundle.putString("VIDEO_ENCODER_TYPE", new StringBuilder().append(soft).append(type == 1 ? "-hw" : "-sw").toString());
                if (type == 1) {
                    // Hardware setups tag H265 as 11 and H264 as 10; any other codec name leaves
                    // VIDEO_PUSHER_ENCODER_TYPE unset but still sends 4005.
                    if ("H265".equals(soft)) {
                        bundle.putInt("VIDEO_PUSHER_ENCODER_TYPE", 11);
                    } else if ("H264".equals(soft)) {
                        bundle.putInt("VIDEO_PUSHER_ENCODER_TYPE", 10);
                    }
                    sendMsg(4005, bundle);
                    return;
                }
                if (type == 2) {
                    // Software setups tag H265 as 21 and H264 as 20, then send 4006 with the same
                    // bundle.
                    if ("H265".equals(soft)) {
                        bundle.putInt("VIDEO_PUSHER_ENCODER_TYPE", 21);
                    } else if ("H264".equals(soft)) {
                        bundle.putInt("VIDEO_PUSHER_ENCODER_TYPE", 20);
                    }
                    sendMsg(4006, bundle);
                }
            }
        }
    }

    @Override
    public void onEncoderSetupSucc(int encoder, int type, String soft, Bundle bundle) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            Object[] args = {new Integer(encoder), new Integer(type), soft, bundle};
            IAFz3z entry = perfEntry;
            Class[] argTypes = new Class[4];
            Class intType = Integer.TYPE;
            argTypes[0] = intType;
            argTypes[1] = intType;
            argTypes[2] = String.class;
            argTypes[3] = Bundle.class;
            if (ShPerfC.on(args, this, entry, false, 11, argTypes, Void.TYPE)) {
                ShPerfC.perf(new Object[]{new Integer(encoder), new Integer(type), soft, bundle}, this, perfEntry, false, 11, new Class[]{intType, intType, String.class, Bundle.class}, Void.TYPE);
                return;
            }
        }
        // For encoder 0, 4003 or 4004 is sent by type, and the caller's bundle is then posted to
        // the publish handler as 1012 whatever the type was.
        if (encoder == 0) {
            if (type == 1) {
                sendMsg(4003, (Bundle) null);
            } else if (type == 2) {
                sendMsg(4004, (Bundle) null);
            }
            Handler handler = mPushHandler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1012, bundle));
                return;
            }
            return;
        }
        if (encoder == 1) {
            if (type == 1) {
                XLog.i(TAG, h.a("onEncoderSetupSucc HardWare Encode ", soft, " ,is texture encoder: ").append(bundle.getInt("VIDEO_IS_TEXTURE_ENCODER")).toString());
                // The bundle passed in is updated in place, so the caller's Bundle gains the "-hw"
                // encoder label.
                bundle.putString("VIDEO_ENCODER_TYPE", soft + "-hw");
                sendMsg(4001, bundle);
            } else if (type == 2) {
                XLog.i(TAG, f.a("onEncoderSetupSucc Soft Encode ", soft));
                // The format type comes from an earlier onVideoSoftEncoderSetupSucc call, so that
                // callback must run first for this report to carry it.
                bundle.putInt("video_soft_encoder_type", mVideoSoftEncoderFormatType);
                bundle.putString("VIDEO_ENCODER_TYPE", soft + "-sw");
                sendMsg(4002, bundle);
            }
        }
    }

    @Override
    public void onEncoderStart(int encoderType) {
        if (ShPerfA.perf(new Object[]{new Integer(encoderType)}, this, perfEntry, false, 12, new Class[]{Integer.TYPE}, Void.TYPE).on) {
            return;
        }
        XLog.e(TAG, v.a("onEncoderStart encoderType ", encoderType));
        // Only encoderType 1 sends 1008; every value, including 0, is still logged as an error.
        if (encoderType != 0 && encoderType == 1) {
            sendMsg(1008, (Bundle) null);
        }
    }

    @Override
    public void onVideoCaptureTypeChange(int type) {
        IAFz3z entry = perfEntry;
        if ((entry == null || !((Boolean) ShPerfB.perf(new Object[]{new Integer(type)}, this, entry, false, 13, new Class[]{Integer.TYPE}, Void.TYPE)[0]).booleanValue()) && mPushHandler != null) {
            Handler handler = mPushHandler;
            // The capture type is boxed into an Integer and sent as the message obj under what
            // 1010.
            handler.sendMessage(handler.obtainMessage(1010, Integer.valueOf(type)));
        }
    }

    @Override
    public void onVideoDroppedFrameNum(long droppedFrames) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            Object[] args = {new Long(droppedFrames)};
            IAFz3z entry = perfEntry;
            Class[] argTypes = new Class[1];
            Class longType = Long.TYPE;
            argTypes[0] = longType;
            if (ShPerfC.on(args, this, entry, false, 14, argTypes, Void.TYPE)) {
                ShPerfC.perf(new Object[]{new Long(droppedFrames)}, this, perfEntry, false, 14, new Class[]{longType}, Void.TYPE);
                return;
            }
        }
        // Unlike the period callback, this assignment replaces the running total with the latest
        // count.
        videoDropFramesBeforeEncode = droppedFrames;
        Bundle bundle = new Bundle();
        // The long is narrowed to int for the bundle, so counts beyond int range wrap around.
        bundle.putInt("frame_drop", (int) droppedFrames);
        bundle.putBoolean("frame_drop_type", true);
        sendMsg(1054, bundle);
    }

    @Override
    public void onVideoHWEncoderFailed(int encode) {
        if (ShPerfA.perf(new Object[]{new Integer(encode)}, this, perfEntry, false, 15, new Class[]{Integer.TYPE}, Void.TYPE).on) {
            return;
        }
        sendMsg(1103, (Bundle) null);
    }

    @Override
    public void onVideoQualityStatistics(Bundle bundle) {
        IAFz3z entry = perfEntry;
        // The quality bundle is forwarded unchanged as what 1011, and only when a publish handler
        // exists.
        if ((entry == null || !((Boolean) ShPerfB.perf(new Object[]{bundle}, this, entry, false, 16, new Class[]{Bundle.class}, Void.TYPE)[0]).booleanValue()) && mPushHandler != null) {
            Handler handler = mPushHandler;
            handler.sendMessage(handler.obtainMessage(1011, bundle));
        }
    }

    @Override
    public void onVideoSW2HWEncoder() {
        if (ShPerfC.checkNotNull(perfEntry)) {
            IAFz3z entry = perfEntry;
            // With no arguments, the same empty type array serves both hook calls.
            Class[] argTypes = new Class[0];
            if (ShPerfC.on(new Object[0], this, entry, false, 17, argTypes, Void.TYPE)) {
                ShPerfC.perf(new Object[0], this, perfEntry, false, 17, argTypes, Void.TYPE);
                return;
            }
        }
        sendMsg(1107, (Bundle) null);
    }

    @Override
    public void onVideoSoftEncoderSetupSucc(int encType) {
        // Only stores the value; nothing is sent, and there is no hook check here.
        mVideoSoftEncoderFormatType = encType;
    }

    public void setPushlishHandler(Handler handler) {
        mPushHandler = handler;
    }

    /**
     * Reports whichever value the accumulate or replace paths above left last.
     */
    public long getVideoDropFramesBeforeEncode() {
        return videoDropFramesBeforeEncode;
    }
}
