/*
 * Captures a member type, attr0 and name so run() can apply them as SetMemberTypeTransaction
 * inside a participantQueries transaction on the given ConferenceStore.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

internal class MemberUpdateTransaction(
    private val hmsmConferenceDatabase: ConferenceStore,
    private val attr3: MemberType,
    private val attr0: String,
    private val name: String,
) {
    fun run() {
        hmsmConferenceDatabase.participantQueries.transaction(false, SetMemberTypeTransaction(
            hmsmConferenceDatabase,
            attr3,
            attr0,
            name
        ))
    }
}
