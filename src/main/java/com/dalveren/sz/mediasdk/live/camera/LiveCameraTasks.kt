/*
 * Each task is a Runnable for the live camera's queue. Its run reads the camera's current
 * processor and, if there is one, calls the task's own run with it, so a task that runs while no
 * processor is set does nothing. The tasks change the processor's engine controller. They also
 * keep the processor's record of what is on (filterPath, makeupPath, magicPaths, liveConfig,
 * streamingConfig, chromaMattingConfig), and later tasks read that record to take an old effect
 * off before putting a new one on. Calls go through the nullable controller, so a processor
 * without an engine keeps its record but changes nothing in the engine.
 */
package com.dalveren.sz.mediasdk.live.camera

import com.dalveren.sz.mediaeffect.entity.BeautyEffectInfo
import com.dalveren.sz.mediasdk.live.camera.core.CameraProcessor
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.mediasdk.player.SSZMakeUpInfo
import com.dalveren.sz.sspcamera.SSPCameraCaptureEvent
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig
import com.dalveren.sz.sspcamera.SSPCameraDominantColorCaptureConfig
import com.dalveren.sz.sspcamera.SSPCameraView
import com.dalveren.videorecorder.videoengine.renderable.MagicRenderable
import java.io.File

/** The live camera's work on its thread: each task acts on the camera's current processor, if any. */
abstract class LiveCameraTask(protected val camera: LiveCamera) : Runnable {
    /**
     * The processor is read when the queue runs the task, not when the task is made, so the task
     * acts on whichever processor the camera holds at that moment.
     */
    override fun run() {
        camera.cameraProcessor?.let { run(it) }
    }

    abstract fun run(processor: CameraProcessor)
}

/** Beauty gear 0 (off) to 3. */
class BeautyGearTask(camera: LiveCamera, private val gear: Int) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // Gear 0 turns beauty off, and any higher gear turns it on and becomes the strength of
        // beauty type 0. For example, gear 2 gives enableBeauty(true) and then
        // updateBeautyParam(0, 2). The param is sent even for gear 0.
        processor.controller?.enableBeauty(gear > 0)
        processor.controller?.updateBeautyParam(0, gear)
    }
}

class BeautyTask(camera: LiveCamera, private val info: BeautyEffectInfo?) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // A null info, or a processor with no controller, changes nothing. The effect is set first
        // only when the info has a path, so an info without a path only updates the value for its
        // type.
        val beauty = info ?: return
        val controller = processor.controller ?: return
        beauty.effectPath?.let { controller.setBeautyEffect(beauty.beautyType, it) }
        controller.updateBeautyParam(beauty.beautyType, beauty.value)
    }
}

/** The dominant colour of the picture (for the green screen), leaving people out unless the mode is empty. */
class CaptureDominantColorTask(camera: LiveCamera, private val nnMode: String) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // An empty mode turns the people filter off and sends a null model path. A non-empty mode
        // turns the filter on and is itself sent as the segment model's path.
        processor.controller?.captureDominantColorWithConfig(
            SSPCameraDominantColorCaptureConfig.SSPCameraDominantColorCaptureConfigBuilder.newBuilder()
                .withFilterHumanSegment(nnMode.isNotEmpty())
                .withSegmentModelPath(nnMode.ifEmpty { null })
                .build(),
        )
    }
}

class ClearMagicByTypeTask(camera: LiveCamera, private val magicType: Int) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // Only the magic recorded for this type is taken off, and with none recorded nothing
        // reaches the engine. The record is dropped even when the controller is null.
        processor.magicPaths.remove(magicType)?.let { processor.controller?.removeMagic(it) }
    }
}

class ClearMagicTask(camera: LiveCamera) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // Every recorded magic is removed from the engine before the record is cleared, because
        // clearing first would leave nothing to remove.
        processor.magicPaths.values.forEach { processor.controller?.removeMagic(it) }
        processor.magicPaths.clear()
    }
}

class EnableGpuProfileTask(camera: LiveCamera, private val times: Int) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        processor.controller?.enableMMCGPUProfileWithTimes(times)
    }
}

class FilterProgressTask(camera: LiveCamera, private val progress: Int) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        processor.controller?.updateFilterIntensity(progress)
    }
}

/** Puts the filter on in place of the current one; none (or no path) takes it off. */
class FilterTask(camera: LiveCamera, private val filter: SSZFilterInfo?) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        val controller = processor.controller ?: return
        // The old filter is taken off and its record cleared before the new path is checked. A
        // null filter, null path or empty path therefore just removes the current filter.
        processor.filterPath?.let { controller.removeFilter(it) }
        processor.filterPath = null
        val path = filter?.path?.takeIf { it.isNotEmpty() } ?: return
        // The second argument is the file's folder, or the path itself when it has no parent
        // folder.
        val ret = controller.addFilter(path, File(path).parent ?: path, true, false)
        // Only a return of 0 records the path and applies the intensity, which is truncated to Int
        // (e.g. 75.6 becomes 75). The load result is reported either way.
        if (ret == 0) {
            processor.filterPath = path
            controller.updateFilterIntensity(filter.intensity.toInt())
        }
        processor.reportFilterLoad(path, ret)
    }
}

