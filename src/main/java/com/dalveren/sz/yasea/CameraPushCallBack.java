/*
 * Adapts the push source callback interface onto an SSZCameraEncoder held only through a weak
 * reference, so this callback does not keep the encoder alive. Audio, video and SEI frames and the
 * size-change callback go to the matching encoder method. Once the encoder has been collected,
 * every call does nothing and encodeColorFormat returns 0.
 */
package com.dalveren.sz.yasea;

import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZPushSource;

import java.lang.ref.WeakReference;

/**
 * Forwards push source frames and callbacks to a weakly referenced encoder.
 */
public class CameraPushCallBack implements SSZPushSource.PushSourceCallback
{
    /**
     * Set once in the constructor; each method still checks both the reference and its referent
     * before use.
     */
    private WeakReference<SSZCameraEncoder> encoderWeakReference;

    public CameraPushCallBack(SSZCameraEncoder encoder)
    {
        this.encoderWeakReference = new WeakReference<>(encoder);
    }

    @Override
    public int encodeColorFormat()
    {
        if (encoderWeakReference != null)
        {
            SSZCameraEncoder encoder = encoderWeakReference.get();
            if (encoder != null)
            {
                // Type 1 selects the video encoder's format; 0 is returned when the encoder is
                // gone, the same value the encoder returns when it has no video encoder.
                return encoder.getEncoderFormat(1);
            }
        }
        return 0;
    }

    @Override
    public void onGetAudioFrame(SSZAVFrame.SSZAudioFrame frame)
    {
        if (encoderWeakReference != null)
        {
            SSZCameraEncoder encoder = encoderWeakReference.get();
            if (encoder != null)
            {
                encoder.onGetPcmFrame(frame);
            }
        }
    }

    @Override
    public void onGetSeiFrame(SSZAVFrame.SSZSeiFrame frame) {
        if (encoderWeakReference != null)
        {
            SSZCameraEncoder encoder = encoderWeakReference.get();
            if (encoder != null)
            {
                encoder.onGetSeiFrame(frame);
            }
        }
    }

    @Override
    public void onGetVideoFrame(SSZAVFrame.SSZVideoFrame frame)
    {
        if (encoderWeakReference != null)
        {
            SSZCameraEncoder encoder = encoderWeakReference.get();
            if (encoder != null)
            {
                encoder.onGetRgbaFrame(frame);
            }
        }
    }

    @Override
    public void setPushSizeChangeCallback(SSZPushSource.PushSizeChangedCallback callback)
    {
        // A null callback is dropped here and never reaches the encoder.
        if (encoderWeakReference != null && callback != null)
        {
            SSZCameraEncoder encoder = encoderWeakReference.get();
            if (encoder != null)
            {
                encoder.setPushSizeChangeCallback(callback);
            }
        }
    }
}
