/*
 * Wraps the client's calls to the conference service's v2 REST endpoints. Each public method is a
 * suspend function that builds a URL from baseUrl, pathPrefix and path ids, adds authentication
 * headers and optional session and action headers, and optionally sets a JSON body. It returns the
 * raw HttpResponse without checking it, so callers must read the status and body themselves. Every
 * call goes through one lazily created HttpClient. Each request reads the mutable sessionId and
 * the token getter at the moment it is built, and most request builders write a debug line through
 * RTCPMeetingsClient.logger when one is set.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.AVStatusMode
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.json
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Only sessionId can change after construction; every other setting is a val. isVisitor picks the
 * path prefix, appAccessKey is used only by validateClient, and getTimeMillis supplies the time
 * and timestamp fields in the mute, status, video and layout bodies.
 */
internal class ConferenceApi(
    val baseUrl: String,
    val userAgent: String,
    val packageName: String,
    val appAccessKey: String?,
    val isVisitor: Boolean,
    val getTimeMillis: ServerTimeInMillisGetter,
    val getClientAccessToken: ClientAccessTokenReference
) {
    /**
     * The provider runs on the first read of httpClient, not when this object is built. That one
     * client instance then serves every request. Kotlin's default lazy mode is synchronized, so
     * concurrent first reads still create only one client.
     */
    private val httpClientLazy = lazy(ConferenceApiHttpClientProvider(this))
    val httpClient: HttpClient get() = httpClientLazy.value
    /**
     * While this is null, requests carry no x-rtcp-session-id header. Once it is set, every method
     * except validateClient sends it, because each request builder reads the field when it runs
     * rather than when this object was created.
     */
    var sessionId: String? = null

    // Visitors are served under a separate path.
    val pathPrefix: String get() = if(isVisitor) "_wmsrtc/visitor" else "_wmsrtc"

    /**
     * Adds the headers most endpoints need. getClientAccessToken is invoked on every request, so a
     * token that changes between calls is sent on the next request without rebuilding the client.
     * Methods that also need a session_id header write these same two headers inline instead.
     */
    private inline fun HttpRequestBuilder.addCommonHeaders() {
        header("x-client-access-token", getClientAccessToken())
        sessionId?.let { header("x-rtcp-session-id", it) }
    }
    /**
     * Ktor's header builder writes the Long as its decimal text, so 42 is sent as "42". A null
     * actionId adds no header at all, rather than an empty one.
     */
    private inline fun HttpRequestBuilder.addActionIdHeaderIfNotNull(actionId:Long?) {
        actionId?.let { header("x-action-id", it) }
    }



    /**
     * Starts a conference with a POST to initiate. The body fixes type, modes, mixing and
     * participant_count and takes the rest from the arguments. The muted flags invert the
     * connection flags, so audioConnectionStatus=true sends audio.muted=false. gridView picks
     * default_view grid or stage.
     */
    suspend fun initiateConference(
        conferenceId: String,
        conferenceTitle: String,
        joinDisplayName:String?,
        audioConnectionStatus: Boolean,
        webcamConnectionStatus: Boolean,
        callSessionId: String,
        addressMap: JsonObject,
        ipVersion:String,
        actionId:Long?,
        gridView:Boolean,
        gridSubscriberEnable:Boolean,
        stageRewriteEnabled:Boolean,
        isGlobalPin:Boolean
    ): HttpResponse {
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/initiate"
        val client = httpClient

        return client.post(url) {
            header("x-client-access-token", getClientAccessToken())
            // session_id carries the caller's call session. It is a separate header from
            // x-rtcp-session-id, which comes from the sessionId field.
            header("session_id", callSessionId)
            sessionId?.let { header("x-rtcp-session-id", it) }
            addActionIdHeaderIfNotNull(actionId)

            setBody(buildJsonObject {
                put("title", conferenceTitle)
                // When there is no display name, dname is left out entirely rather than sent as
                // null.
                joinDisplayName?.let { put("dname", joinDisplayName) }
                put("type", "video")
                put("conference_mode", "smart")
                put("connection_mode", "unified")
                put("enable_mixing", true)
                put("data_mode", "audiovideo")
                put("participant_count", 1000)
                put("default_view", if (gridView) "grid" else "stage")
                put("grid_subscriber_enable", gridSubscriberEnable)
                put("stage_rewrite_enabled", stageRewriteEnabled)
                put("stage_subscriber_enable",false)
                putJsonObject("audio") {
                    put("muted", !audioConnectionStatus)
                }
                putJsonObject("video") {
                    put("muted", !webcamConnectionStatus)
                }
                put("isglobalpin",isGlobalPin)
                // ipversion and address_map are omitted when empty, so the server never receives a
                // blank string or an empty object for them.
                if(ipVersion.isNotEmpty())
                    put("ipversion",ipVersion)

                if(addressMap.isNotEmpty())
                    put("address_map",addressMap)

            })

            // The log line repeats each body field by hand, so a field added to the body above
            // must also be added here for the log to match. Nothing is logged when
            // RTCPMeetingsClient.logger is null.
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, title=$conferenceTitle, dname=$joinDisplayName, type=video, " +
                "conference_mode=smart, connection_mode=unified, enable_mixing=true, " +
                "data_mode=audiovideo, participant_count=1000, audio={muted=${!audioConnectionStatus}}, " +
                "video={muted=${!webcamConnectionStatus}}, ipversion=$ipVersion, address_map=$addressMap, " +
                "default_view=${if (gridView) "grid" else "stage"}, " +
                "gridSubscriberEnabled=$gridSubscriberEnable, stage_rewrite_enabled=$stageRewriteEnabled, " +
                "stage_subscriber_enable=false, isGlobalPin=$isGlobalPin")
        }
    }


    /**
     * POSTs with no body; only the path identifies the peer. For example, conference c1 and peer
     * p1 give .../conferences/c1/peers/p1/rejectjoin. approvePeerJoin below is the same request
     * sent to approvejoin.
     */
    suspend fun rejectPeerJoin(
        conferenceId: String,
        peerId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/rejectjoin"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
        }
    }

    suspend fun approvePeerJoin(
        conferenceId: String,
        peerId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/approvejoin"
        val client = httpClient
        return client.post(url) {
          addCommonHeaders()

        }
    }
    /**
     * Uses PUT rather than POST and may carry an action id. approvePeerShare below differs only in
     * its last path segment.
     */
    suspend fun rejectPeerShare(conferenceId: String,
                                peerId: String,actionId:Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/rejectshare"
        val client = httpClient
        return client.put(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)
        }
    }

    suspend fun approvePeerShare(conferenceId: String,
                                 peerId: String,actionId:Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/approveshare"
        val client = httpClient
        return client.put(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)
        }
    }
    /**
     * The body always has type screen. The log line is written while the request is being built,
     * before it is sent, so it appears even if sending later fails.
     */
    suspend fun requestShareScreen(conferenceId:String,actionId: Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/sharerequest"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)
            setBody(buildJsonObject {
                put("type", "screen")
            })
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, type=screen")
        }
    }

    /**
     * Ends another peer's share with a POST to that peer's endscreenshare path. stopScreenShare
     * below instead DELETEs the conference-level screenshare resource and can carry an action id.
     */
    suspend fun endPeerScreenShare(conferenceId: String,
                                   peerId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/endscreenshare"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
        }
    }

    suspend fun stopScreenShare(conferenceId: String,actionId: Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/screenshare"
        val client = httpClient
        return client.delete(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)
        }
    }

    /**
     * The ids are encoded to JSON text and sent as one string value under userids, not as a nested
     * JSON array. An empty list is still sent, as the encoded text of an empty list.
     */
    suspend fun approveAllPeers(conferenceId: String,
                                peerIds:List<String>):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/approveall"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            setBody(buildJsonObject {
                put("userids", json.encodeToString(peerIds))
            })

            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, userids=$peerIds")
        }
    }

    /**
     * Same body shape as approveAllPeers, posted to rejectall.
     */
    suspend fun rejectAllPeers(conferenceId: String,
                               peerIds:List<String>):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/rejectall"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            setBody(buildJsonObject {
                put("userids",json.encodeToString(peerIds))
            })

            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, userids=$peerIds")
        }
    }

    /**
     * Writes its headers inline rather than calling addCommonHeaders because it also needs
     * session_id from callSessionId. It sends no action id and no body.
     */
    suspend fun makePeerHost(conferenceId: String,
                             peerId:String,callSessionId:String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/host"
        val client = httpClient
        return client.post(url) {
            header("x-client-access-token", getClientAccessToken())
            header("session_id", callSessionId)
            sessionId?.let { header("x-rtcp-session-id", it) }
        }
    }

    /**
     * Same header set as makePeerHost, but posted at conference level with no peer in the path.
     */
    suspend fun raiseSpeakerRequest(conferenceId: String,
                                    callSessionId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/raisespeakerrequest"
        val client = httpClient
        return client.post(url) {
            header("x-client-access-token", getClientAccessToken())
            header("session_id", callSessionId)
            sessionId?.let { header("x-rtcp-session-id", it) }
        }
    }
     /**
      * DELETE on the same peers/{peerId}/ring path that ringPeer POSTs to. Only the HTTP method
      * decides whether the ring is started or cancelled.
      */
     suspend fun cancelPeerRing(conferenceId: String,
                               peerId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/ring"
        val client = httpClient
        return client.delete(url) {
            addCommonHeaders()
        }
    }
    /**
     * Bodyless POST that names the peer only in the path. denyPeerSpeakerRequest below has the
     * same shape and ends in denyspeakerrequest.
     */
    suspend fun approvePeerSpeakerRequest(conferenceId: String,
                                  peerId: String,
    ):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/approvespeakerrequest"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
        }
    }

    suspend fun denyPeerSpeakerRequest(conferenceId: String,
                                  peerId: String,
    ):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/denyspeakerrequest"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
        }
    }


    /**
     * ipVersion goes in the query string, and only when non-empty. An empty value fetches the
     * conference with no ipversion parameter at all.
     */
    suspend fun getConference(conferenceId: String,
                              ipVersion: String
    ):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId"
        val client = httpClient
        return client.get(url) {
            addCommonHeaders()
            if(ipVersion.isNotEmpty())
                parameter("ipversion", ipVersion)
        }
    }


    /**
     * Mutes or unmutes the whole conference in one request. excluded_ids is added only for a
     * non-empty list and, like the other id lists here, is sent as encoded JSON text. time is
     * whatever getTimeMillis returns while the request is built. unmute_restricted is always sent,
     * including when it is false.
     */
    suspend fun muteConference(conferenceId: String,
                               isAudioConnectionMuted:Boolean,
                               excludedIds: List<String>,
                               isUnMuteRestricted:Boolean,actionId:Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/mute"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)

            setBody(buildJsonObject {
                putJsonObject("audio") {
                    put("muted", isAudioConnectionMuted)
                }

                    if(excludedIds.isNotEmpty())
                        put("excluded_ids",json.encodeToString(excludedIds))

                put("time", getTimeMillis())
                put("unmute_restricted", isUnMuteRestricted)
            })

            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, audio={muted=$isAudioConnectionMuted}, excluded_ids=$excludedIds, " +
                "unmute_restricted=$isUnMuteRestricted, time=currentTime"
                )
        }
    }

    /**
     * Changes only the unmute restriction: data_mode is fixed to audio, and no muted flag or time
     * is sent. actionId is the first parameter here, unlike in mutePeer, so positional callers
     * must keep that order.
     */
    suspend fun unmuteRestriction(actionId:Long?,conferenceId: String,
                                  excludedIds: List<String>,
                                  isUnMuteRestricted: Boolean): HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/unmuterestriction"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)
            setBody(buildJsonObject {
                put("data_mode", "audio")
                put("unmute_restricted", isUnMuteRestricted)

                if(excludedIds.isNotEmpty())
                    put("excluded_ids",json.encodeToString(excludedIds))
            })

            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, data_mode=audio, unmute_restricted=$isUnMuteRestricted, excluded_ids=$excludedIds"
            )
        }
    }

    /**
     * Per-peer version of muteConference. It sends the same audio, time and unmute_restricted
     * fields, with the peer in the path and no exclusion list.
     */
    suspend fun mutePeer(conferenceId: String,
                         peerId: String,
                         isAudioConnectionMuted:Boolean,
                         isUnMuteRestricted:Boolean,actionId:Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/mute"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)

            setBody(buildJsonObject {
                putJsonObject("audio") {
                    put("muted", isAudioConnectionMuted)
                }
                put("time", getTimeMillis())
                put("unmute_restricted", isUnMuteRestricted)
            })

            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, audio={muted=$isAudioConnectionMuted}, unmute_restricted=$isUnMuteRestricted, " +
                "time=currentTime"
                )
        }
    }
    /**
     * Sends userIds as encoded JSON text under globalpin_userids. The log reads the URL back from
     * the request builder instead of from a local variable.
     */
    suspend fun updateGlobalPin(conferenceId: String, userIds: List<String>):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/updateglobalpin"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            setBody(buildJsonObject {
                put("globalpin_userids",json.encodeToString(userIds))
            })
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=${this.url}, globalpin_userids=$userIds"
                )
        }
    }

    /**
     * POSTs to mexack with opr set to layout_details. Under data it sends the layout's value and
     * the stream map, encoded to JSON text and stored as a string rather than as a nested object.
     * The timestamp comes from getTimeMillis when the request is built.
     */
    suspend fun sendLayoutDetails(conferenceId: String,
                                  layout: MeetingLayout,
                                  streamDetails: Map<String, String>):HttpResponse{
        val client = httpClient
        return client.post("$baseUrl/$pathPrefix/v2/conferences/$conferenceId/mexack") {
            addCommonHeaders()
            setBody(buildJsonObject {
                put("opr", "layout_details")
                put("timestamp", getTimeMillis())
                putJsonObject("data") {
                    put("layout", layout.value)
                    put("streamdetails", json.encodeToString(streamDetails))
                }
            })
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=${this.url}, opr=layout_details, layout=${layout.value}, streamdetails=$streamDetails, " +
                "time=currentTime"
                )
        }
    }

    /**
     * The nested object's key is statusMode.value, so one request updates only the mode passed in.
     * isAudioConnectionMuted becomes that mode's muted flag, whatever the mode is. The body also
     * carries time from getTimeMillis.
     */
    suspend fun updateConnectionStatus(conferenceId: String,
                                       statusMode: AVStatusMode,
                                       isAudioConnectionMuted:Boolean,actionId:Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/updateconnectionstatus"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)

            setBody(buildJsonObject {
                putJsonObject(statusMode.value) {
                    put("muted", isAudioConnectionMuted)
                }
                put("time", getTimeMillis())



            })

            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, ${statusMode.value}={muted=$isAudioConnectionMuted}, time=currentTime"
                )
        }
    }
    /**
     * Unlike getConference, this sends ipversion in a POST body, and sends it even when it is
     * empty.
     */
    suspend fun getIpDetails(conferenceId: String,ipVersion:String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/ipdetails"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            setBody(buildJsonObject {
                put("ipversion",ipVersion)
            })
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, ipversion=$ipVersion"
                )
        }
    }

    /**
     * POST and DELETE on the same peers/{peerId}/cohost path grant and revoke co-host. Neither
     * request has a body.
     */
    suspend fun addCohost(conferenceId: String,peerId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/cohost"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
        }
    }
    suspend fun removeCohost(conferenceId: String,peerId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/cohost"
        val client = httpClient
        return client.delete(url) {
            addCommonHeaders()
        }
    }
    /**
     * DELETE counterpart of updatePeerGlobalPin, which POSTs to the same per-peer updateglobalpin
     * path.
     */
    suspend fun removePeerGlobalPin(conferenceId: String,peerId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/updateglobalpin"
        val client = httpClient
        return client.delete(url) {
            addCommonHeaders()
        }
    }
    /**
     * Height and width arrive as strings and are sent as JSON strings, so "1080" reaches the
     * server quoted, not as the number 1080.
     */
    suspend fun updateScreenInfo(conferenceId: String,
                                          height: String,
                                          width: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/updatescreeninfo"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            setBody(buildJsonObject {
                put("screen_height",height)
                put("screen_width",width)
            })
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, screen_height=$height, screen_width=$width"
                )
        }
    }
    /**
     * Bodyless POST to dropspeakerrequest with only the common headers; no peer id is involved.
     */
    suspend fun dropSpeakerRequest(conferenceId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/dropspeakerrequest"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
        }
    }

    /**
     * Fixed-value counterpart of updateConnectionStatus for video. The object is keyed by
     * AVStatusMode.VIDEO.value, always carries muted=false, and is followed by the current time.
     * muteVideo below differs only in its path and in sending muted=true.
     */
    suspend fun unmuteVideo(conferenceId: String,actionId:Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/unmutevideo"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)

            setBody(buildJsonObject {
                putJsonObject(AVStatusMode.VIDEO.value) {
                    put("muted", false)
                }
                put("time", getTimeMillis())
            })
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, ${AVStatusMode.VIDEO.value}={muted=false}, time=currentTime"
                )
        }
    }
    suspend fun muteVideo(conferenceId: String,actionId:Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/mutevideo"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)

            setBody(buildJsonObject {
                putJsonObject(AVStatusMode.VIDEO.value) {
                    put("muted", true)
                }
                put("time", getTimeMillis())
            })
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, ${AVStatusMode.VIDEO.value}={muted=true}, time=currentTime"
                )
        }
    }

    /**
     * Posts retry with audio and video both fixed to true; no argument can change them.
     */
    suspend fun retryConference(conferenceId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/retry"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            setBody(buildJsonObject {
                put("audio", true)
                put("video", true)
            })
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, audio=true, video=true")
        }
    }

    /**
     * DELETE on the conference-level ring path that ringConference POSTs to.
     */
    suspend fun cancelConferenceRing(conferenceId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/ring"
        val client = httpClient
        return client.delete(url) {
            addCommonHeaders()
        }
    }

    suspend fun ringConference(conferenceId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/ring"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
        }
    }
    /**
     * DELETE on the conference resource itself, the same URL that getConference reads. It may
     * carry an action id.
     */
    suspend fun deleteConference(conferenceId: String,actionId:Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId"
        val client = httpClient
        return client.delete(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)
        }
    }
    suspend fun ringPeer(conferenceId: String,peerId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/ring"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
        }
    }
    /**
     * Sends the caller-supplied clientAccessTokenRequest as x-client-access-token instead of the
     * value from getClientAccessToken. callkey travels as a query parameter on this GET, and
     * sessionId is still attached when it is set.
     */
    suspend fun updateClientToken(userId:String,clientAccessTokenRequest:String,callKey:String):HttpResponse{
        val client = httpClient
        val url = "$baseUrl/$pathPrefix/v2/users/$userId/updateclienttoken"
        return client.get(url) {
            header("x-client-access-token",clientAccessTokenRequest)
            sessionId?.let { header("x-rtcp-session-id", it) }
            parameter("callkey",callKey)
        }
    }
    /**
     * Plain GET with the common headers and no query parameters.
     */
    suspend fun getParticipantsDetails(conferenceId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/getparticipantsdetails"
        val client = httpClient
        return client.get(url){
            addCommonHeaders()
        }
    }
    /**
     * A GET that still carries the optional action id header.
     */
    suspend fun getProfileImage(conferenceId: String,actionId: Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/profileimage"
        val client = httpClient
        return client.get(url){
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)
        }
    }
    /**
     * POSTs to the per-peer updateglobalpin path with no body; removePeerGlobalPin DELETEs the
     * same path.
     */
    suspend fun updatePeerGlobalPin(conferenceId: String,peerId: String):HttpResponse{
        val client = httpClient
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/updateglobalpin"
        return client.post(url){
            addCommonHeaders()
        }
    }
    /**
     * Unlike reconnectConference, this fixes connection_type to screen and names the peer in the
     * path. The headers include session_id from callSessionId.
     */
    suspend fun reconnectPeer(actionId: Long?,conferenceId: String,
                              peerId: String,callSessionId:String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/reconnect"
        val client = httpClient
        return client.post(url){
            header("x-client-access-token", getClientAccessToken())
            header("session_id",callSessionId)
            sessionId?.let { header("x-rtcp-session-id", it) }
            addActionIdHeaderIfNotNull(actionId)

            setBody(buildJsonObject {
                put("connection_type", "screen")
            })

            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, connection_type=screen")
        }
    }
    /**
     * The body is always set. With a null joinDisplayName it is an empty JSON object rather than
     * no body at all.
     */
    suspend fun requestToJoin(conferenceId: String,
                              joinDisplayName:String?,callSessionId:String):HttpResponse {
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/requesttojoin"
        val client = httpClient
        return client.post(url) {
            header("x-client-access-token", getClientAccessToken())
            header("session_id",callSessionId)
            sessionId?.let { header("x-rtcp-session-id", it) }
            setBody(buildJsonObject {
                joinDisplayName?.let { put("dname", joinDisplayName) }
            })
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, dname=$joinDisplayName")
        }
    }
    /**
     * Sends a body, holding host_id, only when hostId is non-null; otherwise the POST goes out
     * with no body set. The log prints host_id=null in that case.
     */
    suspend fun leaveConference(
        actionId: Long?,
        conferenceId: String,
        hostId: String?,
        callSessionId: String):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/leave"
        val client = httpClient
        return client.post(url) {
            header("x-client-access-token", getClientAccessToken())
            header("session_id",callSessionId)
            sessionId?.let { header("x-rtcp-session-id", it) }
            addActionIdHeaderIfNotNull(actionId)
            hostId?.let{ setBody(buildJsonObject{
                put("host_id", hostId)
            })
            }
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, host_id=$hostId")
        }
    }
    /**
     * DELETE on one peer's spotlight, the same per-peer path that the single-id branch of
     * setSpotlightPeers POSTs to.
     */
    suspend fun clearPeerSpotlight(conferenceId: String,peerId: String,actionId:Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/spotlight"
        val client = httpClient
        return client.delete(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)
        }
    }
    /**
     * Picks the endpoint by list size. Exactly one id, such as ["p1"], POSTs to peers/p1/spotlight
     * with the action id header. Any other size, including an empty list or ["p1","p2"], PUTs to
     * the conference spotlight with the ids as encoded JSON text under user_ids and no action id.
     * Both branches send restrict_speakers_audio=false and spotlightStatus as
     * restrict_speakers_video.
     */
    suspend fun setSpotlightPeers(
        actionId: Long?,
        conferenceId: String,
        peerId: List<String>,spotlightStatus:Boolean): HttpResponse {

        if(peerId.size == 1){
            val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/${peerId.first()}/spotlight"
            val client = httpClient
                return client.post(url) {
                    addCommonHeaders()
                    addActionIdHeaderIfNotNull(actionId)
                    setBody(buildJsonObject {
                        put("restrict_speakers_audio",false)
                        put("restrict_speakers_video",spotlightStatus)
                    })
                    RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                        "url=$url, restrict_speakers_audio=false, restrict_speakers_video=$spotlightStatus")
                }
        } else {
            val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/spotlight"
            val client = httpClient
                return client.put(url) {
                    addCommonHeaders()
                    setBody(buildJsonObject {
                        put("restrict_speakers_audio",false)
                        put("restrict_speakers_video",spotlightStatus)
                        put("user_ids",json.encodeToString(peerId))
                    })
                    RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                        "url=$url, restrict_speakers_audio=false, restrict_speakers_video=$spotlightStatus, user_ids=$peerId")
                }
            }
    }

 /**
  * Joins with a PUT to join, adding the session_id header. The body follows initiateConference's
  * rules: muted flags inverted from the connection flags, default_view taken from isGrid, and
  * ipversion and address_map left out when empty. It sends no title and fixes connection_type to
  * video.
  */
 suspend fun joinConference(
     conferenceId: String,
        joinDisplayName:String?,
        audioConnectionStatus: Boolean,
        webcamConnectionStatus: Boolean,
        callSessionId: String,
        isMemberSilent: Boolean,
        addressMap: JsonObject,
     ipVersion:String,
     actionId: Long?,
     isGrid: Boolean,
      isGlobalPin:Boolean
    ):HttpResponse{
     val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/join"
     val client = httpClient
     return client.put(url){
         header("x-client-access-token", getClientAccessToken())
         header("session_id",callSessionId)
         sessionId?.let { header("x-rtcp-session-id", it) }
         addActionIdHeaderIfNotNull(actionId)

         setBody(buildJsonObject {
             joinDisplayName?.let { put("dname", joinDisplayName) }
             put("connection_type","video")
             put("conference_mode", "smart")
             put("data_mode", "audiovideo")
             put("default_view", if(isGrid) "grid" else "stage")
             // isMemberSilent=true sends MemberType.SILENT's value; false sends
             // MemberType.ACTIVE's value.
             put("member_type", if(isMemberSilent) MemberType.SILENT.value else MemberType.ACTIVE.value)
             putJsonObject("audio"){
                 put("muted", !audioConnectionStatus)
             }
             putJsonObject("video"){
                 put("muted", !webcamConnectionStatus)
             }
             put("isglobalpin",isGlobalPin)
             if(ipVersion.isNotEmpty())
                 put("ipversion",ipVersion)
             if(addressMap.isNotEmpty())
                 put("address_map",addressMap)

         })

         RTCPMeetingsClient.logger?.logD(requestLogTag(this),
             "url=$url, dname=$joinDisplayName, connection_type=video, conference_mode=smart, " +
             "data_mode=audiovideo, default_view=${if (isGrid) "grid" else "stage"}, " +
             "member_type=${if (isMemberSilent) MemberType.SILENT.value else MemberType.ACTIVE.value}, audio={muted=${!audioConnectionStatus}}, " +
             "video={muted=${!webcamConnectionStatus}}, ipversion=$ipVersion, address_map=$addressMap, isGlobalPin=$isGlobalPin"
             )
     }
 }

    /**
     * DELETE on the conference spotlight. setConferenceSpotlight and the multi-id branch of
     * setSpotlightPeers PUT to this same resource.
     */
    suspend fun clearConferenceSpotlight(conferenceId: String,actionId: Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/spotlight"
        val client = httpClient
        return client.delete(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)
        }
    }
 /**
  * restrict_speakers_video is the negation of reverseSpotlightStatus, so passing true sends false
  * and passing false sends true. No audio flag and no user list are sent.
  */
 suspend fun setConferenceSpotlight(actionId: Long?,
                                    conferenceId: String,reverseSpotlightStatus: Boolean):HttpResponse{
     val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/spotlight"
     val client = httpClient
     return client.put(url) {
         addCommonHeaders()
         addActionIdHeaderIfNotNull(actionId)
         setBody(buildJsonObject {
             put("restrict_speakers_video", !reverseSpotlightStatus)
         })
         RTCPMeetingsClient.logger?.logD(requestLogTag(this),
             "url=$url, restrict_speakers_video=${!reverseSpotlightStatus}")
     }
 }

    /**
     * POSTs the session description and one ICE candidate together with the screen size, with
     * screen_type fixed to mobile. The log records only whether the description and candidate are
     * non-empty, not their text.
     */
    suspend fun startScreenShare(conferenceId: String,
                                         sendAnswerRequestDescription:String,
                                         candidate:String,screenHeight:String,screenWidth:String,actionId:Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/screenshare"
        val client = httpClient
        return client.post(url) {
            addCommonHeaders()
            addActionIdHeaderIfNotNull(actionId)

            setBody(buildJsonObject {
                put("description",sendAnswerRequestDescription)
                put("ice_candidate",candidate)
                put("screen_type","mobile")
                put("screen_height",screenHeight)
                put("screen_width",screenWidth)
            })
            RTCPMeetingsClient.logger?.logD(requestLogTag(this),
                "url=$url, description=${sendAnswerRequestDescription.isNotEmpty()}, ice_candidate=${candidate.isNotEmpty()}, screen_type=mobile, " +
                        "screen_height=$screenHeight, screen_width=$screenWidth"
                )
        }
    }

 /**
  * Sends the layout's value as type to the layout endpoint. sendLayoutDetails reports layout
  * separately through mexack.
  */
 suspend fun setLayout(conferenceId:String,
                       layout:MeetingLayout,actionId:Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/layout"
     val client = httpClient
     return client.post(url) {
         addCommonHeaders()
         addActionIdHeaderIfNotNull(actionId)

         setBody(buildJsonObject {
             put("type",layout.value)
         })
         RTCPMeetingsClient.logger?.logD(requestLogTag(this),
             "url=$url, type=${layout.value}")
     }
 }


