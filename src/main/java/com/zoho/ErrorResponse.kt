package com.zoho

import kotlinx.serialization.Serializable

/**
 * Every field is nullable, so an explicit JSON null in any of them decodes.
 */
@Serializable
data class ErrorResponse(
    val error: String?,
    val message: String?,
    val code: Int?
) {
    /** Takes the presence mask its hand-written serializer passes first. */
    constructor(seen: Int, code: Int?, error: String?, message: String?) : this(error, message, code)
}
