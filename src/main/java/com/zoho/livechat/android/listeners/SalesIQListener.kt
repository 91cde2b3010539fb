package com.zoho.livechat.android.listeners

import com.zoho.livechat.android.SIQVisitor
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError
import com.zoho.livechat.android.modules.jwt.domain.entities.SalesIQAuth
import com.zoho.livechat.android.modules.jwt.ui.models.AuthTokenListener

/**
 * Events of the SDK the app may listen to; every one has a default that does nothing, so the app
 * overrides only the ones it needs.
 */
interface SalesIQListener {

    /** The chat home or a chat was opened. */
    fun handleOpen() = relayOpen()

    /** The launcher's visibility changed. */
    fun handleVisibility(isVisible: Boolean) = relayVisibility(isVisible)

    /** The SDK's screens were closed. */
    fun handleClose() = relayClose()

    fun handleMinimize() = relayMinimize()

    /** The visitor's data was cleared. */
    fun handleReset() = relayReset()

    /** The count of unread messages changed. */
    fun handleUnread() = relayUnread()

    fun handleStateChange() = relayStateChange()

    /** Asks the app for a fresh token of the signed-in visitor; null when there is none. */
    suspend fun awaitAuthToken(): Any? = relayAwaitAuthToken()

    fun handleVisitorUpdate(key: String?, visitor: SIQVisitor?) = relayVisitorUpdate(key, visitor)

    fun handleAuthTokenRequest(authTokenListener: AuthTokenListener) = relayAuthTokenListener(authTokenListener)

    fun handleAuthError(error: SalesIQError) = relayAuthError(error)

    fun handleAuthFromError(error: SalesIQError): SalesIQAuth? = relayAuthFromError(error)
}
