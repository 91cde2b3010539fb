/*
 * Fills in omitted arguments for the two message fetch calls of MessagesApiService and then
 * forwards them with the caller's continuation. Bit 1 << n of mask stands for the parameter at
 * position n, counting portalId as position 0; a set bit swaps in that parameter's default and a
 * clear bit keeps the passed value. A non-null marker throws UnsupportedOperationException before
 * the service is called, so callers must pass null.
 */
package com.zoho.livechat.android.modules.messages.data.remote.services;

import kotlin.coroutines.Continuation;

/**
 * Java-compatible helpers that apply the default arguments of MessagesApiService calls.
 */
public abstract class MessagesApiDefaults {

    /**
     * portalId and visitorId (bits 1 and 2) have no default and always pass through; for mask 72
     * (8 | 64) before becomes "bottom", limit becomes 50, and every other argument is kept.
     */
    public static Object getMessagesDefaults(
            MessagesApiService service,
            String portalId,
            String visitorId,
            String after,
            String before,
            Long startDate,
            Long endDate,
            Integer limit,
            Integer position,
            Integer pageNo,
            Long since,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getMessages"
            );
        }
        return service.getMessages(
                portalId,
                visitorId,
                (mask & 4) != 0 ? null : after,
                (mask & 8) != 0 ? "bottom" : before,
                (mask & 16) != 0 ? null : startDate,
                (mask & 32) != 0 ? null : endDate,
                (mask & 64) != 0 ? Integer.valueOf(50) : limit,
                (mask & 128) != 0 ? null : position,
                (mask & 256) != 0 ? null : pageNo,
                (mask & 512) != 0 ? null : since,
                continuation
        );
    }

    /**
     * after is a primitive int that defaults to 50 under bit 4, and before defaults to "bottom"
     * under bit 8; with mask 4 a passed after of 10 is sent as 50.
     */
    public static Object getProactiveMessagesDefaults(
            MessagesApiService service,
            String portalId,
            String visitorId,
            int after,
            String before,
            Continuation continuation,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getProactiveMessages"
            );
        }
        return service.getProactiveMessages(
                portalId,
                visitorId,
                (mask & 4) != 0 ? 50 : after,
                (mask & 8) != 0 ? "bottom" : before,
                continuation
        );
    }
}
