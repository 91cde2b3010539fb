/*
 * Holds an optional error name, message and code, with value equality and a brace-style string
 * form.
 */
package com.zoho

class ErrorDetails(
    val error: String?,
    val message: String?,
    val code: Int?,
) {
    /**
     * Two instances are equal only when all three fields match, where two nulls count as a match.
     */
    override fun equals(other: Any?): Boolean =
        other is ErrorDetails &&
            error == other.error &&
            message == other.message &&
            code == other.code

    // The field hashes are multiplied together, so a null field yields 0.
    override fun hashCode(): Int {
        val errorHash = (error?.hashCode() ?: 0) * 31
        val messageHash = errorHash * (message?.hashCode() ?: 0)
        return messageHash * (code?.hashCode() ?: 0)
    }

    override fun toString(): String = "{error=$error, message=$message, code=$code}"
}
