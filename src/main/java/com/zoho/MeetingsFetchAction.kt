package com.zoho

/**
 * Forwards to [ringAllCoroutine] for the controller's conference.
 *
 * @property rtcpMeetingsRepository Repository the request is sent through.
 */
internal class MeetingsFetchAction(private val rtcpMeetingsRepository: ConferenceController) {
    /**
     * Sends the ring-all request.
     *
     * @return The result returned by the repository.
     */
    suspend fun execute(): Any? = ringAllCoroutine(rtcpMeetingsRepository, rtcpMeetingsRepository.state.confId!!)
}
