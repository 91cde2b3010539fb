/*
 * Describes a pre-chat form as Gson reads it from JSON, and turns each form message's meta into
 * the messages module's Meta. Field types are matched by the lowercase names in their
 * SerializedName annotations, and InputCard.Type.from looks one up by the same string.
 * getMessageMeta and hasOnlySingleDepartment both ask DepartmentsUtil for the conversation's valid
 * chat departments. The department options and the single-department check therefore come from the
 * same list.
 */
package com.zoho.livechat.android.modules.common.domain.entities

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.zoho.livechat.android.R
import com.zoho.livechat.android.utils.DepartmentsUtil

/**
 * A pre-chat form: the fields the visitor answers before a conversation starts, asked one by one
 * in the chat ([Type.Conversation]) or all at once on the form screen ([Type.Classic]).
 */
data class Form(
    @SerializedName("type") val type: Type? = Type.Conversation,
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("messages") val messages: List<Message>? = null,
) {
    /**
     * Gson maps conversation and classic to these constants and gives null for any other value.
     */
    enum class Type {
        @SerializedName("conversation") Conversation,
        @SerializedName("classic") Classic
    }

    data class Message(
        @SerializedName("text") val text: String? = null,
        @SerializedName("display_name") val displayName: String? = null,
        @SerializedName("string_resource_id") val stringResourceId: Int? = null,
        @SerializedName("meta") val meta: Meta? = null,
    ) {
        data class Meta(
            @SerializedName("field_name") val fieldName: String? = null,
            @SerializedName("input_card") val inputCard: InputCard? = null,
            @SerializedName("format") val format: String? = null,
            @SerializedName("mandatory") val mandatory: Boolean? = null,
        ) {
            data class InputCard(
                @SerializedName("type") val type: Type? = null,
                @SerializedName("placeholder") val placeholder: String? = null,
                @SerializedName("maximum_length") val maximumLength: Int? = null,
                @SerializedName("options") val options: List<String>? = null,
            ) {
                /**
                 * value repeats the JSON name, so code can compare against raw strings without
                 * going through Gson.
                 */
                enum class Type(val value: String) {
                    @SerializedName("name") Name("name"),
                    @SerializedName("email") Email("email"),
                    @SerializedName("phone") Phone("phone"),
                    @SerializedName("question") Question("question"),
                    @SerializedName("department") Department("department"),
                    @SerializedName("campaign") Campaign("campaign"),
                    @SerializedName("consent") Consent("consent"),
                    @SerializedName("text") Text("text");

                    companion object {
                        @JvmStatic
                        fun getValue(type: Type): String = type.value

                        @JvmStatic
                        fun from(value: String?): Type? = entries.firstOrNull { it.value == value }
                    }
                }
            }
        }

        companion object {
            /**
             * The chat message meta that asks this field: its input card, format and field name,
             * with the department names as options for the department field.
             */
            @JvmStatic
            fun getMessageMeta(meta: Meta, context: Context, conversationId: String?): com.zoho.livechat.android.modules.messages.domain.entities.Message.Meta {
                // type is null when the card or its type is missing. The message type is then Text
                // and there is no built-in placeholder.
                val type = meta.inputCard?.type
                // For the department field, the live department list replaces any options from the
                // form, and departments without a name are dropped.
                val options = if (type == Meta.InputCard.Type.Department) {
                    DepartmentsUtil.getValidChatDepartments(false, null, conversationId).mapNotNull { it.name }
                } else meta.inputCard?.options
                // Only name, email, phone and campaign get their own message types. Department,
                // consent, question, text and a missing type all map to Text.
                val inputCardType = when (type) {
                    Meta.InputCard.Type.Name -> com.zoho.livechat.android.modules.messages.domain.entities.Message.Type.VisitorName
                    Meta.InputCard.Type.Email -> com.zoho.livechat.android.modules.messages.domain.entities.Message.Type.VisitorEmail
                    Meta.InputCard.Type.Phone -> com.zoho.livechat.android.modules.messages.domain.entities.Message.Type.VisitorPhone
                    Meta.InputCard.Type.Department -> com.zoho.livechat.android.modules.messages.domain.entities.Message.Type.Text
                    Meta.InputCard.Type.Campaign -> com.zoho.livechat.android.modules.messages.domain.entities.Message.Type.Campaign
                    Meta.InputCard.Type.Consent -> com.zoho.livechat.android.modules.messages.domain.entities.Message.Type.Text
                    else -> com.zoho.livechat.android.modules.messages.domain.entities.Message.Type.Text
                }
                // A placeholder from the form wins. Otherwise only email and phone get a built-in
                // one, and every other type gets null.
                val placeholder = meta.inputCard?.placeholder ?: when (type) {
                    Meta.InputCard.Type.Email -> context.getString(R.string.livechat_messages_prechatform_traditional_email)
                    Meta.InputCard.Type.Phone -> context.getString(R.string.livechat_messages_prechatform_traditional_phone)
                    else -> null
                }
                // A missing maximum length becomes 0. fieldName and format fall back to the type's
                // string, so an email card without field_name gets fieldName email.
                return com.zoho.livechat.android.modules.messages.domain.entities.Message.Meta(
                    inputCard = com.zoho.livechat.android.modules.messages.domain.entities.Message.Meta.InputCard(
                        type = inputCardType,
                        placeholder = placeholder,
                        maximumLength = meta.inputCard?.maximumLength ?: 0,
                        options = options,
                    ),
                    fieldName = meta.fieldName ?: type?.value,
                    format = meta.format ?: type?.value,
                )
            }

            /**
             * True when the message asks for the department and only one department can take the
             * conversation, so the answer is known.
             */
            @JvmStatic
            fun hasOnlySingleDepartment(formMessage: Message?, conversationId: String?): Boolean =
                formMessage?.meta?.inputCard?.type == Meta.InputCard.Type.Department &&
                    DepartmentsUtil.getValidChatDepartments(false, null, conversationId).size == 1
        }
    }
}
