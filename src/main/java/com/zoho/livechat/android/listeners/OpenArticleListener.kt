package com.zoho.livechat.android.listeners

/**
 * Result of asking the SDK to open an article: code 0 when it opened.
 */
fun interface OpenArticleListener {
    fun onComplete(code: Int, message: String?)
}
