/*
 * Wraps an ApiError in an HttpResult whose other arguments are null and -1.
 */
package com.zoho

object ResultFactory {
    fun <T> errorResult(error: ApiError): HttpResult<T> {
        return HttpResult(null, error, -1, null)
    }
}
