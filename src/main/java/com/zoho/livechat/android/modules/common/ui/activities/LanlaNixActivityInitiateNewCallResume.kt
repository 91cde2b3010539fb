/*
 * Wraps a continuation as a plain callback; invoking it resumes the suspended caller with Unit.
 */
package com.zoho.livechat.android.modules.common.ui.activities

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LanlaNixActivityInitiateNewCallResume(private val continuation: Continuation<Unit>) : () -> Unit {
    override fun invoke() {
        continuation.resume(Unit)
    }

}
