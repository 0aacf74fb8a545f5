/*
 * The helper checks the microphone permission, names the take's file and starts the recorder; a
 * non-null currentRecord means a take is running. The recorder's background thread reads PCM from
 * the capture and writes little-endian samples after 44 reserved header bytes. It posts each
 * read's peak level to the main thread and fills in the WAV header when its loop ends. The capture
 * opens an AudioRecord on the first take and then reuses it.
 */
package com.dalveren.sz.mediasdk.voiceover

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.voiceover.compat.VoiceOverRecord
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/** The voice-over page's takes: each one a WAV file in [outputDir], made while the video plays. */
class VoiceOverRecordHelper(private val activity: Activity) {
    /**
     * The file name is appended directly, so the directory must end with a separator.
     */
    var outputDir = ""
    var currentRecord: VoiceOverRecord? = null
    /**
     * startRecording sets this false; nothing shown here sets it back to true.
     */
    val isStopped = AtomicBoolean(true)
    private val recorder = VoiceOverRecorder()

    fun recorder() = recorder

    fun isRecording() = currentRecord != null

    /**
     * Starts a take at the timeline's progress, each read's loudness (0-100) going to onLevel; false
     * without the microphone, whose permission is asked for then.
     */
    fun startRecording(progress: Long, onLevel: (Float) -> Unit): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 0)
            return false
        }
        // Named by the current millisecond; progress keeps where on the timeline the take began.
        val record = VoiceOverRecord(outputDir + "voiceover_" + System.currentTimeMillis() + ".wav", progress)
        if (!recorder.startRecord(record.path, onLevel)) {
            return false
        }
        isStopped.set(false)
        // isRecording checks this field, and finishRecording does not clear it.
        currentRecord = record
        return true
    }

    /** Stops the microphone and closes the take's file. */
    fun finishRecording() {
        // Waits for the writer thread to finish the header, then stops the microphone.
        recorder.stopRecord()
    }
}

/** Writes the microphone's 16-bit mono sound to a WAV file; [callback] hears a take that the microphone ended. */
class VoiceOverRecorder {
    /**
     * Written by the caller and read by the writer loop, so it is volatile.
     */
    @Volatile
    var isRecording = false
    var callback: (() -> Unit)? = null
    var audioCapture: VoiceOverAudioCapture? = null
    private var thread: Thread? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val levelPending = AtomicBoolean(false)

    fun startRecord(path: String, onLevel: (Float) -> Unit): Boolean {
        // The capture is made on the first take and reused; false when the microphone cannot be
        // opened.
        val capture = audioCapture ?: VoiceOverAudioCapture.create()?.also { audioCapture = it } ?: return false
        val file = File(path)
        file.parentFile?.mkdirs()
        isRecording = true
        capture.start()
        thread = Thread({
            // bufferSize is in bytes, and each 16-bit sample takes two of them.
            val buffer = ShortArray(capture.bufferSize / 2)
            var failed = false
            FileOutputStream(file).use { out ->
                out.write(ByteArray(WAV_HEADER_SIZE))
                val bytes = ByteArray(buffer.size * 2)
                while (isRecording) {
                    val read = capture.audioRecord.read(buffer, 0, buffer.size)
                    // A negative read is an AudioRecord error code, and it ends the take as
                    // failed.
                    if (read < 0) {
                        failed = true
                        break
                    }
                    var peak = 0
                    for (i in 0 until read) {
                        // Short.MIN_VALUE gives 32768, so the level can reach just over 100 (about
                        // 100.003).
                        peak = maxOf(peak, abs(buffer[i].toInt()))
                        // Little-endian, low byte first: 0x1234 is written as 0x34, 0x12.
                        bytes[2 * i] = buffer[i].toByte()
                        bytes[2 * i + 1] = (buffer[i].toInt() shr 8).toByte()
                    }
                    out.write(bytes, 0, read * 2)
                    // One loudness waits on the main thread at a time.
                    if (levelPending.compareAndSet(false, true)) {
                        mainHandler.post {
                            // Cleared before the call, so the next read may post again; a peak of
                            // 16384 reports about 50.
                            levelPending.set(false)
                            onLevel(peak * 100f / Short.MAX_VALUE)
                        }
                    }
                }
            }
            // Runs after use has closed the stream, on both a normal stop and a failure.
            writeWavHeader(file)
            if (failed) {
                Logger2.warn(TAG, "the microphone stopped the take")
                isRecording = false
                mainHandler.post { callback?.invoke() }
            }
        }, TAG).also { it.start() }
        return true
    }

    fun stopRecord() {
        isRecording = false
        // From the writer thread itself, join would wait forever, so it is skipped.
        if (thread != Thread.currentThread()) {
            thread?.join()
        }
        thread = null
        // Stopped only after the join, so no read is still in flight.
        audioCapture?.stop()
    }

    private fun writeWavHeader(file: File) {
        val dataSize = (file.length() - WAV_HEADER_SIZE).toInt()
        RandomAccessFile(file, "rw").use { raf ->
            raf.writeBytes("RIFF")
            // RandomAccessFile writes big-endian, and reverseBytes gives the little-endian that
            // WAV uses. The RIFF size is 36 plus the data.
            raf.writeInt(Integer.reverseBytes(36 + dataSize))
            raf.writeBytes("WAVEfmt ")
            // fmt chunk: size 16, PCM format 1, 1 channel, the rate, 88200 bytes per second,
            // 2-byte frames, 16 bits.
            raf.writeInt(Integer.reverseBytes(16))
            raf.writeShort(java.lang.Short.reverseBytes(1).toInt())
            raf.writeShort(java.lang.Short.reverseBytes(1).toInt())
            raf.writeInt(Integer.reverseBytes(SAMPLE_RATE))
            raf.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2))
            raf.writeShort(java.lang.Short.reverseBytes(2).toInt())
            raf.writeShort(java.lang.Short.reverseBytes(16).toInt())
            raf.writeBytes("data")
            raf.writeInt(Integer.reverseBytes(dataSize))
        }
    }

    companion object {
        private const val TAG = "VoiceOverRecorder"
        private const val WAV_HEADER_SIZE = 44
        const val SAMPLE_RATE = 44100
    }
}

/** The microphone, read as 16-bit mono at the recorder's rate. */
class VoiceOverAudioCapture(val audioRecord: AudioRecord, val bufferSize: Int) {

    fun start() = audioRecord.startRecording()

    fun stop() {
        if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop()
        }
    }

    companion object {
        /** None when the microphone can't be opened. */
        fun create(): VoiceOverAudioCapture? {
            val rate = VoiceOverRecorder.SAMPLE_RATE
            val size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            // A size of 0 or less is an error code from getMinBufferSize.
            if (size <= 0) {
                return null
            }
            val record = try {
                // Opened with twice the minimum buffer, and the same size is used for reads.
                AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2)
            } catch (e: RuntimeException) {
                return null
            }
            // Construction can succeed yet leave the record uninitialized; it is released so the
            // microphone is not held.
            if (record.state != AudioRecord.STATE_INITIALIZED) {
                record.release()
                return null
            }
            return VoiceOverAudioCapture(record, size * 2)
        }
    }
}