/**
 * type is restart when isReinit is true and init otherwise, and connection_type is fixed to
 * screen. A null candidate is written as JSON null, because kotlinx's put for a nullable string
 * stores JsonNull; the ice_candidate key is present either way.
 */
suspend fun answerPeer(
    conferenceId: String, peerId:String,
    sendAnswerRequestDescription:String,
    candidate:String?,isReinit:Boolean,actionId:Long?):HttpResponse{
    val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/answer"
    val client = httpClient
    return client.put(url) {
        addCommonHeaders()
        addActionIdHeaderIfNotNull(actionId)

        setBody(buildJsonObject {
            put("type", if(isReinit) "restart" else "init")
            put("description",sendAnswerRequestDescription)
            put("ice_candidate",candidate)
            put("connection_type","screen")

        })
        RTCPMeetingsClient.logger?.logD(requestLogTag(this),
            "url=$url, type=${if(isReinit) "restart" else "init"}, " +
            "description=${sendAnswerRequestDescription.isNotEmpty()}, ice_candidate=${!candidate.isNullOrEmpty()}, " +
            "connection_type=screen"
        )
    }
}

/**
 * type is restart only when isReinit and iceTransportPolicy are both true; every other combination
 * gives init. The candidate list is sent as encoded JSON text. In the body, iceTransportPolicy
 * affects only type.
 */
