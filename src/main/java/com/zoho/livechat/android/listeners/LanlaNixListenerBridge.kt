/*
 * Defines extension functions on a nullable SalesIQListener that never touch the listener: each
 * relay function returns Unit or null, and each forward function only calls its relay counterpart.
 * So every call, even on a null receiver, has no effect, and the two value-returning chains end in
 * null. The suspend chain ends in awaitAuthTokenDefault, which returns null without suspending.
 */
package com.zoho.livechat.android.listeners

import com.zoho.livechat.android.SIQVisitor
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError
import com.zoho.livechat.android.modules.jwt.domain.entities.SalesIQAuth
import com.zoho.livechat.android.modules.jwt.ui.models.AuthTokenListener

// Default no-op implementations of the SalesIQListener callbacks.

fun SalesIQListener?.relayOpen() = Unit

/**
 * state is accepted and ignored.
 */
fun SalesIQListener?.relayVisibility(state: Boolean) = Unit

fun SalesIQListener?.relayClose() = Unit

fun SalesIQListener?.relayMinimize() = Unit

fun SalesIQListener?.relayReset() = Unit

fun SalesIQListener?.relayUnread() = Unit

fun SalesIQListener?.relayStateChange() = Unit

/**
 * Hands off to awaitAuthTokenDefault at the end of the file, so the result is null.
 */
suspend fun SalesIQListener?.relayAwaitAuthToken(): Any? = awaitAuthTokenDefault()

fun SalesIQListener?.relayVisitorUpdate(key: String?, value: SIQVisitor?) = Unit

fun SalesIQListener?.relayAuthTokenListener(authTokenListener: AuthTokenListener) = Unit

fun SalesIQListener?.relayAuthError(lanlaNixError: SalesIQError) = Unit

/**
 * Returns null for any error, so callers get no SalesIQAuth this way.
 */
fun SalesIQListener?.relayAuthFromError(lanlaNixError: SalesIQError): SalesIQAuth? = null

// Forwarders to the default implementations above.

fun SalesIQListener?.forwardOpen() = relayOpen()

/**
 * state is passed on unchanged, and relayVisibility ignores it.
 */
fun SalesIQListener?.forwardVisibility(state: Boolean) = relayVisibility(state)

fun SalesIQListener?.forwardClose() = relayClose()

fun SalesIQListener?.forwardMinimize() = relayMinimize()

fun SalesIQListener?.forwardReset() = relayReset()

fun SalesIQListener?.forwardUnread() = relayUnread()

fun SalesIQListener?.forwardStateChange() = relayStateChange()

fun SalesIQListener?.forwardVisitorUpdate(key: String?, value: SIQVisitor?) = relayVisitorUpdate(key, value)

fun SalesIQListener?.forwardAuthTokenListener(authTokenListener: AuthTokenListener) =
    relayAuthTokenListener(authTokenListener)

/**
 * Reaches null through two suspend hops without ever suspending.
 */
suspend fun SalesIQListener?.forwardAwaitAuthToken(): Any? = relayAwaitAuthToken()

fun SalesIQListener?.forwardAuthError(lanlaNixError: SalesIQError) = relayAuthError(lanlaNixError)

/**
 * Returns relayAuthFromError's null result.
 */
fun SalesIQListener?.forwardAuthFromError(lanlaNixError: SalesIQError): SalesIQAuth? = relayAuthFromError(lanlaNixError)

suspend fun SalesIQListener?.awaitAuthTokenDefault(): Any? = null
