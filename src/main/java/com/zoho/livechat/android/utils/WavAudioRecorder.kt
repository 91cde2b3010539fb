/*
 * Captures 16-bit mono microphone sound at 16 kHz into a WAV file. The calls go setOutputFile,
 * prepare, start, stop, release. prepare writes an empty header. start's worker thread appends raw
 * samples after that header and rewrites it with the final size when its loop ends, and stop waits
 * for the worker. While animating, each buffer read scales the view by its loudest sample.
 * getInstance keeps one live recorder.
 */
package com.zoho.livechat.android.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.view.View
import java.io.File
import java.io.RandomAccessFile
import kotlin.concurrent.thread

/**
 * Records the microphone to a 16 kHz mono 16-bit WAV file for a voice message, pulsing the given
 * view while it records.
 */
class WavAudioRecorder private constructor(private val animationView: View?, private val activity: Activity?) {

    enum class State {
        INITIALIZING,
        READY,
        RECORDING,
        ERROR,
        STOPPED
    }

    var state: State = State.INITIALIZING
        private set

    private var outputPath: String? = null
    private var audioRecord: AudioRecord? = null
    private var recordingThread: Thread? = null
    /**
     * Bytes of sound written, at 32000 a second. For example, 80000 bytes reads as 2 seconds
     * because the division truncates.
     */
    private var payloadSize = 0
    private var animate = false

    /**
     * Volatile so the worker thread sees stop's false and leaves its loop.
     */
    @Volatile
    private var isRecording = false

    fun setOutputFile(path: String) {
        outputPath = path
    }

    /**
     * Opens the microphone and writes the WAV header; the state is ERROR when either fails.
     */
    @SuppressLint("MissingPermission")
    fun prepare() {
        try {
            // The buffer is at least SAMPLE_RATE / 5 = 3200 bytes, which is 100 ms of 16-bit mono
            // sound at 16 kHz.
            val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
                .coerceAtLeast(SAMPLE_RATE / 5)
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
            val path = outputPath ?: throw IllegalStateException("No output file")
            // Truncating drops any older recording at the same path. The zero-size header leaves a
            // valid empty WAV until the worker rewrites it.
            RandomAccessFile(path, "rw").use { file ->
                file.setLength(0)
                writeHeader(file, 0)
            }
            payloadSize = 0
            state = State.READY
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            state = State.ERROR
        }
    }

    fun setAnimate(animate: Boolean) {
        this.animate = animate
        animationView?.animate()?.cancel()
        if (!animate) {
            animationView?.scaleX = 1f
            animationView?.scaleY = 1f
        }
    }

    fun start() {
        val record = audioRecord ?: return
        if (state != State.READY) return
        try {
            record.startRecording()
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            state = State.ERROR
            return
        }
        isRecording = true
        state = State.RECORDING
        val path = outputPath ?: return
        // The worker opens its own handle and writes only after the 44-byte header, so the header
        // can be rewritten later without moving the samples.
        recordingThread = thread(name = "siq-voice-recorder") {
            val buffer = ByteArray(SAMPLE_RATE / 5)
            RandomAccessFile(path, "rw").use { file ->
                file.seek(HEADER_SIZE.toLong())
                while (isRecording) {
                    // A negative read is an AudioRecord error code and ends the loop. Zero bytes
                    // just loops again.
                    val read = record.read(buffer, 0, buffer.size)
                    if (read > 0) {
                        file.write(buffer, 0, read)
                        payloadSize += read
                        if (animate) pulse(buffer, read)
                    } else if (read < 0) {
                        break
                    }
                }
                writeHeader(file, payloadSize)
            }
        }
    }

    private fun pulse(buffer: ByteArray, length: Int) {
        var peak = 0
        var i = 0
        while (i + 1 < length) {
            // Each sample is two bytes, low byte first. The unsigned low byte is joined with the
            // shifted high byte, and toShort restores the sign.
            val sample = (buffer[i].toInt() and 0xFF) or (buffer[i + 1].toInt() shl 8)
            peak = maxOf(peak, kotlin.math.abs(sample.toShort().toInt()))
            i += 2
        }
        // The scale runs from 1.0 in silence to 2.0 at full scale; a peak of 16384 gives 1.5.
        val scale = 1f + peak / 32768f
        activity?.runOnUiThread {
            animationView?.scaleX = scale
            animationView?.scaleY = scale
        }
    }

    fun stop() {
        if (state != State.RECORDING) return
        // Clearing the flag lets the worker leave its loop. The join waits at most two seconds for
        // it to finish the header.
        isRecording = false
        try {
            audioRecord?.stop()
            recordingThread?.join(2000)
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
        state = State.STOPPED
    }

    fun release() {
        if (state == State.RECORDING) stop()
        audioRecord?.release()
        audioRecord = null
        setAnimate(false)
        // Clearing the shared slot keeps getInstance from releasing this recorder a second time.
        if (instance === this) instance = null
    }

    /**
     * Seconds of sound recorded so far.
     */
    fun getDurationInSeconds(): Int = payloadSize / (SAMPLE_RATE * 2)

    private fun writeHeader(file: RandomAccessFile, dataSize: Int) {
        file.seek(0)
        file.writeBytes("RIFF")
        // WAV fields are little-endian but RandomAccessFile writes big-endian, hence reverseBytes.
        // The RIFF size is 36 plus the data size, which is the 44-byte header less its first 8.
        // The fmt fields follow: 16 bytes long, format 1 (PCM), 1 channel, 16000 samples and 32000
        // bytes a second, 2-byte frames, 16-bit samples.
        file.writeInt(Integer.reverseBytes(36 + dataSize))
        file.writeBytes("WAVE")
        file.writeBytes("fmt ")
        file.writeInt(Integer.reverseBytes(16))
        file.writeShort(java.lang.Short.reverseBytes(1).toInt())
        file.writeShort(java.lang.Short.reverseBytes(1).toInt())
        file.writeInt(Integer.reverseBytes(SAMPLE_RATE))
        file.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2))
        file.writeShort(java.lang.Short.reverseBytes(2).toInt())
        file.writeShort(java.lang.Short.reverseBytes(16).toInt())
        file.writeBytes("data")
        file.writeInt(Integer.reverseBytes(dataSize))
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val HEADER_SIZE = 44

        private var instance: WavAudioRecorder? = null

        /**
         * A new recorder; one that is still recording is released first.
         */
        @JvmStatic
        fun getInstance(animationView: View?, activity: Activity?): WavAudioRecorder {
            // The previous recorder is released whatever its state, not only one still recording.
            instance?.release()
            return WavAudioRecorder(animationView, activity).also { instance = it }
        }

        @JvmStatic
        fun isValidRecording(file: File?): Boolean = file != null && file.exists() && file.length() > HEADER_SIZE
    }
}
