/*
 * Binds every column of a member insert in one pass. It mixes constructor values with fixed
 * defaults for fields that a new member does not yet have. Enum fields are turned into strings
 * through the adapters from the member queries, then bound in positions 0 to 21.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

class MemberInsertStatement(private val confId: String,
    private val userId: String,
    private val name: String,
    private val adapters: MeetingsMemberQueries,
    private val viewType: ViewType,
    private val memberType: MemberType,
    private val role: MemberRole,
    private val videoEnabled: Boolean,
    private val audioEnabled: Boolean,
    private val screenShared: Boolean,
    private val handRaised: Boolean,
    private val pinned: Boolean,
    private val joinTime: Long,
    private val displayName: String,
    private val photoUrl: String,
    private val unmuteTime: Long?,
    private val raisedAt: Long?,) : Function1<SqlPreparedStatement, Unit> {
    /**
     * A null rowId binds SQL NULL in the first position.
     */
    private val rowId: Long? = null

    /**
     * New members are always bound as not silent.
     */
    private val silent: Boolean = false

    /**
     * leaveTime starts at 0 for every insert.
     */
    private val leaveTime: Long = 0

    /**
     * maxDuration is always bound as 9999.
     */
    private val maxDuration: Long = 9999

    /**
     * muteTime and lowerHandAt below stay null, so those columns get NULL. unmuteTime and raisedAt
     * come from the caller.
     */
    private val muteTime: Long? = null

    private val lowerHandAt: Long? = null

    override fun invoke(p1: SqlPreparedStatement) {
        // There are 22 positions, and they must match the insert's column order exactly. A shift
        // would put values into the wrong columns.
        p1.bindLong(0, rowId)
        p1.bindString(1, confId)
        p1.bindString(2, userId)
        p1.bindString(3, name)
        // Each enum is encoded through its column adapter, so the stored string matches what the
        // same adapter decodes on read.
        p1.bindString(4, adapters.meetingsMemberEntityAdapter.viewTypeAdapter.encode(viewType))
        p1.bindString(5, adapters.meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
        p1.bindString(6, adapters.meetingsMemberEntityAdapter.roleAdapter.encode(role))
        p1.bindBoolean(7, videoEnabled)
        p1.bindBoolean(8, audioEnabled)
        p1.bindBoolean(9, screenShared)
        p1.bindBoolean(10, handRaised)
        p1.bindBoolean(11, pinned)
        p1.bindBoolean(12, silent)
        p1.bindLong(13, joinTime)
        p1.bindLong(14, leaveTime)
        p1.bindLong(15, maxDuration)
        p1.bindString(16, displayName)
        p1.bindString(17, photoUrl)
        p1.bindLong(18, muteTime)
        p1.bindLong(19, unmuteTime)
        p1.bindLong(20, raisedAt)
        p1.bindLong(21, lowerHandAt)
    }
}