suspend fun addPeerIceCandidates(
    conferenceId: String,
    peerId:String,
                                by :List<String>,
    iceTransportPolicy :Boolean,
    isReinit:Boolean,
    actionId:Long?):HttpResponse{
    val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/peers/$peerId/icecandidate"
    val client = httpClient
    return client.put(url) {
        addCommonHeaders()
        addActionIdHeaderIfNotNull(actionId)
        setBody(buildJsonObject {
            put("type", if(isReinit && iceTransportPolicy) "restart" else "init")
            put("ice_candidates",json.encodeToString(by))
            put("connection_type","screen")

        })
        RTCPMeetingsClient.logger?.logD(requestLogTag(this),
            "url=$url, type=${if(isReinit && iceTransportPolicy) "restart" else "init"}, " +
                "ice_candidates=$by, connection_type=screen, is_upstream=$iceTransportPolicy" )
    }
}

/**
 * connection_type comes from the MediaType argument's value. The headers include session_id, as in
 * the other calls that take callSessionId.
 */
suspend fun reconnectConference(conferenceId: String, connectionType: MediaType,
                                callSessionId:String,actionId: Long?):HttpResponse{
    val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/reconnect"
    val client = httpClient
    return client.post(url) {
        header("x-client-access-token", getClientAccessToken())
        header("session_id",callSessionId)
        sessionId?.let { header("x-rtcp-session-id", it) }
        addActionIdHeaderIfNotNull(actionId)

        setBody(buildJsonObject {
            put("connection_type", connectionType.value)

        })
        RTCPMeetingsClient.logger?.logD(requestLogTag(this),
            "url=$url, connection_type=${connectionType.value}")
    }
}
/**
 * type is chosen in order. isReinit gives restart regardless of the rest. Otherwise,
 * isReInitAllowed with any connection type other than MediaType.DATA_CHANNEL gives reinit, and
 * anything else gives init. For example, isReinit=false, isReInitAllowed=true and DATA_CHANNEL
 * yields init.
 */
