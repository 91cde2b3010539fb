package com.zoho

internal class StartMeetingLambda(private val controller: ConferenceController) {
    /**
     * Starts the meeting through enableVideo, using SubCategory.START_MEETING and false.
     */
    suspend operator fun invoke(){
        controller.enableVideo(SubCategory.START_MEETING, false)
    }
}
