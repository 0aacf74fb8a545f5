package com.dalveren.sszrtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.dalveren.sszrtc.helpers.proto.logstream.SdkLogStream;
import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;

import org.webrtc.EglBase;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * The view a local or remote video shows in. No video renderer is in the build: it keeps the
 * size of the last frame it is given and draws nothing.
 */
public class RenderView extends SurfaceView implements VideoSink {
    public String name;
    public int frameWidth;
    public int frameHeight;
    private EventDispatcher2 dispatcher;

    public RenderView(Context context) {
        super(context);
    }

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context eglContext, String name, SdkLogStream logStream,
            EventDispatcher2 dispatcher) {
        this.name = name;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        frameWidth = frame.getBuffer().getWidth();
        frameHeight = frame.getBuffer().getHeight();
    }

    public void release() {
        dispatcher = null;
    }
}