suspend fun sendOffer(conferenceId:String,
                      connectionType: MediaType,
                      sendAnswerRequestDescription:String,
                      candidate:String,
                      isReinit:Boolean,
                      isReInitAllowed: Boolean,
                      actionId: Long?):HttpResponse{
    val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/offer"
    val client = httpClient
    return client.put(url) {
        addCommonHeaders()
        addActionIdHeaderIfNotNull(actionId)
        setBody(buildJsonObject {
            put("type", when {
                isReinit -> "restart"
                isReInitAllowed && connectionType != MediaType.DATA_CHANNEL -> "reinit"
                else -> "init"
            })
            put("description",sendAnswerRequestDescription)
            put("ice_candidate",candidate)
            put("connection_type",connectionType.value)

        })
        // The log repeats the same when expression, so the type it reports matches the type in the
        // body.
        RTCPMeetingsClient.logger?.logD(requestLogTag(this),
            "url=$url, type=${when {
                isReinit -> "restart"
                isReInitAllowed && connectionType != MediaType.DATA_CHANNEL -> "reinit"
                else -> "init"
            }}, description=${sendAnswerRequestDescription.isNotEmpty()}, " +
            "ice_candidate=${candidate.isNotEmpty()}, connection_type=${connectionType.value}"
            )
    }
}
/**
 * type is restart only when isReInitAllowed and iceTransportPolicy are both true; for example,
 * true and false gives init. iceTransportPolicy is also sent as is_upstream. The log records how
 * many candidates there are, not the candidates themselves.
 */