class FrameRateTask(camera: LiveCamera, private val frameRate: Int) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // The rate is kept in liveConfig even when there is no controller to send it to.
        processor.liveConfig.fps = frameRate
        processor.controller?.updateCaptureFPS(frameRate.toFloat())
    }
}

/** Puts the magic on in place of the one of its kind; none does nothing. */
class MagicTask(camera: LiveCamera, private val magic: MagicRenderable?) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        val item = magic ?: return
        val controller = processor.controller ?: return
        // Only the magic of the same type is replaced, so magics of other types stay on. If the
        // add returns non-zero, the type is left with no record, because the old one was already
        // removed. A null magic leaves the old one in place.
        processor.magicPaths.remove(item.magicType)?.let { controller.removeMagic(it) }
        val ret = controller.addMagic(item.magicPath, item.resourcePath, true, false)
        if (ret == 0) {
            processor.magicPaths[item.magicType] = item.magicPath
        }
        processor.reportMagicLoad(item.magicPath, ret)
    }
}

/** Puts the make-up on in place of the current one; none takes it off. */
class MakeUpTask(camera: LiveCamera, private val makeUp: SSZMakeUpInfo?) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        val controller = processor.controller ?: return
        // This follows the same order as the filter: the old make-up comes off first, so null, no
        // path or an empty path leaves no make-up recorded. Unlike the filter, the load result is
        // not reported.
        processor.makeupPath?.let { controller.removeMakeup(it) }
        processor.makeupPath = null
        val path = makeUp?.path?.takeIf { it.isNotEmpty() } ?: return
        if (controller.addMakeup(path, File(path).parent ?: path, true, false) == 0) {
            processor.makeupPath = path
        }
    }
}

class MakeupProgressTask(camera: LiveCamera, private val progress: Int) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // Only the recorded make-up's intensity changes, through the engine's magic-intensity call
        // with the make-up's path. With no make-up recorded, the progress is dropped rather than
        // kept for later.
        val path = processor.makeupPath ?: return
        processor.controller?.updateMagicIntensity(path, progress, 0)
    }
}

class MirrorCaptureAction(camera: LiveCamera, private val mirror: Boolean) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // This sets the capture (preview) mirror. The streamed picture's mirror is a separate flag
        // in the streaming config, set through CameraCore.setMirror.
        processor.liveConfig.mirrorPreview = mirror
        processor.controller?.enableMirrorCapture(mirror)
    }
}

class OutputSizeTask(camera: LiveCamera, private val width: Int, private val height: Int) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // The size goes into both liveConfig and the streaming config, and refreshStreaming then
        // hands the streaming config to the engine. Without a streaming config, only liveConfig
        // changes before the refresh.
        processor.liveConfig.outputWidth = width
        processor.liveConfig.outputHeight = height
        processor.streamingConfig?.let {
            it.width = width
            it.height = height
        }
        processor.refreshStreaming()
    }
}

/** The renderer asked for the skin segmentation's model: the engine gets the event (12). */
class SkinSegmentTask(camera: LiveCamera) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // The map is empty, so only the event code and 0 reach the engine.
        processor.controller?.clientInputEffectEvent(12, 0, HashMap())
    }
}

/** Starts the engine's capture on the preview view. */
class StartCaptureTask(private val view: SSPCameraView?, camera: LiveCamera) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // A missing engine or a null view makes startCapture report an open failure (2003)
        // instead.
        processor.startCapture(view)
    }
}

/** Switches the processor and its engine to the other side and tells the new side (2 front, 1 back). */
class SwitchCameraTask(camera: LiveCamera) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        processor.switchCamera()
        // switchCamera flips facing first, so the report reads the new side. Facing 1 is sent as 2
        // and facing 0 as 1; switching from back (0) to front, for example, gives facing 1 and an
        // event carrying 2.
        processor.report(2005, SSPCameraCaptureEvent(if (processor.liveConfig.facing == 1) 2 else 1))
    }
}

/** The green screen's settings (format 0: an engine config); matting on while its effect is. */
class UpdateChromaTask(private val params: Any?, private val chromaFormat: Int, camera: LiveCamera) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // Params of any other type are ignored. The config is kept on the processor, matting is
        // turned on or off by the config's own flag, and then the full settings are sent.
        val config = params as? SSPCameraChromaMattingConfig ?: return
        processor.chromaMattingConfig = config
        processor.controller?.enableLiveStreamingChromaMatting(config.enableMattingEffect, config)
        processor.controller?.updateChromaMattingConfig(config)
    }
}

class UpdateOutputFormatTask(camera: LiveCamera, private val pixelFormat: Int) : LiveCameraTask(camera) {
    override fun run(processor: CameraProcessor) {
        // With no streaming config the format is dropped, but the refresh still runs.
        processor.streamingConfig?.pixelFormat = pixelFormat
        processor.refreshStreaming()
    }
}
