/*
 * Releases the shared RTCPAudioManager instance when executed.
 */
package com.zoho

import com.zoho.rtcplatform.audiomanager.RTCPAudioManager

class AudioManagerReleaseCoroutine {
    suspend fun execute() = RTCPAudioManager.instance().release()
}
