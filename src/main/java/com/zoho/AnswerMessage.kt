/*
 * Serializable label value v that defaults to "ANSWER". The secondary constructor keeps the
 * decoded v only when bit 0 of seen is set.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = AnswerInfoSerializer::class)
data class AnswerMessage(val v: String = "ANSWER") : LabelValue(v) {
    /** Takes the presence mask AnswerInfoSerializer passes first. */
    constructor(
        seen: Int,
        v: String?,
    ) : this(
        v = if (seen and 1 != 0) v as String else "ANSWER",
    )

    override fun toString(): String = "ANSWER(v=$v)"
}
