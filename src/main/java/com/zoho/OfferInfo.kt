/*
 * Serializable label value that defaults to OFFER and prints as OFFER(v=...).
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class OfferInfo(val v: String = "OFFER") : LabelValue(v) {
    override fun toString(): String = "OFFER(v=$v)"
}
