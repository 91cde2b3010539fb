/*
 * Data classes that Gson fills from the channel configuration: the top level, its settings,
 * departments and call recording. Settings holds the switches and texts for chat, calls, consent
 * and message features, with a waiting time of -1 and both app statuses "online" when their keys
 * are absent. Channel, Settings and Recording give every parameter a default, so Kotlin adds a
 * no-argument constructor, and Gson, building them through it, keeps those defaults for keys the
 * JSON lacks. Forms arrive as a map keyed by string, and formType falls back to the conversation
 * form type.
 */
package com.zoho.livechat.android.modules.core.domain.entities

import com.google.gson.annotations.SerializedName
import com.zoho.livechat.android.modules.common.domain.entities.Form

/**
 * The brand's channel for this app, as the server configures it: what visitors may do, the
 * departments and how the pre-chat form is shown.
 */
data class Channel(
    @SerializedName("name") val name: String? = null,
    @SerializedName("form_type") val formType: Form.Type? = Form.Type.Conversation,
    @SerializedName("departments") val departments: List<Department>? = null,
    @SerializedName("recording") val recording: Recording? = null,
    @SerializedName("is_channel_type") val isChannelType: Boolean? = null,
    @SerializedName("settings") val settings: Settings? = null,
    @SerializedName("forms") val forms: Map<String, Form>? = null,
) {
    /**
     * What the brand allows visitors to do, and the consent texts it shows.
     */
    data class Settings(
        @SerializedName("chat_enabled") val chatEnabled: Boolean = true,
        @SerializedName("calls_enabled") val callsEnabled: Boolean = false,
        @SerializedName("home_page_call_enabled") val homePageCallEnabled: Boolean = false,
        @SerializedName("knowledge_base_enabled") val knowledgeBaseEnabled: Boolean = false,
        @SerializedName("conversation_history_enabled") val conversationHistoryEnabled: Boolean = true,
        @SerializedName("multiple_chats_restricted") val multipleChatsRestricted: Boolean = false,
        @SerializedName("waiting_time") val waitingTime: Long = -1,
        @SerializedName("gdpr_consent_required") val gdprConsentRequired: Boolean = false,
        @SerializedName("chat_consent_config") val chatConsentConfig: Int = 0,
        @SerializedName("chat_consent_policy_url") val chatConsentPolicyUrl: String? = null,
        @SerializedName("chat_consent_content") val chatConsentContent: String? = null,
        @SerializedName("chat_consent_positive_button") val chatConsentPositiveButton: String? = null,
        @SerializedName("chat_consent_negative_button") val chatConsentNegativeButton: String? = null,
        @SerializedName("translate_consent_config") val translateConsentConfig: Int = 0,
        @SerializedName("translate_consent_policy_url") val translateConsentPolicyUrl: String? = null,
        @SerializedName("reopen_enabled") val reopenEnabled: Boolean = true,
        @SerializedName("credit_card_mask_enabled") val creditCardMaskEnabled: Boolean = false,
        @SerializedName("advertise_badge") val advertiseBadge: Boolean = false,
        @SerializedName("file_sharing_enabled") val fileSharingEnabled: Boolean = true,
        @SerializedName("screenshot_enabled") val screenshotEnabled: Boolean = true,
        @SerializedName("email_transcript_enabled") val emailTranscriptEnabled: Boolean = true,
        @SerializedName("operator_image_enabled") val operatorImageEnabled: Boolean = true,
        @SerializedName("offline_message_enabled") val offlineMessageEnabled: Boolean = true,
        @SerializedName("file_sharing_as_first_message") val fileSharingAsFirstMessage: Boolean = false,
        @SerializedName("show_visitor_name") val showVisitorName: Boolean = true,
        @SerializedName("voice_message_enabled") val voiceMessageEnabled: Boolean = true,
        @SerializedName("message_actions") val messageActions: List<String>? = null,
        @SerializedName("app_status") val appStatus: String = "online",
        @SerializedName("call_app_status") val callAppStatus: String = "online",
    )

    /**
     * id and name have no defaults, so Kotlin adds no no-argument constructor and Gson builds a
     * Department without running one: a missing is_online, is_chat_enabled or is_call_enabled then
     * reads as null, not true, and is_call_online is null either way.
     */
    data class Department(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("is_online") val isOnline: Boolean? = true,
        @SerializedName("is_call_online") val isCallOnline: Boolean? = null,
        @SerializedName("is_chat_enabled") val isChatEnabled: Boolean? = true,
        @SerializedName("is_call_enabled") val isCallEnabled: Boolean? = true,
    ) {
        // Anything that renders a Department through toString shows its name, or empty text for a
        // null name.
        override fun toString(): String = name ?: ""
    }

    /**
     * Both fields default to null, so a missing is_enabled stays null rather than false and
     * readers must handle null apart from false.
     */
    data class Recording(
        @SerializedName("call_consent_message") val callConsentMessage: String? = null,
        @SerializedName("is_enabled") val isEnabled: Boolean? = null,
    )
}
