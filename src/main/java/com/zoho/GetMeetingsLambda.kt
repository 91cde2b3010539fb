package com.zoho

class GetMeetingsLambda(private val repository: CustomReplyMessageDialogUpdate) {
    /**
     * Any repository that isn't MeetingsRepositoryImpl fails here with ClassCastException.
     */
    suspend operator fun invoke() = (repository as MeetingsRepositoryImpl).cancelRingAll()
}
