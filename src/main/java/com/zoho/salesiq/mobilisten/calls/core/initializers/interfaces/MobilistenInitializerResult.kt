package com.zoho.salesiq.mobilisten.calls.core.initializers.interfaces

/**
 * Receives what an initializer created, or why it could not.
 */
interface MobilistenInitializerResult<T> {
    fun onSuccess(result: T)

    fun onFailure(throwable: Throwable)
}
