/*
 * Pairs a nullable status with a nullable URL, and both default to null.
 */
package com.selrino.data.models.subscriptions

data class Redirect(
    val status: String? = null,
    val url: String? = null
)
