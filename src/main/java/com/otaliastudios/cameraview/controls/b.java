package com.otaliastudios.cameraview.controls;

// Marker interface for camera settings.
public interface b {
}
