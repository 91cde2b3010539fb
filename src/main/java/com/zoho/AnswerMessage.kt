package com.zoho

import kotlinx.serialization.Serializable

/**
 * v defaults to ANSWER, and toString prints ANSWER(v=...).
 */
@Serializable
data class AnswerMessage(val v: String = "ANSWER") : LabelValue(v) {
    override fun toString(): String = "ANSWER(v=$v)"
}
