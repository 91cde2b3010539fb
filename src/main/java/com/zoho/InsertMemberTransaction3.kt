/*
 * Upserts one conference member, with its added and updated times, state and sequence, by running
 * UpsertMemberTransaction inside a participantQueries transaction that may sit within an enclosing
 * one.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

public class InsertMemberTransaction3(
  public val database: ConferenceStore,
  public val confId: String,
  public val member: RTCPMeetingsMember,
  public val addedTime: Long?,
  public val updatedTime: Long?,
  public val state: Int,
  public val sequence: Int,
) {
  public fun run() {
    database.participantQueries.transaction(noEnclosing = false, body =
        UpsertMemberTransaction(database, confId,member,addedTime,updatedTime,state,sequence))
  }
}
