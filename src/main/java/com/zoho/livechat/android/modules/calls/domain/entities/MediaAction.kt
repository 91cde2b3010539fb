/*
 * Names each logged call step and carries the exact string that CallsRepository sends as the
 * action when it posts to a call's activity log.
 */
package com.zoho.livechat.android.modules.calls.domain.entities

/**
 * Steps of a call recorded in the call's activity log.
 */
enum class MediaAction(val value: String) {
    AudioInvite("audio_invite"),
    AudioInvitationCleared("audio_invitation_cleared"),
    AudioAccept("audio_accept"),
    AudioConnect("audio_connect"),
    AudioEnd("audio_end"),
    AudioCancel("audio_cancel"),
    AudioMiss("audio_miss"),
    AudioReject("audio_reject"),
    AudioMicPermissionAllowed("audio_mic_permission_allowed"),
    AudioMicPermissionBlocked("audio_mic_permission_blocked")
}
