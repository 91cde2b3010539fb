/*
 * Models one chat message as a Gson-mapped data class: each property's SerializedName gives its
 * JSON key, and the nested enums and classes hold the type, send status, attachment, local upload
 * extras and bot metadata. Derived properties read meta to tell apart input cards, cards with an
 * unknown type and the department form question. replyTo builds a trimmed copy that carries only
 * the replied message's id, type and text. Type.from turns a stored name back into an entry and
 * falls back to Text. The companion's newInstance overloads all end in one full builder, which
 * turns the given time into the message id.
 */
package com.zoho.livechat.android.modules.messages.domain.entities

import com.google.gson.annotations.SerializedName

/**
 * A message of a conversation. [id] is the id the device gives a message it creates (its client
 * time); [uniqueID] is the id the server gives it once stored. [acknowledgementKey] is the
 * conversation's local chat id (chid) and [chatId] the server's chat id.
 */
data class Message(
    @SerializedName("conversation_id") val conversationId: String?,
    @SerializedName("chat_id") val chatId: String?,
    @SerializedName("acknowledgement_key") val acknowledgementKey: String?,
    @SerializedName("message_type") val messageType: Type,
    @SerializedName("status") val status: Status,
    @SerializedName("id") val id: String,
    @SerializedName("unique_id") val uniqueID: String?,
    @SerializedName("content") val content: String? = null,
    @SerializedName("meta") val meta: Meta? = null,
    @SerializedName("attachment") val attachment: Attachment? = null,
    @SerializedName("client_time") val clientTime: Long = 0L,
    @SerializedName("server_time") val serverTime: Long = 0L,
    @SerializedName("sender") val sender: String? = null,
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("display_name_data") val displayNameData: DisplayName? = null,
    @SerializedName("extras") val extras: Extras? = null,
    @SerializedName("responded_message") val respondedMessage: RespondedMessage? = null,
    @SerializedName("replied_message") val repliedMessage: RespondedMessage? = null,
    @SerializedName("markdowns") val markdowns: ArrayList<String>? = null,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("sequence_id") val sequenceId: Long? = null,
    @SerializedName("is_typing") val isTyping: Boolean? = null,
    @SerializedName("is_bot") val isBot: Boolean = false,
    @SerializedName("is_edited") val isEdited: Boolean = false,
    @SerializedName("is_deleted") val isDeleted: Boolean = false,
    @SerializedName("is_read") val isRead: Boolean = false,
    @SerializedName("hide_feedback") val hideFeedback: Boolean = true,
    @SerializedName("can_show_operator_image") val canShowOperatorImage: Boolean = true,
    @SerializedName("is_temporary") val isTemporary: Boolean = false,
    @SerializedName("sent_at") val sentAt: String? = null,
    @SerializedName("conversation_has_reply_from_the_operator") val conversationHasReplyFromTheOperator: Boolean = false,
    @SerializedName("string_resource_id") val stringResourceId: Int? = null,
    @SerializedName("message_uid") val messageUId: String? = null,
) {

    /**
     * True when the message asks for an answer through an input card.
     */
    val isInputCard: Boolean get() = meta?.inputCard != null

    /**
     * True when the message carries a card this SDK cannot draw: a card type it does not know.
     */
    val isUnImplementedCard: Boolean get() = meta?.inputCard != null && meta.inputCard.type == null

    /**
     * True when the message is the form's department question.
     */
    val isDepartmentForm: Boolean get() = meta?.isFormMessage == true && meta.fieldName == "department"

    /**
     * The message this one replies to, as far as the reply reference tells it: its server id
     * (uniqueID), type and text. Null when this message is no reply.
     */
    val replyTo: Message?
        get() = repliedMessage?.id?.let { uid ->
            copy(
                id = uid, uniqueID = uid, messageType = repliedMessage.type ?: Type.Text,
                content = repliedMessage.text?.toString(), repliedMessage = null, meta = null, attachment = null,
            )
        }

    // The kind of message. Gson writes and reads each entry by its SerializedName value, such as
    // "reopen_question", while from() also accepts the Kotlin entry name.
    enum class Type {
        @SerializedName("question") Question,
        @SerializedName("text") Text,
        @SerializedName("campaign") Campaign,
        @SerializedName("image") Image,
        @SerializedName("video") Video,
        @SerializedName("audio") Audio,
        @SerializedName("file") File,
        @SerializedName("reopen_question") ReopenQuestion,
        @SerializedName("feedback") Feedback,
        @SerializedName("widget_file_upload") WidgetFileUpload,
        @SerializedName("visitor_phone") VisitorPhone,
        @SerializedName("visitor_name") VisitorName,
        @SerializedName("visitor_email") VisitorEmail,
        @SerializedName("skip") Skip,
        @SerializedName("article") Article,
        @SerializedName("info") Info,
        @SerializedName("loading") Loading,
        @SerializedName("call") Call;

        /**
         * from tries the entries in declaration order and keeps the first hit. It compares the
         * entry name ignoring case and the serialized name exactly. So "TEXT" gives Text by name
         * and "reopen_question" gives ReopenQuestion by its serialized name. "Reopen_Question"
         * matches neither and gives Text, as do null and any unknown word.
         */
        companion object {
            /**
             * The type of a stored or received name; unknown names are Text.
             */
            @JvmStatic
            fun from(value: String?): Type =
                entries.firstOrNull { it.name.equals(value, true) || getSerializedName(it) == value } ?: Text

            /**
             * Enum entries are public static fields named after the entry, so getField(type.name)
             * finds the field and its SerializedName annotation; for ReopenQuestion this yields
             * "reopen_question". It returns null for an entry without the annotation.
             */
            private fun getSerializedName(type: Type): String? =
                Type::class.java.getField(type.name).getAnnotation(SerializedName::class.java)?.value
        }
    }

    // Send state of a message. SendMessageUseCase creates each new visitor text as Sending before
    // handing it to the repository.
    enum class Status {
        @SerializedName("sending") Sending,
        @SerializedName("sent") Sent,
        @SerializedName("delivered") Delivered,
        @SerializedName("read") Read,
        @SerializedName("failure") Failure
    }

    // Passed to BaseMessagesRepository.getMessage to pick a message by its place in a chat rather
    // than by its id.
    enum class Position {
        Top,
        Bottom,
        Middle
    }

    // A display name paired with a flag that tells whether the text holds reactions; it sits
    // beside the plain displayName string.
    data class DisplayName(
        @SerializedName("text") val text: String?,
        @SerializedName("contains_reactions") val containsReactions: Boolean
    )

    /**
     * What a visitor's message answered: a trigger or widget option.
     */
    data class RespondedMessage(
        @SerializedName("type") val type: Type?,
        @SerializedName("text") val text: Any?,
        @SerializedName("id") val id: String?
    )

    // Every field has a default, so Kotlin also gives the class a no-argument constructor; Gson
    // uses it and keeps the defaults for keys missing from the JSON.
    data class Attachment(
        @SerializedName("url") val url: String? = null,
        @SerializedName("file_id") val fileId: String? = null,
        @SerializedName("blur_image") val blurImage: String? = null,
        @SerializedName("rating") val rating: String? = null,
        @SerializedName("comment") val comment: String? = null,
        @SerializedName("attachment_type") val attachmentType: AttachmentType? = null,
        @SerializedName("content_type") val contentType: String? = null,
        @SerializedName("server_file_name") val serverFileName: String? = null,
        @SerializedName("size") val size: Long? = null,
        @SerializedName("file_name") val fileName: String? = null,
        @SerializedName("local_file_path") val localFilePath: String? = null,
        @SerializedName("dimension") val dimension: Dimension? = null,
        @SerializedName("extra") val extra: String? = null,
    ) {
        /**
         * Either side may be absent, so readers must handle a null width or height.
         */
        data class Dimension(
            @SerializedName("width") val width: Int?,
            @SerializedName("height") val height: Int?
        )

        /**
         * Tells a voice note apart from an ordinary file; Gson maps these from "file" and
         * "voice_note".
         */
        enum class AttachmentType {
            @SerializedName("file") File,
            @SerializedName("voice_note") VoiceNote
        }
    }

    // Device-side state of a message, mostly for uploads. MessagesAdapter already draws a message
    // as an attachment row when localFilePath is set, even while attachment is still null.
    data class Extras(
        @SerializedName("local_file_path") val localFilePath: String? = null,
        @SerializedName("local_file_name") val localFileName: String? = null,
        @SerializedName("local_file_size") val localFileSize: Long? = null,
        @SerializedName("duration") val duration: Long? = null,
        @SerializedName("duration_text") val durationText: String? = null,
        @SerializedName("upload_file_type") val uploadFileType: UploadFileType? = null,
        @SerializedName("message_items") val messageItems: List<String>? = null,
        @SerializedName("upload_progress") val uploadProgress: Int? = null,
    )

    // Bot and form metadata. Message's derived properties read inputCard, isFormMessage and
    // fieldName. MessagesAdapter picks its widget row when suggestions or inputCard.options is
    // non-empty.
    data class Meta(
        @SerializedName("input_card") val inputCard: InputCard? = null,
        @SerializedName("display_card") val displayCard: DisplayCard? = null,
        @SerializedName("card_data") val cardData: CardData? = null,
        @SerializedName("hand_off_configuration") val handOffConfiguration: HandOffConfiguration? = null,
        @SerializedName("is_form_message") val isFormMessage: Boolean? = null,
        @SerializedName("field_name") val fieldName: String? = null,
        @SerializedName("format") val format: String? = null,
        @SerializedName("hide_input") val hideInput: Boolean? = null,
        @SerializedName("hide_custom_message") val hideCustomMessage: Boolean = false,
        @SerializedName("allow_typing") val allowTyping: Boolean? = null,
        @SerializedName("behaviour") val behaviour: String? = null,
        @SerializedName("can_hand_off") val canHandOff: Boolean? = null,
        @SerializedName("action") val action: String? = null,
        @SerializedName("suggestions") val suggestions: List<String>? = null,
    ) {
        // type is the card's answer type. Gson gives null for an enum value it does not know, and
        // that null is what isUnImplementedCard tests. The limits default to 0 when the JSON
        // leaves them out.
        data class InputCard(
            @SerializedName("type") val type: com.zoho.livechat.android.modules.messages.domain.entities.Message.Type? = null,
            @SerializedName("placeholder") val placeholder: String? = null,
            @SerializedName("minimum_limit") val minimumLimit: Int = 0,
            @SerializedName("maximum_limit") val maximumLimit: Int = 0,
            @SerializedName("maximum_length") val maximumLength: Int = 0,
            @SerializedName("allowed_file_extensions") val allowedFileExtensions: List<String>? = null,
            @SerializedName("options") val options: List<String>? = null,
        ) {
        }

        // A card shown in the message: an image, a list of elements and an optional check on the
        // visitor's typed answer.
        data class DisplayCard(
            @SerializedName("image") val image: String? = null,
            @SerializedName("elements") val elements: List<Element>? = null,
            @SerializedName("validation") val validation: Validation? = null,
        ) {
            /**
             * A check the visitor's typed answer must pass: a regular expression and the error
             * text shown when it does not match.
             */
            data class Validation(
                @SerializedName("regex") val regex: String? = null,
                @SerializedName("error") val error: String? = null,
            ) {
                /**
                 * Returns true when there is no pattern and false for a null answer; otherwise it
                 * returns whether the whole answer matches.
                 */
                fun validate(value: String?): Boolean {
                    val pattern = regex
                    // A null or empty regex means no check, so any answer passes, null included.
                    if (pattern.isNullOrEmpty()) return true
                    // Regex.matches needs the whole value to match: with "[0-9]+", "123" passes
                    // and "12a" fails. A pattern that does not compile throws inside runCatching
                    // and counts as a pass.
                    return value != null && runCatching { Regex(pattern).matches(value) }.getOrDefault(true)
                }
            }

            /**
             * One item of a display card, identified by id and shown with its label and image.
             */
            data class Element(
                @SerializedName("id") val id: String? = null,
                @SerializedName("label") val label: String? = null,
                @SerializedName("image") val image: String? = null,
            )
        }

        // Typed card payload: type names the card as a free string, and value carries an image and
        // a text.
        data class CardData(
            @SerializedName("type") val type: String? = null,
            @SerializedName("value") val value: Value? = null,
        ) {
            data class Value(
                @SerializedName("image") val image: String? = null,
                @SerializedName("text") val text: String? = null,
            )
        }

        // Hand-off texts sent by the server; either may be absent.
        data class HandOffConfiguration(
            @SerializedName("text") val text: String? = null,
            @SerializedName("acknowledgement") val acknowledgement: String? = null,
        )
    }

    // Builders for Java and Kotlin callers. The two short overloads only fill in nulls and forward
    // to the full one.
    companion object {

        /**
         * Builds a message with id = time.toString(), so time 1234 gives id "1234"; clientTime is
         * stored apart from it. Properties not listed here, such as attachment, extras, isBot or
         * hideFeedback, keep their constructor defaults.
         */
        @JvmStatic
        fun newInstance(
            conversationId: String?,
            chatId: String?,
            acknowledgementKey: String?,
            messageType: Type,
            status: Status,
            time: Long,
            uniqueID: String?,
            content: String?,
            clientTime: Long,
            serverTime: Long,
            sender: String?,
            displayName: String?,
            meta: Meta?,
            stringResourceId: Int?,
            respondedMessage: RespondedMessage? = null,
        ): Message = Message(
            conversationId = conversationId,
            chatId = chatId,
            acknowledgementKey = acknowledgementKey,
            messageType = messageType,
            status = status,
            id = time.toString(),
            uniqueID = uniqueID,
            content = content,
            meta = meta,
            clientTime = clientTime,
            serverTime = serverTime,
            sender = sender,
            displayName = displayName,
            respondedMessage = respondedMessage,
            stringResourceId = stringResourceId,
        )

        /**
         * Forwards with meta and stringResourceId set to null. A twelve-argument call, as in
         * SendMessageUseCase, resolves here because each other overload needs meta or
         * stringResourceId.
         */
        @JvmStatic
        fun newInstance(
            conversationId: String?, chatId: String?, acknowledgementKey: String?, messageType: Type, status: Status,
            time: Long, uniqueID: String?, content: String?, clientTime: Long, serverTime: Long, sender: String?,
            displayName: String?, respondedMessage: RespondedMessage? = null,
        ): Message = newInstance(conversationId, chatId, acknowledgementKey, messageType, status, time, uniqueID, content,
            clientTime, serverTime, sender, displayName, null, null, respondedMessage)

        /**
         * Forwards with meta set to null and no responded message, keeping the string resource id.
         */
        @JvmStatic
        fun newInstance(
            conversationId: String?, chatId: String?, acknowledgementKey: String?, messageType: Type, status: Status,
            time: Long, uniqueID: String?, content: String?, clientTime: Long, serverTime: Long, sender: String?,
            displayName: String?, stringResourceId: Int?,
        ): Message = newInstance(conversationId, chatId, acknowledgementKey, messageType, status, time, uniqueID, content,
            clientTime, serverTime, sender, displayName, null, stringResourceId)
    }
}
