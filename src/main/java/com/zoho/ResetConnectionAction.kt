/*
 * Resets the connection by enabling video on the controller with SubCategory.UNDEFINED and true.
 */
package com.zoho

internal class ResetConnectionAction(
    private val meetingSession: ConferenceController
) {
    suspend fun run() {
        meetingSession.enableVideo(SubCategory.UNDEFINED, true)
    }
}
