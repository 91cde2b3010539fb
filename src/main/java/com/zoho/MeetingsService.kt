/*
 * Exposes each meeting server call as a suspend function that switches to Dispatchers.IO and runs
 * a request built from an api name, this service and the call's arguments. A request runs in one
 * of several ways: as the block handed straight to withContext, through run(), a trailing (),
 * execute() or call(), or as a plain function call. Whatever it returns becomes the method's
 * result, so callers on any dispatcher get the network work moved off their thread.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * meetingsApiHandler is a public property; each request is given this service as an argument
 * rather than the handler itself.
 */
internal class MeetingsService(val meetingsApiHandler: ConferenceApi) {
    /**
     * The request object is itself the withContext block, so it has to be a suspend function on
     * CoroutineScope, and its result is returned here.
     */
    suspend fun updateProfileImage(conferenceId: String, content: Long?) =
        withContext(Dispatchers.IO, GetProfileImageRequest("profileImage", this@MeetingsService, conferenceId, content))

    /** Sends a connection's local ICE candidates; isUpstream tells the client's offer from its answer. */
    suspend fun sendIceCandidates(
        conferenceId: String,
        type: MediaType,
        candidates: List<String>,
        isUpstream: Boolean,
        isReconnection: Boolean,
        timestamp: Long?,
    ) = withContext(Dispatchers.IO) {
        // This is called directly with no run or invoke, and its return value is the result.
        addIceCandidatesRequest(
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
        // candidate is required here, unlike in sendAnswerSDP where it may be null.
        SendOfferRequest("sendOfferSDP", this@MeetingsService, conferenceId, type, sdp, candidate, reconnection, retry, timestamp).run()
    }

    suspend fun getClientTokenAfterValidation(userId: String, callKey: String, clientOTP: String, rtcpAccessKey: String) =
        withContext(Dispatchers.IO) {
            // The trailing () invokes whatever ValidateClientRequest(...) returns.
            ValidateClientRequest("getClientTokenAfterValidation", this@MeetingsService, userId, callKey, clientOTP, rtcpAccessKey)()
        }

    /** Only the client token update goes this way: user id, access token request and call key. */
    suspend fun execute(apiName: String, vararg params: String?) =
        withContext(Dispatchers.IO) { UpdateClientTokenRequest(apiName, this@MeetingsService, params).execute() }

    suspend fun ipDetails(conferenceId: String, ipVersion: String) =
        withContext(Dispatchers.IO) { GetIpDetailsRequest("ipDetails", this@MeetingsService, conferenceId, ipVersion).run() }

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
        // Arguments are positional in the parameter order above, so any parameter change has to be
        // mirrored here.
        JoinConferenceRequest(
            "joinMeeting", this@MeetingsService, meetingId, jwtToken, audioStarted, videoStarted, sessionId, silent,
            officialDeviceDetails, errorString, module, isGridViewEnabled, audioOnly
        )()
    }

    /**
     * This request runs through call() rather than run or invoke.
     */
    suspend fun requestToJoinMeeting(conferenceId: String, displayName: String?, sessionId: String) =
        withContext(Dispatchers.IO) { RequestToJoinRequest("requestToJoinMeeting", this@MeetingsService, conferenceId, displayName, sessionId).call() }

    suspend fun sendAnswerSDP(
        conferenceId: String,
        type: MediaType,
        sdp: String,
        candidate: String?,
        isReinit: Boolean,
        timestamp: Long?,
    ) = withContext(Dispatchers.IO) {
        SendAnswerRequest("sendAnswerSDP", this@MeetingsService, conferenceId, type, sdp, candidate, isReinit, timestamp).run()
    }

    suspend fun sendScreenShareIceCandidates(
        conferenceId: String,
        peerId: String,
        candidates: List<String>,
        isUpstream: Boolean,
        isReinit: Boolean,
        timestamp: Long?,
    ) = withContext(Dispatchers.IO) {
        // Screen share candidates are keyed by peerId instead of a MediaType.
        AddPeerIceCandidatesRequest("sendScreenShareIceCandidates", this@MeetingsService, conferenceId, peerId, candidates, isUpstream, isReinit, timestamp)()
    }

    suspend fun sendReconnection(conferenceId: String, type: MediaType, sessionId: String, timestamp: Long?) =
        withContext(Dispatchers.IO) { ReconnectConferenceRequest("sendReconnection", this@MeetingsService, conferenceId, type, sessionId, timestamp)() }

    suspend fun stopScreenShare(conferenceId: String, timestamp: Long?) =
        withContext(Dispatchers.IO, StopScreenShareRequest("stopScreenShare", this@MeetingsService, conferenceId, timestamp))

    suspend fun muteAllOrAskUnMuteAll(
        conferenceId: String,
        mute: Boolean,
        excludedIds: List<String>,
        isUnMuteRestricted: Boolean,
        time: Long?,
    ) = withContext(Dispatchers.IO) {
        // The time parameter fills the request's last slot, where other requests take the
        // timestamp.
        muteConferenceRequest("muteAllOrAskUnMuteAll", this@MeetingsService, conferenceId, mute, excludedIds, isUnMuteRestricted, time)
    }

    suspend fun restrictOrUnRestrictUnMute(conferenceId: String, excludedIds: List<String>, restrict: Boolean, timestamp: Long?) =
        withContext(Dispatchers.IO) {
            // Unlike the other requests, this one takes the service and timestamp before the api
            // name, and restrict before excludedIds, the reverse of this method's own parameter
            // order.
            unmuteRestrictionRequest(this@MeetingsService, timestamp, "restrictOrUnRestrictUnMute", conferenceId, restrict, excludedIds)
        }

    /**
     * As in updateProfileImage, the request is handed over as the withContext block; assignHost
     * does the same.
     */
    suspend fun configureOtherSpeakersVisibilityInSpotlight(conferenceId: String, visible: Boolean, timestamp: Long?) =
        withContext(Dispatchers.IO, SetConferenceSpotlightRequest("configureOtherSpeakersVisibilityInSpotlight", this@MeetingsService, conferenceId, visible, timestamp))

    suspend fun assignHost(conferenceId: String, userId: String, sessionId: String) =
        withContext(Dispatchers.IO, MakePeerHostRequest("assignHost", this@MeetingsService, conferenceId, userId, sessionId))

    /**
     * Approve and reject take the same arguments and differ only in the request function and api
     * name.
     */
    suspend fun approveAllJoinRequest(conferenceId: String, userIds: List<String>) =
        withContext(Dispatchers.IO) { approveAllPeersRequest("approveAllJoinRequest", this@MeetingsService, conferenceId, userIds) }

    suspend fun rejectAllJoinRequest(conferenceId: String, userIds: List<String>) =
        withContext(Dispatchers.IO) { rejectAllPeersRequest("rejectAllJoinRequest", this@MeetingsService, conferenceId, userIds) }

    /**
     * This request runs through execute(), like the client token update.
     */
    suspend fun addToGlobalPin(conferenceId: String, userId: String) =
        withContext(Dispatchers.IO) { GlobalPinRequest("addToGlobalPin", this@MeetingsService, conferenceId, userId).execute() }

    /** Raises this user's request to speak. */
    suspend fun request(apiName: String, conferenceId: String, sessionId: String) =
        withContext(Dispatchers.IO, RaiseSpeakerRequest(apiName, this@MeetingsService, conferenceId, sessionId))
}
