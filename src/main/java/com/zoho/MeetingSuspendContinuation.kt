/*
 * Asks the controller to unmute the silent member when run.
 */
package com.zoho

class MeetingSuspendContinuation(private val meetingController: ConferenceController) {
    suspend fun run() {
        meetingController.unmuteSilentMember()
    }
}
