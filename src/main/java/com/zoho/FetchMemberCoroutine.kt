/*
 * Runs GlobalPinMemberQuery for this conference and user, mapped by ConferenceMemberMapper;
 * executeAsOne fails unless exactly one row matches.
 */
package com.zoho

internal class FetchMemberCoroutine(
    val repository: ConferenceStore,
    val confId: String,
    val userId: String
) {
    suspend operator fun invoke() =
        GlobalPinMemberQuery(repository.globalPinQueries, confId, userId, ConferenceMemberMapper).executeAsOne()
}
