/*
 * Bridges an ApiResponseCallback to a coroutine: every result is forwarded to the wrapped
 * callback, and the suspended caller resumes on completion.
 */
package com.zoho.livechat.android.modules.calls.domain

import com.zoho.livechat.android.api.ApiResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CloseChatCallback(
    private val continuation: Continuation<Unit>,
    private val closeChatCallback: ApiResponseCallback
) : ApiResponseCallback {

    override fun onComplete() {
        // Only onComplete resumes the continuation; onError and onSuccess just forward, so the
        // awaiting caller stays suspended until completion.
        continuation.resume(Unit)
        closeChatCallback.onComplete()
    }

    override fun onError(id: String?, responseCode: Int, errorMessage: String?) {
        closeChatCallback.onError(id, responseCode, errorMessage)
    }

    override fun onSuccess() {
        closeChatCallback.onSuccess()
    }
}
