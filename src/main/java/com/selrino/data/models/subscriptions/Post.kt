/*
 * Optional status and url strings, both null by default.
 */
package com.selrino.data.models.subscriptions

data class Post(val status: String? = null, val url: String? = null)
