/*
 * Carries what a client needs to join a meeting: conference and chat ids, session and domain
 * details, the user's roles and ACL, recording, UI and global settings, stats config and the
 * client access token. ClientTokenResponseSerializer builds it through the secondary constructor,
 * which also stores a refresh token and its lifetime in the inherited label and timestamp.
 * Equality, hashing and printing all work over the eighteen primary properties and nothing
 * inherited.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * Serialization goes through the hand-written ClientTokenResponseSerializer rather than generated
 * code, so a new property must be added there too. Only recordingEnabled has a default; every
 * nullable property must still be passed explicitly.
 */
@Serializable(with = ClientTokenResponseSerializer::class)
internal class MeetingSessionInfo(val chatId: String?, val confId: String?, val eventChatId: String?, val sessionId: String?, val subDomain: String?, val user: AclMemberEntity?, val wssUrl: String?, val wmsDomain: String?, val wmsSubDomain: String?, val time: Long?, val conferenceACL: Int?, val userRoles: CallRoles?, val recordingEnabled: Boolean = false, val globalSettings: GlobalSettingsResponse?, val uiPreference: UIPreferenceResponse?, val maxActiveSpeakerCount: Int?, val clientStats: StatsConfig?, val clientAccessToken: String?) : SerializableRecord() {

    /** Takes the presence mask ClientTokenResponseSerializer passes first; the refresh token and its lifetime go to the record's label and timestamp. */
    constructor(seen: Int, refreshToken: String?, expiresIn: Long?, chatId: String?, confId: String?, eventChatId: String?, sessionId: String?, subDomain: String?, user: AclMemberEntity?, wssUrl: String?, wmsSubDomain: String?, wmsDomain: String?, time: Long?, conferenceACL: Int?, userRoles: CallRoles?, recordingEnabled: Boolean, globalSettings: GlobalSettingsResponse?, uiPreference: UIPreferenceResponse?, maxActiveSpeakerCount: Int?, clientStats: StatsConfig?, clientAccessToken: String?) : this(chatId, confId, eventChatId, sessionId, subDomain, user, wssUrl, wmsDomain, wmsSubDomain, time, conferenceACL, userRoles, recordingEnabled, globalSettings, uiPreference, maxActiveSpeakerCount, clientStats, clientAccessToken) {
        // The parameter list above gives wmsSubDomain before wmsDomain, the reverse of the primary
        // order, and the delegation swaps them back, so callers must keep that order. The seen
        // mask is not read in this body.
        label = refreshToken
        // expiresIn is stored as the timestamp as is, with no unit conversion.
        timestamp = expiresIn
    }

    /** The client access token is the record's label. */
    override fun getLabel(): String? = clientAccessToken


    /**
     * Folds the properties in declaration order as result = result * 31 + h, with null counting as
     * 0 and Int overflow wrapping silently. Example: chatId hash 5 and confId hash 2 give 5 * 31 +
     * 2 = 157 before the next property. recordingEnabled is never null, so it always adds
     * Boolean.hashCode, 1231 for true or 1237 for false.
     */
    override fun hashCode(): Int {
        var result = chatId?.hashCode() ?: 0
        result = result * 31 + (confId?.hashCode() ?: 0)
        result = result * 31 + (eventChatId?.hashCode() ?: 0)
        result = result * 31 + (sessionId?.hashCode() ?: 0)
        result = result * 31 + (subDomain?.hashCode() ?: 0)
        result = result * 31 + (user?.hashCode() ?: 0)
        result = result * 31 + (wssUrl?.hashCode() ?: 0)
        result = result * 31 + (wmsDomain?.hashCode() ?: 0)
        result = result * 31 + (wmsSubDomain?.hashCode() ?: 0)
        result = result * 31 + (time?.hashCode() ?: 0)
        result = result * 31 + (conferenceACL?.hashCode() ?: 0)
        result = result * 31 + (userRoles?.hashCode() ?: 0)
        result = result * 31 + recordingEnabled.hashCode()
        result = result * 31 + (globalSettings?.hashCode() ?: 0)
        result = result * 31 + (uiPreference?.hashCode() ?: 0)
        result = result * 31 + (maxActiveSpeakerCount?.hashCode() ?: 0)
        result = result * 31 + (clientStats?.hashCode() ?: 0)
        result = result * 31 + (clientAccessToken?.hashCode() ?: 0)
        return result
    }

    // The access token itself is never printed, only whether one is present
    override fun toString(): String {
        // recordingEnabled starts a new tab-indented line, and the order differs from the
        // constructor: clientStats and the token flag come before globalSettings and uiPreference.
        return "{chatId=$chatId, confId=$confId, eventChatId=$eventChatId, sessionId=$sessionId, subDomain=$subDomain, user=$user, wssUrl=$wssUrl, wmsDomain=$wmsDomain, wmsSubDomain=$wmsSubDomain, time=$time, conferenceACL=$conferenceACL, userRoles=$userRoles,\n\trecordingEnabled=$recordingEnabled, maxActiveSpeakerCount=$maxActiveSpeakerCount, clientStats=$clientStats, clientAccessToken=${!clientAccessToken.isNullOrEmpty()}, globalSettings=$globalSettings, uiPreference=$uiPreference}"
    }

    /**
     * Compares the same eighteen properties as hashCode and returns on the first mismatch, so
     * equal objects hash alike. Label and timestamp are ignored, so two records that differ only
     * in refresh token or lifetime compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MeetingSessionInfo) {
            return false
        }
        if (chatId != other.chatId) {
            return false
        }
        if (confId != other.confId) {
            return false
        }
        if (eventChatId != other.eventChatId) {
            return false
        }
        if (sessionId != other.sessionId) {
            return false
        }
        if (subDomain != other.subDomain) {
            return false
        }
        if (user != other.user) {
            return false
        }
        if (wssUrl != other.wssUrl) {
            return false
        }
        if (wmsDomain != other.wmsDomain) {
            return false
        }
        if (wmsSubDomain != other.wmsSubDomain) {
            return false
        }
        if (time != other.time) {
            return false
        }
        if (conferenceACL != other.conferenceACL) {
            return false
        }
        if (userRoles != other.userRoles) {
            return false
        }
        if (recordingEnabled != other.recordingEnabled) {
            return false
        }
        if (globalSettings != other.globalSettings) {
            return false
        }
        if (uiPreference != other.uiPreference) {
            return false
        }
        if (maxActiveSpeakerCount != other.maxActiveSpeakerCount) {
            return false
        }
        if (clientStats != other.clientStats) {
            return false
        }
        if (clientAccessToken != other.clientAccessToken) {
            return false
        }
        return true
    }

    companion object
}
