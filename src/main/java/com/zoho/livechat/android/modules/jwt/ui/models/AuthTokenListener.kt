package com.zoho.livechat.android.modules.jwt.ui.models

/**
 * Receives the token the app fetched for the signed-in visitor.
 */
fun interface AuthTokenListener {
    fun onTokenFetched(token: String?)
}
