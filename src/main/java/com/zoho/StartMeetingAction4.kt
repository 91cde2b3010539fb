/*
 * Enables audio for starting a meeting, passing false as the second argument.
 */
package com.zoho

internal class StartMeetingAction4(private val meetingController: ConferenceController) {
    suspend fun run() {
        meetingController.enableAudio(SubCategory.START_MEETING, false)
    }
}
