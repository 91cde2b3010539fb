/*
 * Converts a Kotlin Result: a success keeps its value, and any exception becomes an error with
 * code 600.
 */
package com.zoho.livechat.android.modules.common.result

fun <T> Result<T>.toSalesIQResult(): SalesIQResult<T> = fold(
    onSuccess = { SalesIQResult.success(it) },
    onFailure = { SalesIQResult.failure(it) }
)
