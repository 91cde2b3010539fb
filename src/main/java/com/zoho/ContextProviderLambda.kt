package com.zoho

import android.content.Context

class ContextProviderLambda(
    private val session: ConferenceController
) : () -> Context? {
    /**
     * Looked up on every call, so it follows the current mediaManager context.
     */
    override fun invoke(): Context? {
        return session.mediaManager.getContext()
    }
}
