package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each call switches to Dispatchers.IO, so callers may invoke it from any dispatcher.
 */
internal class MeetingsService(val meetingsApiHandler: ConferenceApi) {
    suspend fun updateProfileImage(conferenceId: String, content: Long?) =
        withContext(Dispatchers.IO, RequestCallLambda("profileImage", this@MeetingsService, conferenceId, content))

    /** Sends a connection's local ICE candidates; isUpstream tells the client's offer from its answer. */
    suspend fun sendIceCandidates(
        conferenceId: String,
        type: MediaType,
        candidates: List<String>,
        isUpstream: Boolean,
        isReconnection: Boolean,
        timestamp: Long?,
    ) = withContext(Dispatchers.IO) {
        fetchResponse(
            "sendIceCandidates",
            this@MeetingsService,
            conferenceId,
            type,
            candidates,
            isUpstream,
            isReconnection,
            timestamp,
        )
    }

    suspend fun sendOfferSDP(
        conferenceId: String,
        type: MediaType,
        sdp: String,
        candidate: String,
        reconnection: Boolean,
        retry: Boolean,
        timestamp: Long?,
    ) = withContext(Dispatchers.IO) {
        ApiRequestWithOptionsTask("sendOfferSDP", this@MeetingsService, conferenceId, type, sdp, candidate, reconnection, retry, timestamp).run()
    }

    suspend fun getClientTokenAfterValidation(userId: String, callKey: String, clientOTP: String, rtcpAccessKey: String) =
        withContext(Dispatchers.IO) {
            ApiCallLambda2("getClientTokenAfterValidation", this@MeetingsService, userId, callKey, clientOTP, rtcpAccessKey)()
        }

    /** Only the client token update goes this way: user id, access token request and call key. */
    suspend fun execute(apiName: String, vararg params: String?) =
        withContext(Dispatchers.IO) { ExecuteApiRequest(apiName, this@MeetingsService, params).execute() }

    suspend fun ipDetails(conferenceId: String, ipVersion: String) =
        withContext(Dispatchers.IO) { ApiRequestTask("ipDetails", this@MeetingsService, conferenceId, ipVersion).run() }

    suspend fun joinMeeting(
        meetingId: String,
        jwtToken: String?,
        audioStarted: Boolean,
        videoStarted: Boolean,
        sessionId: String,
        silent: Boolean,
        officialDeviceDetails: kotlinx.serialization.json.JsonObject,
        errorString: String,
        module: Long?,
        isGridViewEnabled: Boolean,
        audioOnly: Boolean,
    ) = withContext(Dispatchers.IO) {
        ApiRequestLambda4(
            "joinMeeting", this@MeetingsService, meetingId, jwtToken, audioStarted, videoStarted, sessionId, silent,
            officialDeviceDetails, errorString, module, isGridViewEnabled, audioOnly
        )()
    }

    suspend fun requestToJoinMeeting(conferenceId: String, displayName: String?, sessionId: String) =
        withContext(Dispatchers.IO) { MeetingApiCall2("requestToJoinMeeting", this@MeetingsService, conferenceId, displayName, sessionId).call() }

    suspend fun sendAnswerSDP(
        conferenceId: String,
        type: MediaType,
        sdp: String,
        candidate: String?,
        isReinit: Boolean,
        timestamp: Long?,
    ) = withContext(Dispatchers.IO) {
        ApiRequestCoroutine2("sendAnswerSDP", this@MeetingsService, conferenceId, type, sdp, candidate, isReinit, timestamp).run()
    }

    suspend fun sendScreenShareIceCandidates(
        conferenceId: String,
        peerId: String,
        candidates: List<String>,
        isUpstream: Boolean,
        isReinit: Boolean,
        timestamp: Long?,
    ) = withContext(Dispatchers.IO) {
        ApiRequestJob("sendScreenShareIceCandidates", this@MeetingsService, conferenceId, peerId, candidates, isUpstream, isReinit, timestamp)()
    }

    suspend fun sendReconnection(conferenceId: String, type: MediaType, sessionId: String, timestamp: Long?) =
        withContext(Dispatchers.IO) { ApiNoBodyRequestLambda("sendReconnection", this@MeetingsService, conferenceId, type, sessionId, timestamp)() }

    suspend fun stopScreenShare(conferenceId: String, timestamp: Long?) =
        withContext(Dispatchers.IO, RequestCallAltLambda("stopScreenShare", this@MeetingsService, conferenceId, timestamp))

    suspend fun muteAllOrAskUnMuteAll(
        conferenceId: String,
        mute: Boolean,
        excludedIds: List<String>,
        isUnMuteRestricted: Boolean,
        time: Long?,
    ) = withContext(Dispatchers.IO) {
        ApiCallCoroutine2("muteAllOrAskUnMuteAll", this@MeetingsService, conferenceId, mute, excludedIds, isUnMuteRestricted, time)
    }

    suspend fun restrictOrUnRestrictUnMute(conferenceId: String, excludedIds: List<String>, restrict: Boolean, timestamp: Long?) =
        withContext(Dispatchers.IO) {
            apiCallCoroutine8(this@MeetingsService, timestamp, "restrictOrUnRestrictUnMute", conferenceId, restrict, excludedIds)
        }

    suspend fun configureOtherSpeakersVisibilityInSpotlight(conferenceId: String, visible: Boolean, timestamp: Long?) =
        withContext(Dispatchers.IO, ApiResultLambda("configureOtherSpeakersVisibilityInSpotlight", this@MeetingsService, conferenceId, visible, timestamp))

    suspend fun assignHost(conferenceId: String, userId: String, sessionId: String) =
        withContext(Dispatchers.IO, ApiCallCoroutine5("assignHost", this@MeetingsService, conferenceId, userId, sessionId))

    suspend fun approveAllJoinRequest(conferenceId: String, userIds: List<String>) =
        withContext(Dispatchers.IO) { requestApi("approveAllJoinRequest", this@MeetingsService, conferenceId, userIds) }

    suspend fun rejectAllJoinRequest(conferenceId: String, userIds: List<String>) =
        withContext(Dispatchers.IO) { retryApi("rejectAllJoinRequest", this@MeetingsService, conferenceId, userIds) }

    suspend fun addToGlobalPin(conferenceId: String, userId: String) =
        withContext(Dispatchers.IO) { GlobalPinRequest("addToGlobalPin", this@MeetingsService, conferenceId, userId).execute() }

    /** Raises this user's request to speak. */
    suspend fun request(apiName: String, conferenceId: String, sessionId: String) =
        withContext(Dispatchers.IO, ApiStringRequestLambda(apiName, this@MeetingsService, conferenceId, sessionId))
}
