/*
 * Saves a member's request type for a conference by running SaveShareRequestTransaction inside a
 * transaction on the share-request queries.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

public class UpdateRequestTypeAction(
    public val database: ConferenceStore,
    public val confId: String,
    public val memberId: String,
    public val requestType: RequestType,
) {
    public fun run() {
        database.shareRequestQueries.transaction(body = SaveShareRequestTransaction(database, confId, memberId, requestType))
    }
}
