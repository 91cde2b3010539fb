/*
 * Holds state that lives only in memory for the life of the process. The single instance carries
 * the call-UI flags. The companion holds the camera picture uri and the proactive-join and
 * add-visit request markers, and it answers two questions from the current channel's settings.
 */
package com.zoho.livechat.android.utils

import android.net.Uri
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil

/**
 * State the SDK keeps in memory only, for the app's lifetime.
 */
class SalesIQCache private constructor() {

    var callInvitationMediaId: String? = null
    var isOutgoingCallUIShown: Boolean = false
    var isOutgoingCallUICleared: Boolean = false
    var waitingForOutgoingCallUI: Boolean = false

    companion object {
        @JvmStatic
        val instance: SalesIQCache = SalesIQCache()

        /**
         * Where the camera writes the picture being taken for a chat.
         */
        @JvmStatic
        var cameraimageuri: Uri? = null

        /**
         * Private, so these change only through the accessors below. Clearing the id has the same
         * effect as setting it to null.
         */
        private var joinProactiveRequested = false
        private var onGoingAddVisitRequestId: String? = null

        /**
         * Only an explicit true allows it. A missing channel, settings or flag counts as false.
         */
        @JvmStatic
        fun canAllowFileSharingAsFirstMessage(): Boolean =
            CommonUtil.getChannel()?.settings?.fileSharingAsFirstMessage == true

        /**
         * The opposite default: only an explicit false hides offline messages, so a missing
         * channel still allows them.
         */
        @JvmStatic
        fun canShowOfflineMessage(): Boolean = CommonUtil.getChannel()?.settings?.offlineMessageEnabled != false

        @JvmStatic
        fun isJoinProactiveRequested(): Boolean = joinProactiveRequested

        @JvmStatic
        fun setJoinProactiveRequested(requested: Boolean) {
            joinProactiveRequested = requested
        }

        @JvmStatic
        fun setOnGoingAddVisitRequestId(id: String?) {
            onGoingAddVisitRequestId = id
        }

        @JvmStatic
        fun getOnGoingAddVisitRequestId(): String? = onGoingAddVisitRequestId

        @JvmStatic
        fun clearOnGoingAddVisitRequestId() {
            onGoingAddVisitRequestId = null
        }
    }
}
