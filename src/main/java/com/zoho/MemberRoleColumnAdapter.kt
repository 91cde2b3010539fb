/*
 * Converts MemberRole to and from its stored string: it writes the role's value and reads it back
 * through actualValueOf.
 */
package com.zoho

import app.cash.sqldelight.ColumnAdapter

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole

class MemberRoleColumnAdapter : ColumnAdapter<MemberRole, String> {
    override fun decode(databaseValue: String): MemberRole {
        return MemberRole.actualValueOf(databaseValue)
    }

    override fun encode(value: MemberRole): String {
        return value.value
    }
}
