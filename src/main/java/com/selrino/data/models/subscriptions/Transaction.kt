/*
 * Holds optional details of a subscription transaction, such as amount, currency, expiry and url,
 * each defaulting to null.
 */
package com.selrino.data.models.subscriptions

data class Transaction(
    val timezone: String? = null,
    val created: String? = null,
    val url: String? = null,
    val expiry: Expiry? = null,
    val asynchronous: Boolean? = null,
    val amount: Double? = null,
    val currency: String? = null,
)
