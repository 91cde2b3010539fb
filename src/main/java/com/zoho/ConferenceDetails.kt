/*
 * Holds the conference details carried by a conference-start response, deserialized through
 * HandleConferenceStartResponseSerializer rather than a generated serializer. The serializer
 * builds instances through the secondary constructor, passing first an Int presence mask that
 * records which fields it read. Most fields are nullable and have no default, so they stay null
 * when absent. Only isMixingEnabled has a default, and it falls back to false unless its bit is
 * set in the mask. The overridden toString keeps data-class equality and copy but reports TURN
 * data only as presence flags and leaves extraParams out of the output.
 */
package com.zoho

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The mask bit for isMixingEnabled is 1024, that is 1 shl 10, which is the field's zero-based
 * position in the primary constructor, from title at 0 to ismixingen at 10. With seen = 1024 and
 * isMixingEnabled = true, the result is true. With seen = 0, it is false whatever value is passed.
 * When the bit is set but the value is null, the `as Boolean` cast throws, so the serializer must
 * pass a non-null value whenever it sets that bit. Nested MediaStateEvent and PagesCountResponse
 * values are passed through unchanged.
 */
@Serializable(with = HandleConferenceStartResponseSerializer::class)
internal data class ConferenceDetails(
    @SerialName("title") val title: String?,
    @SerialName("conf_host_id") val conferenceHostId: String?,
    @SerialName("conn_data_mode") val connectionDataMode: Int?,
    @SerialName("conf_host_name") val conferenceHostName: String?,
    @SerialName("conf_id") val conferenceId: String?,
    @SerialName("conf_start_time") val startTime: Long?,
    @SerialName("speaker_count") val speakerCount: Int?,
    @SerialName("mainspeak_count") val mainSpeakerCount: Int?,
    @SerialName("ms_time") val messageTime: Long?,
    @SerialName("conf_type") val conferenceType: String?,
    @SerialName("ismixingen") val isMixingEnabled: Boolean = false,
    @SerialName("session_id") val sessionId: String?,
    @SerialName("sdp") val offerDetails: MediaStateEvent?,
    @SerialName("turn_username") val turnUserName: String?,
    @SerialName("tcred_list") val turnCredential: String?,
    @SerialName("mscs_name") val mediaServerIp: String?,
    @SerialName("invited_members") val invitedMembersObject: Map<String, JsonObject>?,
    @SerialName("scope") val scope: Map<String, String>?,
    @SerialName("turn_server_list") val turnServers: List<String>?,
    @SerialName("turn_url_list") val turnUrls: List<List<String>>?,
    @SerialName("mscs_domain") val mediaServerDomain: String?,
    @SerialName("video_grid_ssrc_list") val videoGridSSRCList: List<String>?,
    @SerialName("video_grid_stream_ids") val videoGridStreamIds: List<String>?,
    @SerialName("video_grid_page_details") val videoGridPageDetails: PagesCountResponse?,
    @SerialName("extra_params") val extraParams: Map<Long, String>?,
    @SerialName("meeting_time_limit") val meetingTimeLimit: Long?,
    @SerialName("expiry_alert_banner_timings") val expiryAlertBannerTiming: List<Long>?,
    @SerialName("global_pin_users_list") val globalPinUsersList: List<String>?,
    @SerialName("action_id") val actionId: String?
) {
    /** Takes the presence mask HandleConferenceStartResponseSerializer passes first. */
    constructor(
        seen: Int,
        title: String?,
        conferenceHostId: String?,
        connectionDataMode: Int?,
        conferenceHostName: String?,
        conferenceId: String?,
        startTime: Long?,
        speakerCount: Int?,
        mainSpeakerCount: Int?,
        messageTime: Long?,
        conferenceType: String?,
        isMixingEnabled: Boolean?,
        sessionId: String?,
        offerDetails: MediaStateEvent?,
        turnUserName: String?,
        turnCredential: String?,
        mediaServerIp: String?,
        invitedMembersObject: Map<String, JsonObject>?,
        scope: Map<String, String>?,
        turnServers: List<String>?,
        turnUrls: List<List<String>>?,
        mediaServerDomain: String?,
        videoGridSSRCList: List<String>?,
        videoGridStreamIds: List<String>?,
        videoGridPageDetails: PagesCountResponse?,
        extraParams: Map<Long, String>?,
        meetingTimeLimit: Long?,
        expiryAlertBannerTiming: List<Long>?,
        globalPinUsersList: List<String>?,
        actionId: String?,
    ) : this(
        title = title,
        conferenceHostId = conferenceHostId,
        connectionDataMode = connectionDataMode,
        conferenceHostName = conferenceHostName,
        conferenceId = conferenceId,
        startTime = startTime,
        speakerCount = speakerCount,
        mainSpeakerCount = mainSpeakerCount,
        messageTime = messageTime,
        conferenceType = conferenceType,
        isMixingEnabled = if (seen and 1024 != 0) isMixingEnabled as Boolean else false,
        sessionId = sessionId,
        offerDetails = offerDetails,
        turnUserName = turnUserName,
        turnCredential = turnCredential,
        mediaServerIp = mediaServerIp,
        invitedMembersObject = invitedMembersObject,
        scope = scope,
        turnServers = turnServers,
        turnUrls = turnUrls,
        mediaServerDomain = mediaServerDomain,
        videoGridSSRCList = videoGridSSRCList,
        videoGridStreamIds = videoGridStreamIds,
        videoGridPageDetails = videoGridPageDetails,
        extraParams = extraParams,
        meetingTimeLimit = meetingTimeLimit,
        expiryAlertBannerTiming = expiryAlertBannerTiming,
        globalPinUsersList = globalPinUsersList,
        actionId = actionId,
    )

    // TURN credentials and servers are only reported as present or absent.
    override fun toString(): String =
        "{conferenceId=$conferenceId, title=$title, conferenceHostId=$conferenceHostId" +
            ", connectionDataMode=$connectionDataMode, conferenceHostName=$conferenceHostName" +
            ", startTime=$startTime, speakerCount=$speakerCount, mainSpeakerCount=$mainSpeakerCount" +
            ", messageTime=$messageTime, conferenceType=$conferenceType, isMixingEnabled=$isMixingEnabled" +
            ", sessionId=$sessionId, offerDetails=$offerDetails" +
            ", turnUserName=${!turnUserName.isNullOrEmpty()}" +
            ", turnCredential=${!turnCredential.isNullOrEmpty()}" +
            ", mediaServerIp=$mediaServerIp" +
            ",\n\tinvitedMembersObject=$invitedMembersObject, scope=$scope" +
            ", turnServers=${!turnServers.isNullOrEmpty()}" +
            ", turnUrls=${!turnUrls.isNullOrEmpty()}" +
            ", mediaServerDomain=$mediaServerDomain, videoGridSSRCList=$videoGridSSRCList" +
            ", videoGridStreamIds=$videoGridStreamIds, videoGridPageDetails=$videoGridPageDetails" +
            ", meetingTimeLimit=$meetingTimeLimit, expiryAlertBannerTiming=$expiryAlertBannerTiming" +
            ", globalPinUsersList=$globalPinUsersList, actionId=$actionId}"
}
