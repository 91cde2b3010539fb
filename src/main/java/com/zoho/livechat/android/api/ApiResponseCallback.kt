package com.zoho.livechat.android.api

/**
 * Outcome of a request to the chat server; onComplete runs after either of the others.
 */
interface ApiResponseCallback {
    fun onSuccess()

    fun onError(chatId: String?, errorCode: Int, errorMessage: String?)

    fun onComplete()
}
