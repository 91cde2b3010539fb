package com.zoho.rtcplatform.audiomanager

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Base class for managing audio sources and routing during a meeting.
 */
abstract class RTCPAudioManager {
    companion object {
        /**
         * Volatile so the unlocked read in instance() sees an assignment or reset made under the
         * mutex on another thread.
         */
        @Volatile
        private var instance: RTCPAudioManager? = null
        private var mutex: Mutex = Mutex()

        @Throws(InterruptedException::class)
        internal fun dispose() {
            // Blocks the calling thread until the lock is free; the next instance() call then
            // creates a fresh implementation.
            runBlocking {
                mutex.withLock {
                    instance = null
                }
            }
        }

        /**
         * Returns the active audio manager instance, creating it if necessary.
         *
         * @return The current [RTCPAudioManager].
         */
        fun instance(): RTCPAudioManager = instance ?: runBlocking {
            // Creation shares the lock with dispose, so a reset and a new assignment never
            // interleave.
            mutex.withLock {
                instance ?: RTCPAudioManagerImpl().also {
                    instance = it
                }
            }
        }
    }

    /**
     * Defaults treat video as enabled and output audio as on.
     */
    internal abstract fun initAudioSession(
        isVideoDisabled: () -> Boolean = { false },
        isOutputAudioEnabled: () -> Boolean = { true }
    ): RTCPMeetingsClientResult<Unit?>

    internal abstract fun release(): RTCPMeetingsClientResult<Unit?>

    /**
     * Returns the currently active audio source.
     *
     * @return Wrapped current [AudioSource] or an exception.
     */
    abstract val audioSource: RTCPMeetingsClientResult<AudioSource>


    /**
     * Returns a [Flow] that emits changes to the active audio source.
     *
     * @return Wrapped [Flow] of [AudioSource] or an exception.
     */
    abstract val audioSourceObservable: RTCPMeetingsClientResult<Flow<AudioSource>>

    /**
     * Explicitly sets the output audio source.
     *
     * @param audioSource The desired [AudioSource].
     * @return Wrapped [Unit] on success or an exception.
     */
    abstract fun updateAudioSource(audioSource: AudioSource): RTCPMeetingsClientResult<Unit?>

    internal abstract fun updateAudioSourceAuto(audioSource: AudioSource): RTCPMeetingsClientResult<Unit?>
}
