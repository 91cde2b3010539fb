/*
 * Public completion callback for SDK calls.
 */
package com.zoho.livechat.android.modules.common.ui.result.callbacks

import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult

/**
 * A fun interface, so Kotlin and Java callers can pass a lambda.
 */
fun interface ZohoSalesIQResultCallback<T> {
    fun onComplete(result: SalesIQResult<T>)
}
