package com.dalveren.sz.mediasdk.stitch;

/**
 * The stitched video that a media job's camera records beside, kept on the job.
 */
public class StitchCameraData {
}
