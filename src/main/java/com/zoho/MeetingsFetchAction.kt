package com.zoho

/**
 * Forwards to [ApiRepository.ringAll].
 *
 * @property rtcpMeetingsRepository Repository the request is sent through.
 */
internal class MeetingsFetchAction(private val rtcpMeetingsRepository: ApiRepository) {
    /**
     * Sends the ring-all request.
     *
     * @return The result returned by the repository.
     */
    suspend fun execute(): ResponseEntity = rtcpMeetingsRepository.ringAll()
}