suspend fun addIceCandidates(conferenceId: String, connectionType:MediaType,
                             iceCandidates:List<String>, iceTransportPolicy:Boolean, isReInitAllowed:Boolean,actionId: Long?):HttpResponse{
    val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/icecandidate"
    val client = httpClient

    return client.put(url) {
        addCommonHeaders()
        addActionIdHeaderIfNotNull(actionId)
        setBody(buildJsonObject {
            put("type", if(isReInitAllowed && iceTransportPolicy) "restart" else "init")
            put("ice_candidates",json.encodeToString(iceCandidates))
            put("connection_type",connectionType.value)
            put("is_upstream",iceTransportPolicy)
        })
        RTCPMeetingsClient.logger?.logD(requestLogTag(this),
            "url=$url, type=${if(isReInitAllowed && iceTransportPolicy) "restart" else "init"}, " +
            "ice_candidates=${iceCandidates.size}, " +
            "connection_type=${connectionType.value}, is_upstream=${iceTransportPolicy}"
            )
    }
}
/**
 * Inside this method the json parameter shadows the imported serializer, and it is posted
 * unchanged as the body. The log notes only whether its text form is non-empty.
 */
suspend fun sendClientLogs(conferenceId: String,json: JsonElement):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/clientlogs"
    val client = httpClient
    return client.post(url) {
        addCommonHeaders()
        setBody(json)
        RTCPMeetingsClient.logger?.logD(requestLogTag(this),
            "url=$url, body=" + json.toString().isNotEmpty().toString()
            )
    }
}
/**
 * Conference-level counterpart of answerPeer, taking connection_type from the MediaType argument.
 * A null candidate is likewise sent as JSON null.
 */
