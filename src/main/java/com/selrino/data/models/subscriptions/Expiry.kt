/*
 * Optional period and type pair, both null by default.
 */
package com.selrino.data.models.subscriptions

data class Expiry(val period: Int? = null, val type: String? = null)
