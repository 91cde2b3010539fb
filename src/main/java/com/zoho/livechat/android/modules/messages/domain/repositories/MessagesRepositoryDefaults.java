/*
 * Supplies defaults for omitted arguments of BaseMessagesRepository calls and forwards each call
 * with the caller's continuation. Bit 1 << n of mask marks the parameter at position n, counting
 * from 0 after the repository, as omitted; only the bits each method tests have an effect, and
 * every other argument passes through as given. Object parameters default to null and the
 * defaulted booleans to false, except updateLiveDataObserver in syncMessagesDefaults, which
 * defaults to true. Each method first throws UnsupportedOperationException on a non-null marker,
 * and the repository is then never called.
 */
package com.zoho.livechat.android.modules.messages.domain.repositories;

import com.zoho.livechat.android.modules.messages.data.repository.MessagesRepository;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.modules.messages.domain.usecases.SyncMessagesTranscriptUseCase;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Java-compatible helpers that apply the default arguments of BaseMessagesRepository calls.
 */
public abstract class MessagesRepositoryDefaults {

    /**
     * Bit 2 marks triggerDataObserver, which is then sent as null; messages is always forwarded as
     * given.
     */
    public static Object addMessagesDefaults(
            BaseMessagesRepository repository,
            List messages,
            Boolean triggerDataObserver,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: addMessages"
            );
        }
        return repository.addMessages(messages, (mask & 2) != 0 ? null : triggerDataObserver, continuation);
    }

    /**
     * Only visitorId (bit 2) can be defaulted here; includeDeleted always keeps the passed value,
     * so mask 4 changes nothing.
     */
    public static Object getLastMessageDefaults(
            BaseMessagesRepository repository,
            String chatId,
            String visitorId,
            Boolean includeDeleted,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getLastMessage"
            );
        }
        return repository.getLastMessage(chatId, (mask & 2) != 0 ? null : visitorId, includeDeleted, continuation);
    }

    /**
     * Forwards to the getMessage overload that takes a Message.Position; with mask 2 visitorId
     * becomes null while chatId and position are kept.
     */
    public static Object getMessageByPositionDefaults(
            BaseMessagesRepository repository,
            String chatId,
            String visitorId,
            Message.Position position,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getMessage"
            );
        }
        return repository.getMessage(chatId, (mask & 2) != 0 ? null : visitorId, position, continuation);
    }

    /**
     * Targets the getMessage overload taking ids: bit 2 nulls visitorId and bit 4 nulls messageId,
     * while localMessageId is always kept, so with mask 6 localMessageId is the only id passed.
     */
    public static Object getMessageByIdsDefaults(
            BaseMessagesRepository repository,
            String chatId,
            String visitorId,
            String messageId,
            String localMessageId,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getMessage"
            );
        }
        return repository.getMessage(
                chatId,
                (mask & 2) != 0 ? null : visitorId,
                (mask & 4) != 0 ? null : messageId,
                localMessageId,
                continuation
        );
    }

    /**
     * Uses the type-filtered getMessages overload, where bit 2 alone has an effect and turns
     * visitorId into null.
     */
    public static Object getMessagesByTypeDefaults(
            BaseMessagesRepository repository,
            String chatId,
            String visitorId,
            Message.Type type,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getMessages"
            );
        }
        return repository.getMessages(chatId, (mask & 2) != 0 ? null : visitorId, type, continuation);
    }

    /**
     * retryType sits at position 4, so bit 16 replaces it with null; visitorId, chatId, text and
     * attachments always pass through.
     */
    public static Object sendAsSingleMessageDefaults(
            BaseMessagesRepository repository,
            String visitorId,
            String chatId,
            String text,
            List attachments,
            MessagesRepository.RetryType retryType,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: sendAsSingleMessage"
            );
        }
        return repository.sendAsSingleMessage(
                visitorId,
                chatId,
                text,
                attachments,
                (mask & 16) != 0 ? null : retryType,
                continuation
        );
    }

    /**
     * Only the last three value parameters take defaults: retryType at position 11 (bit 2048)
     * becomes null, and pushNotification at 12 (bit 4096) and sleep at 13 (bit 8192) become false;
     * mask 6144 defaults the first two while sleep keeps the passed value.
     */
    public static Object sendMessageDefaults(
            BaseMessagesRepository repository,
            String message,
            String visitorId,
            String chatId,
            String email,
            String phone,
            String department,
            Message.Type type,
            Message.Attachment attachmentInfo,
            Message.Extras extras,
            Message.RespondedMessage respondedMessage,
            List userTags,
            MessagesRepository.RetryType retryType,
            boolean pushNotification,
            boolean sleep,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: sendMessage"
            );
        }
        return repository.sendMessage(
                message,
                visitorId,
                chatId,
                email,
                phone,
                department,
                type,
                attachmentInfo,
                extras,
                respondedMessage,
                userTags,
                (mask & 2048) != 0 ? null : retryType,
                (mask & 4096) != 0 ? false : pushNotification,
                (mask & 8192) != 0 ? false : sleep,
                continuation
        );
    }

    /**
     * Bit 2 forces isSdkUser to false whatever value was passed.
     */
    public static Object syncMessageDefaults(
            BaseMessagesRepository repository,
            Message message,
            boolean isSdkUser,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: syncMessage"
            );
        }
        return repository.syncMessage(message, (mask & 2) != 0 ? false : isSdkUser, continuation);
    }

    /**
     * updateLiveDataObserver at position 9 (bit 512) defaults to true and resetBefore at position
     * 10 (bit 1024) to false, so mask 1536 sends true and false whatever flags were passed.
     */
    public static Object syncMessagesDefaults(
            BaseMessagesRepository repository,
            String syncVisitorId,
            String speariseChatId,
            String chatDepartmentId,
            String chatId,
            String message,
            Long startDate,
            Long endDate,
            boolean ascendingOrder,
            SyncMessagesTranscriptUseCase.MessageSyncType messageSyncType,
            boolean updateLiveDataObserver,
            boolean resetBefore,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: syncMessages"
            );
        }
        return repository.syncMessages(
                syncVisitorId,
                speariseChatId,
                chatDepartmentId,
                chatId,
                message,
                startDate,
                endDate,
                ascendingOrder,
                messageSyncType,
                (mask & 512) != 0 ? true : updateLiveDataObserver,
                (mask & 1024) != 0 ? false : resetBefore,
                continuation
        );
    }

    /**
     * Bit 4 marks shouldSend, which is then sent as null; messageType and receiverId always pass
     * through.
     */
    public static Object updateMessageTypingStatusDefaults(
            BaseMessagesRepository repository,
            String messageType,
            String receiverId,
            Boolean shouldSend,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: updateMessageTypingStatus"
            );
        }
        return repository.updateMessageTypingStatus(
                messageType,
                receiverId,
                (mask & 4) != 0 ? null : shouldSend,
                continuation
        );
    }
}
