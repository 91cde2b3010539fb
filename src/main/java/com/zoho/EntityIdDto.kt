/*
 * Serializable holder of one nullable id whose equality, hash and text form all depend only on
 * that id.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable
class EntityIdDto(
    val id: String?
) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("{")
        sb.append("id=")
        sb.append(id)
        sb.append("}")
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntityIdDto) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, consistent with equals treating two null ids as equal.
        return id?.hashCode() ?: 0
    }
}
