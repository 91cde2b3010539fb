package com.zoho

class StartMeetingLambda(private val controller: ConferenceController) {
    /**
     * Starts the meeting through enableVideo, using JoinMode.START_MEETING and false.
     */
    suspend operator fun invoke(){
        controller.enableVideo(JoinMode.START_MEETING, false)
    }
}