suspend fun sendAnswer(conferenceId: String, connectionType: MediaType,
                       sendAnswerRequestDescription:String,
                       candidate:String?,isReinit:Boolean,actionId: Long?):HttpResponse{
        val url = "$baseUrl/$pathPrefix/v2/conferences/$conferenceId/answer"
    val client = httpClient
    return client.put(url) {
        addCommonHeaders()
        addActionIdHeaderIfNotNull(actionId)

        setBody(buildJsonObject {
            put("type", if(isReinit) "restart" else "init")
            put("description",sendAnswerRequestDescription)
            put("ice_candidate",candidate)
            put("connection_type",connectionType.value)
        })
        RTCPMeetingsClient.logger?.logD(requestLogTag(this),
            "url=$url, type=${if(isReinit) "restart" else "init"}, " +
                    "description=${sendAnswerRequestDescription.isNotEmpty()}, " +
                    "ice_candidate=${!candidate.isNullOrEmpty()}, connection_type=${connectionType.value}"
            )
    }
}
 /**
  * Authenticates with its own x-rtcp-access-key header and sends neither the client access token
  * nor sessionId. callkey and clientotp go in the query string.
  */
 suspend fun validateClient(userId:String,callKey:String,clientOTP:String,rtcpAccessKey:String):HttpResponse{
        val client = httpClient
     val url = "$baseUrl/$pathPrefix/v2/users/$userId/validate"
        return client.get(url) {
            header("x-rtcp-access-key",rtcpAccessKey)
            parameter("callkey",callKey)
            parameter("clientotp",clientOTP)
            // appaccesskey is added only when the constructor's appAccessKey is neither null nor
            // empty.
            if(appAccessKey.isNullOrEmpty().not())
                parameter("appaccesskey",appAccessKey)
        }
 }


}
