/*
 * Converts MemberType to and from its string form for SQLDelight columns, encoding with value and
 * decoding with MemberType.actualValueOf.
 */
package com.zoho

import app.cash.sqldelight.ColumnAdapter
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

class MemberTypeColumnAdapter : ColumnAdapter<MemberType, String> {

    override fun decode(databaseValue: String): MemberType {
        return MemberType.actualValueOf(databaseValue)
    }

    override fun encode(value: MemberType): String {
        return value.value
    }
}
