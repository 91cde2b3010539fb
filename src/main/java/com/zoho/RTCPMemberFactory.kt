/*
 * Builds an RTCPMeetingsMember from a row of exactly 24 positional column values. Each value is
 * cast to the type expected at its position. Numeric columns go through Number so that any boxed
 * integer type works. Only some columns reach the result, and two id columns are reduced to
 * booleans.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

object RTCPMemberFactory {
    operator fun invoke(vararg row: Any?): RTCPMeetingsMember {
        // The arity check runs before any cast, so a row of the wrong length fails with
        // IllegalArgumentException rather than an index or cast error.
        if (row.size != 24) throw IllegalArgumentException("Expected 24 arguments")

        // Casting to Number and then calling toLong accepts Int or Long values alike: 7 and 7L
        // both yield 7L. A null or non-numeric value throws.
        val pkId                = (row[0] as Number).toLong()
        val confId              = row[1] as String
        val rtcpUserId          = row[2] as String
        // The name column may be null, while the user id and the enum columns must be present and
        // of their exact types, or the cast throws.
        val name                = row[3] as String?
        val viewType            = row[4] as ViewType
        val memberType          = row[5] as MemberType
        val role                = row[6] as MemberRole
        val audioEnabled        = row[7] as Boolean
        val enableAudioRestricted = row[8] as Boolean
        val enableVideoRestricted = row[9] as Boolean
        val videoEnabled        = row[10] as Boolean
        val speaking            = row[11] as Boolean
        // The ringing value is the one numbered non-id column here that is passed to the member
        // below.
        val ringing               = row[12] as Boolean
        val addedTime             = (row[13] as Number).toLong()
        val audioWeight           = (row[14] as Number).toLong()
        val stagePosition         = (row[15] as Number).toLong()
        // Columns 22 and 23 are the spotlight and global pin user ids: a non-null value at 22 sets
        // isInSpotlight, and a non-null value at 23 sets isGlobalPinned.
        val stageStreamId       = row[16] as String?
        val gridStreamId        = row[17] as String?
        val gridPageNumber        = (row[18] as Number?)?.toLong()
        val firstJoinedTime       = (row[19] as Number?)?.toLong()
        val joinedTime            = (row[20] as Number?)?.toLong()
        val pinnedSeq             = (row[21] as Number?)?.toLong()
        val spotlightUserId       = row[22] as String?
        val globalPinUserId       = row[23] as String?
        return RTCPMeetingsMember(
            rtcpUserId = rtcpUserId,
            name = name,
            viewType = viewType,
            memberType = memberType,
            role = role,
            audioEnabled = audioEnabled,
            enableAudioRestricted = enableAudioRestricted,
            enableVideoRestricted = enableVideoRestricted,
            videoEnabled = videoEnabled,
            speaking = speaking,
            stageStreamId = stageStreamId,
            gridStreamId = gridStreamId,
            ringing = ringing,
            isInSpotlight = spotlightUserId != null,
            isGlobalPinned = globalPinUserId != null
        )
    }
    }
