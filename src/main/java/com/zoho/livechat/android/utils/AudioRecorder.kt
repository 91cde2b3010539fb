package com.zoho.livechat.android.utils

import android.content.Context
import java.io.File

/**
 * Voice notes recorded for a message that is not sent yet, by their unique id.
 */
class AudioRecorder private constructor() {

    data class AudioMessageData(
        val audioUniqueId: String?,
        val audioPath: String?,
        val durationInSeconds: Int,
    ) {
        /**
         * A recording counts once its file holds sound and it lasted a second or more.
         */
        fun hasRecordingStartedAndIsValid(): Boolean =
            durationInSeconds >= 1 && WavAudioRecorder.isValidRecording(audioPath?.let { File(it) })
    }

    private val pending = HashMap<String, AudioMessageData>()

    @Synchronized
    fun putAudioMessageData(data: AudioMessageData) {
        data.audioUniqueId?.let { pending[it] = data }
    }

    @Synchronized
    fun getAudioMessageData(audioUniqueId: String?, context: Context): AudioMessageData? =
        audioUniqueId?.let { pending[it] }

    @Synchronized
    fun removeAudioMessageData(data: AudioMessageData) {
        data.audioUniqueId?.let { pending.remove(it) }
    }

    companion object {
        private val instance = AudioRecorder()

        @JvmStatic
        fun shared(): AudioRecorder = instance
    }
}
