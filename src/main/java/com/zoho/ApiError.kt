package com.zoho

/**
 * The failure side of an HttpResult: the HTTP status (null when no response came), the decoded
 * error body (null when the body was empty or not JSON) and the exception, if one was thrown.
 */
class ApiError(
    val responseCode: Int?,
    val errorResponse: ErrorResponse?,
    val cause: Throwable?
) {
    override fun toString(): String = "ApiError(responseCode=$responseCode, errorResponse=$errorResponse, cause=$cause)"
}
