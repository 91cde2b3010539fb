/*
 * Holds one conference's state as a flat record of nullable fields, covering hosts, members, TURN
 * settings, the offer SDP, ICE candidates, stream and SSRC lists, video grid pages and waiting
 * room lists. HandleOfferSDPResponseSerializer builds it through the secondary constructor, which
 * receives presence masks before the values. Only the three Boolean flags read those masks; every
 * other field is copied as given, so an absent field stays null. isMixingEnabled, isReconnect and
 * isRecordingEnabled are the only non-null properties and fall back to false. toString lists most
 * fields but leaves out detailsInfo and meetingProperties.
 */
package com.zoho

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * The secondary constructor tests bits 16, 17 and 18 of seen0 (65536, 131072, 262144), which match
 * the declaration positions of isMixingEnabled, isReconnect and isRecordingEnabled when title is
 * counted as 0, so reordering the properties must keep these constants in step. For example, seen0
 * = 327680 (65536 + 262144) takes isMixingEnabled and isRecordingEnabled from the arguments and
 * sets isReconnect to false. A set bit needs a non-null value, because the cast to Boolean throws
 * on null. seen1 is accepted but never read.
 */
@Serializable(with = HandleOfferSDPResponseSerializer::class)
internal data class ConferenceInfo(
    val title: String?,
    val conferenceHostId: String?,
    val connectionDataMode: Int?,
    val conferenceHostName: String?,
    val conferenceId: String?,
    val startTime: Long?,
    val memberType: String?,
    val memberConnectionMode: String?,
    val muteDataMode: String?,
    val speakerCount: Int?,
    val mainSpeakerCount: Int?,
    val messageTime: Long?,
    val conferenceType: String?,
    val connectionType: String?,
    val connectionMode: String?,
    val conferenceACL: Int?,
    val isMixingEnabled: Boolean = false,
    val isReconnect: Boolean = false,
    val isRecordingEnabled: Boolean = false,
    val sessionId: String?,
    val turnUserName: String?,
    val turnCredential: String?,
    val turnServers: List<String>?,
    val turnUrls: List<List<String>>?,
    val offerSdp: String?,
    val remoteIceCandidates: List<RemoteIceCandidate>?,
    val streamIds: List<String>?,
    val members: HashMap<String, MemberRecord>?,
    val host: NamedEntity?,
    val ssrcList: List<String>?,
    val invitedMembersObject: HashMap<String, HashMap<String, JsonObject>>?,
    val isForceMuted: Boolean?,
    val unMuteRestricted: Boolean?,
    val detailsInfo: AudioMuteAllResponse?,
    val focusedMode: HashMap<String, JsonElement>?,
    val mediaServerIp: String?,
    val videoGridSSRCList: List<String>?,
    val videoGridStreamIds: List<String>?,
    val videoGridPageDetails: PagesCountResponse?,
    val meetingProperties: Map<Long, String>?,
    val meetingTimeLimit: Long?,
    val expiryAlertBannerTiming: List<Long>?,
    val screenType: String?,
    val firstJoinedTime: Long?,
    val joinedTime: Long?,
    val coHostsDetails: CoHostsDetailsResponse?,
    val spotLightMode: SpeakerRestriction?,
    val waitingRoomRequestUserIds: List<String>?,
    val waitingRoomRequestRejectedUserIds: List<String>?,
    val shareRequestedUserIds: List<String>?,
    val globalPinUsersList: List<String>?,
    val actionId: String?,
) {
    /** Takes the presence masks HandleOfferSDPResponseSerializer passes first. */
    constructor(
        seen0: Int,
        seen1: Int,
        title: String?,
        conferenceHostId: String?,
        connectionDataMode: Int?,
        conferenceHostName: String?,
        conferenceId: String?,
        startTime: Long?,
        memberType: String?,
        memberConnectionMode: String?,
        muteDataMode: String?,
        speakerCount: Int?,
        mainSpeakerCount: Int?,
        messageTime: Long?,
        conferenceType: String?,
        connectionType: String?,
        connectionMode: String?,
        conferenceACL: Int?,
        isMixingEnabled: Boolean?,
        isReconnect: Boolean?,
        isRecordingEnabled: Boolean?,
        sessionId: String?,
        turnUserName: String?,
        turnCredential: String?,
        turnServers: List<String>?,
        turnUrls: List<List<String>>?,
        offerSdp: String?,
        remoteIceCandidates: List<RemoteIceCandidate>?,
        streamIds: List<String>?,
        members: HashMap<String, MemberRecord>?,
        host: NamedEntity?,
        ssrcList: List<String>?,
        invitedMembersObject: HashMap<String, HashMap<String, JsonObject>>?,
        isForceMuted: Boolean?,
        unMuteRestricted: Boolean?,
        detailsInfo: AudioMuteAllResponse?,
        focusedMode: HashMap<String, JsonElement>?,
        mediaServerIp: String?,
        videoGridSSRCList: List<String>?,
        videoGridStreamIds: List<String>?,
        videoGridPageDetails: PagesCountResponse?,
        meetingProperties: Map<Long, String>?,
        meetingTimeLimit: Long?,
        expiryAlertBannerTiming: List<Long>?,
        screenType: String?,
        firstJoinedTime: Long?,
        joinedTime: Long?,
        coHostsDetails: CoHostsDetailsResponse?,
        spotLightMode: SpeakerRestriction?,
        waitingRoomRequestUserIds: List<String>?,
        waitingRoomRequestRejectedUserIds: List<String>?,
        shareRequestedUserIds: List<String>?,
        globalPinUsersList: List<String>?,
        actionId: String?,
    ) : this(
        title = title,
        conferenceHostId = conferenceHostId,
        connectionDataMode = connectionDataMode,
        conferenceHostName = conferenceHostName,
        conferenceId = conferenceId,
        startTime = startTime,
        memberType = memberType,
        memberConnectionMode = memberConnectionMode,
        muteDataMode = muteDataMode,
        speakerCount = speakerCount,
        mainSpeakerCount = mainSpeakerCount,
        messageTime = messageTime,
        conferenceType = conferenceType,
        connectionType = connectionType,
        connectionMode = connectionMode,
        conferenceACL = conferenceACL,
        isMixingEnabled = if (seen0 and 65536 != 0) isMixingEnabled as Boolean else false,
        isReconnect = if (seen0 and 131072 != 0) isReconnect as Boolean else false,
        isRecordingEnabled = if (seen0 and 262144 != 0) isRecordingEnabled as Boolean else false,
        sessionId = sessionId,
        turnUserName = turnUserName,
        turnCredential = turnCredential,
        turnServers = turnServers,
        turnUrls = turnUrls,
        offerSdp = offerSdp,
        remoteIceCandidates = remoteIceCandidates,
        streamIds = streamIds,
        members = members,
        host = host,
        ssrcList = ssrcList,
        invitedMembersObject = invitedMembersObject,
        isForceMuted = isForceMuted,
        unMuteRestricted = unMuteRestricted,
        detailsInfo = detailsInfo,
        focusedMode = focusedMode,
        mediaServerIp = mediaServerIp,
        videoGridSSRCList = videoGridSSRCList,
        videoGridStreamIds = videoGridStreamIds,
        videoGridPageDetails = videoGridPageDetails,
        meetingProperties = meetingProperties,
        meetingTimeLimit = meetingTimeLimit,
        expiryAlertBannerTiming = expiryAlertBannerTiming,
        screenType = screenType,
        firstJoinedTime = firstJoinedTime,
        joinedTime = joinedTime,
        coHostsDetails = coHostsDetails,
        spotLightMode = spotLightMode,
        waitingRoomRequestUserIds = waitingRoomRequestUserIds,
        waitingRoomRequestRejectedUserIds = waitingRoomRequestRejectedUserIds,
        shareRequestedUserIds = shareRequestedUserIds,
        globalPinUsersList = globalPinUsersList,
        actionId = actionId,
    )

    // TURN credentials, servers and the offer SDP are only reported as present or absent
    override fun toString(): String =
        "{conferenceId=$conferenceId, title=$title, conferenceHostId=$conferenceHostId" +
            ", connectionDataMode=$connectionDataMode, conferenceHostName=$conferenceHostName" +
            ", startTime=$startTime, memberType=$memberType, memberConnectionMode=$memberConnectionMode" +
            ", muteDataMode=$muteDataMode, speakerCount=$speakerCount, mainSpeakerCount=$mainSpeakerCount" +
            ", messageTime=$messageTime, conferenceType=$conferenceType, connectionType=$connectionType" +
            ", connectionMode=$connectionMode, conferenceACL=$conferenceACL, isMixingEnabled=$isMixingEnabled" +
            ", isReconnect=$isReconnect, isRecordingEnabled=$isRecordingEnabled, sessionId=$sessionId" +
            ", turnUserName=${!turnUserName.isNullOrEmpty()}" +
            ", turnCredential=${!turnCredential.isNullOrEmpty()}" +
            ", turnServers=${!turnServers.isNullOrEmpty()}" +
            ", turnUrls=${!turnUrls.isNullOrEmpty()}" +
            ",\n\tofferSdp=${!offerSdp.isNullOrEmpty()}" +
            ", remoteIceCandidates=$remoteIceCandidates, streamIds=$streamIds, members=$members" +
            ", host=$host, ssrcList=$ssrcList, invitedMembersObject=$invitedMembersObject" +
            ", isForceMuted=$isForceMuted, unMuteRestricted=$unMuteRestricted, focusedMode=$focusedMode" +
            ", mediaServerIp=$mediaServerIp, videoGridSSRCList=$videoGridSSRCList" +
            ", videoGridStreamIds=$videoGridStreamIds, videoGridPageDetails=$videoGridPageDetails" +
            ", meetingTimeLimit=$meetingTimeLimit, expiryAlertBannerTiming=$expiryAlertBannerTiming" +
            ", screenType=$screenType, firstJoinedTime=$firstJoinedTime, joinedTime=$joinedTime" +
            ", coHostsDetails=$coHostsDetails, spotLightMode=$spotLightMode" +
            ", waitingRoomRequestUserIds=$waitingRoomRequestUserIds" +
            ", waitingRoomRequestRejectedUserIds=$waitingRoomRequestRejectedUserIds" +
            ", shareRequestedUserIds=$shareRequestedUserIds, globalPinUsersList=$globalPinUsersList" +
            ", actionId=$actionId}"
}
