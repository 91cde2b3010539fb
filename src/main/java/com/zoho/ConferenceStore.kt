/*
 * Owns one meetings database, built in init from the driver factory and the column adapters, and
 * exposes its per-table query holders. Most suspend writes switch to Dispatchers.IO and run a task
 * object that is given this store and their arguments; a few call their task without switching
 * dispatcher. The fetch and observe methods build SQLDelight query flows and hand them back inside
 * an RTCPMeetingsClientResult, so a failure while building a flow becomes a failed result instead
 * of an exception.
 */
package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * The constructor is internal, so only this module can build a store, and building one creates the
 * database driver at once.
 */
class ConferenceStore internal constructor(
    meetingsDatabaseDriverFactory: MeetingsDatabaseDriverFactory,
    getTimeMillis: ServerTimeMillisLambda
) {

    /**
     * Holds the injected server clock as a plain () -> Long; ServerTimeMillisLambda has to be
     * assignable to that function type for this line to compile.
     */
    val timeMillisProvider: () -> Long = getTimeMillis

    /** The database the query holders below belong to; its transactions span all of them. */
    internal val database: MeetingsDatabase

    /**
     * These holders are assigned once in init from database, so each one stays the same object for
     * the store's lifetime; only spotLightQueries is kept internal.
     */
    val participantQueries: MeetingsMemberQueries
    val waitingRequestQueries: WaitingRequestMemberQueries
    val speakRequestQueries: SpeakRequestQueries
    internal val spotLightQueries: SpotLightMemberQueries
    val globalPinQueries: MeetingPinMemberQueries
    val ringLogQueries: MeetingsRingLogQueries
    val shareRequestQueries: ShareRequestMemberQueries

    /** The member queries, under the name the member-list and member-count flows read them. */
    val queries: MeetingsMemberQueries get() = participantQueries

    /**
     * Order matters here: the driver and the adapters must exist before SqlQueriesFactory builds
     * database, and database must be assigned before the holders are read from it, since Kotlin
     * rejects reading an unassigned val.
     */
    init {
        val driver = meetingsDatabaseDriverFactory.createDriver()
        val enumAdapters =
            EnumColumnAdapters(
                ViewTypeColumnAdapter(),
                MemberTypeColumnAdapter(),
                MemberRoleColumnAdapter()
            )
        val requestTypeAdapters = RequestTypeAdapters(RequestTypeAdapter())
        val requestTypeAdapterHolder = RequestTypeAdapterHolder(RequestTypeColumnAdapter())
        database =
            SqlQueriesFactory.create(driver, enumAdapters, requestTypeAdapterHolder, requestTypeAdapters)

        participantQueries = database.meetingsMemberQueries
        waitingRequestQueries = database.waitingRequestQueries
        speakRequestQueries = database.speakRequestQueries
        spotLightQueries = database.spotLightQueries
        globalPinQueries = database.globalPinQueries
        ringLogQueries = database.ringLogQueries
        shareRequestQueries = database.shareRequestQueries
    }

    /**
     * Like the other writes, the task runs inside withContext(Dispatchers.IO), so the calling
     * coroutine suspends until the database work ends, and any exception the task throws reaches
     * the caller.
     */
    suspend fun saveMembers(conferenceId: String, memberIds: List<String>) {
        withContext(Dispatchers.IO) { SaveMembersCoroutine(this@ConferenceStore, conferenceId, memberIds)() }
    }

    suspend fun saveParticipants(conferenceId: String, participants: List<String>) {
        withContext(Dispatchers.IO) { transactionLambda(conferenceId, participants) }
    }

    suspend fun saveSecondaryAdmins(conferenceId: String, admins: List<String>) {
        withContext(Dispatchers.IO) { setSecondaryAdminsInTransaction(conferenceId, admins) }
    }

    suspend fun approveWaitingUsers(conferenceId: String, userIds: List<String>) {
        withContext(Dispatchers.IO) { approveWaitingUsersInTransaction(this@ConferenceStore, conferenceId, userIds) }
    }

    suspend fun replaceGlobalPins(conferenceId: String, userIds: List<String>) {
        withContext(Dispatchers.IO) { ReplaceGlobalPinsLambda(this@ConferenceStore, conferenceId, userIds)() }
    }

    suspend fun deleteSpotLightMembers(conferenceId: String) {
        withContext(Dispatchers.IO) { DeleteSpotLightMembersTask(
            this@ConferenceStore,
            conferenceId
        ).launch()
        }
    }

    /**
     * The query is only built here; rows are read when the flow is collected and again after each
     * change to the tables it reads, mapped on Dispatchers.IO. runCatching covers only the
     * building, so errors raised while querying surface in the flow.
     */
    fun fetchGridMembers(conferenceId: String): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>> = runCatching {
        GridMembersQuery(
            participantQueries,
            conferenceId,
            CursorRowMapper(MeetingMemberFactory.INSTANCE, participantQueries)
        ).asFlow()
            .mapToList(Dispatchers.IO)
    }.toRTCPMeetingsClientResult()

    fun fetchParticipants(conferenceId: String): RTCPMeetingsClientResult<Flow<List<String>>> = runCatching {
        // Each row yields its first column as a string; the !! throws NullPointerException while
        // the flow is collected if that column is null.
        SecondaryAdminUserIdsQuery(
            participantQueries,
            conferenceId,
            { cursor -> cursor.getString(0)!! }
        ).asFlow()
            .mapToList(Dispatchers.IO)
    }.toRTCPMeetingsClientResult()

    fun fetchSpotLightMembers(conferenceId: String): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>> = runCatching {
        SpotLightMembersListQuery(spotLightQueries, conferenceId, CursorMapper(MemberFromArray, spotLightQueries))
            .asFlow()
            .mapToList(Dispatchers.IO)
    }.toRTCPMeetingsClientResult()

    fun fetchSpotLightAvailable(conferenceId: String): RTCPMeetingsClientResult<Flow<Boolean>> = runCatching {
        // mapToOne expects exactly one row on each run; a run that returns no row or several makes
        // the flow fail.
        IsMembersAvailableQuery(
            spotLightQueries,
            conferenceId,
            BooleanCursorMapper3
        ).asFlow()
            .mapToOne(Dispatchers.IO)
    }.toRTCPMeetingsClientResult()

    suspend fun saveRequests(
        requestType: RequestType,
        conferenceId: String,
        requestItems: List<String>
    ) {
        withContext(Dispatchers.IO) {
            InsertWaitingRequestsTask(
                this@ConferenceStore,
                requestItems,
                conferenceId,
                requestType
            ).run()
        }
    }

    suspend fun upsertMembers(conferenceId: String, members: List<RTCPMeetingsMember>) {
        // The two-argument withContext takes the task object itself as its suspend block, so
        // UpsertMembersLambda has to be a suspend CoroutineScope function type; the same holds at
        // the other such calls below.
        withContext(Dispatchers.IO, UpsertMembersLambda(this, conferenceId, members))
    }

    suspend fun removeSpeakRequest(conferenceId: String, userId: String) {
        withContext(Dispatchers.IO, RemoveSpeakRequestCoroutine(this, conferenceId, userId))
    }

    suspend fun saveShareRequests(requestType: RequestType, conferenceId: String, sources: List<String>) {
        withContext(Dispatchers.IO) { SaveRequestCoroutine(this@ConferenceStore, sources, conferenceId, requestType).invoke() }
    }

    suspend fun hasMember(conferenceId: String, userId: String): RTCPMeetingsClientResult<Boolean> = runCatching {
        // Here the IO work runs inside runCatching, so unlike the writes, an exception from the
        // lookup comes back as a failed result rather than being thrown.
        withContext(Dispatchers.IO) { FetchMemberCoroutine(this@ConferenceStore, conferenceId, userId)() }
    }.toRTCPMeetingsClientResult()

    fun fetchGlobalPinMembers(conferenceId: String): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>> = runCatching {
        // GlobalPinMembersQuery runs on the driver obtained from participantQueries, while the
        // mapper is built over globalPinQueries; both come from the same database. The cast throws
        // ClassCastException if the mapper returns anything else.
        val mapper = GlobalPinMembersRowMapper(GlobalPinMemberFactory, globalPinQueries)
        GlobalPinMembersQuery(
            MeetingsMemberQueries.driverFrom(participantQueries),
            conferenceId
        ) { mapper(it) as RTCPMeetingsMember }
            .asFlow()
            .mapToList(Dispatchers.IO)

    }.toRTCPMeetingsClientResult()

    fun fetchUserMember(conferenceId: String, userId: String): RTCPMeetingsClientResult<Flow<RTCPMeetingsMember?>> =
        runCatching {
            val mapper = MeetingMemberByIdRowMapper(MemberCreator, participantQueries)
            // mapToOneOrNull emits null whenever the query returns no row, and a member again once
            // a row appears.
            MeetingMemberByIdQuery(
                participantQueries,
                conferenceId,
                userId
            ) { mapper(it) as RTCPMeetingsMember }.asFlow()
                .mapToOneOrNull(Dispatchers.IO)
        }.toRTCPMeetingsClientResult()

    fun fetchStageMembers(conferenceId: String, limit: Int): RTCPMeetingsClientResult<Flow<List<RTCPMeetingsMember>>> = runCatching {
        val mapper = StageMembersRowMapper(MemberFactoryLambda.INSTANCE, participantQueries)
        // limit is widened to Long because SQLDelight binds integer parameters as Long; a limit of
        // 6 is passed as 6L.
        StageMembersQuery(
            participantQueries,
            conferenceId,
            limit.toLong()
        ) { mapper(it) as RTCPMeetingsMember }
            .asFlow()
            .mapToList(Dispatchers.IO)
    }.toRTCPMeetingsClientResult()

    fun observeUserState(
        messageTime: Long,
        conferenceId: String,
        userId: String
    ): RTCPMeetingsClientResult<Flow<Boolean>> = runCatching {
        // Unlike the other reads, this flow emits the query objects themselves. flowOn moves the
        // upstream work onto Dispatchers.IO, and ExistsQueryFlowForwarder runs each one and emits whether it
        // returned 1.
        val flow = RingLogValidityQuery(
            ringLogQueries,
            messageTime,
            conferenceId,
            userId
        ) { cursor -> cursor.getLong(0)!! }
            .asFlow()
            .flowOn(Dispatchers.IO)
        @Suppress("UNCHECKED_CAST")
        (ExistsQueryFlowForwarder(flow) as Flow<Boolean>)
    }.toRTCPMeetingsClientResult()

    suspend fun saveSpeakRequests(conferenceId: String, userIds: List<String>) {
        withContext(Dispatchers.IO, SpeakRequestInsertLambda(this, conferenceId, userIds))
    }

    suspend fun saveEvents(conferenceId: String, tokens: List<String>) {
        withContext(Dispatchers.IO, DeleteSpeakRequestsCoroutine(this, conferenceId, tokens))
    }

    suspend fun saveSpotLightMembers(conferenceId: String, userIds: List<String>) {
        withContext(Dispatchers.IO) { saveSpotLightMembersCoroutine(this@ConferenceStore, userIds, conferenceId) }
    }

    /** Writes whether the member's camera is on, in one transaction. */
    suspend fun updateIsVideoEnabled(enabled: Boolean, userId: String, conferenceId: String) {
        // Inside the transaction block, this is the transaction scope, passed to the task's
        // invoke; this@ConferenceStore gives the task the store.
        withContext(Dispatchers.IO) { participantQueries.transaction { SetVideoEnabledTransaction(this@ConferenceStore, enabled, conferenceId, userId)(this) } }
    }

    suspend fun removeSpotLightMember(conferenceId: String, userId: String) {
        withContext(Dispatchers.IO) { RemoveSpotLightMemberCoroutine(this@ConferenceStore, conferenceId, userId).run() }
    }

    /**
     * Writes the member's row of its view type (a screen-share row beside the user's own one)
     * anew, with the given audio weight, stage position, grid page, join times and pin order.
     */
    suspend fun updateMember(
        conferenceId: String, member: RTCPMeetingsMember, audioWeight: Int, stagePosition: Int,
        gridPageNumber: Int?, firstJoinedTime: Long?, joinedTime: Long?, pinnedSeq: Int?
    ) = withContext(Dispatchers.IO) {
        // Passing the task as the body makes its steps commit or roll back together, and listeners
        // of the member queries are notified once the transaction ends.
        participantQueries.transaction(
            body = InsertOrReplaceMemberTransaction(
                this@ConferenceStore, conferenceId, member, audioWeight, stagePosition, gridPageNumber, firstJoinedTime, joinedTime, pinnedSeq
            )
        )
    }

    /** A view of the member ended (its screen share): the member's row of that view type goes. */
    fun deleteMemberView(conferenceId: String, userId: String, viewType: ViewType) =
        participantQueries.deleteMember(conferenceId, userId, viewType)

    suspend fun removeConference(conferenceId: String) {
        withContext(Dispatchers.IO) { deleteMembers(conferenceId) }
    }

    /** Records this user's own request of the given type in the conference, replacing an earlier one. */
    suspend fun replaceRequestTransaction(conferenceId: String, userId: String, requestType: RequestType) {
        withContext(Dispatchers.IO, ReplaceRequestTransactionLambda(this, conferenceId, userId, requestType))
    }

    /** The conference's waiting requests are all approved, in one transaction. */
    suspend fun onAllJoinRequestsApproved(conferenceId: String) {
        // Even this single statement runs in a transaction: SQLDelight notifies the
        // waiting-request listeners when it commits, and rolls it back if the statement fails.
        withContext(Dispatchers.IO) { waitingRequestQueries.transaction { waitingRequestQueries.approveAllWaiting(conferenceId) } }
    }

    /**
     * The video streams the data channel reported: each user shows the stream at the same index on
     * grid page 1, and the other users' grid positions are cleared.
     */
    suspend fun saveGridStreams(conferenceId: String, streamIds: List<String>?, userIds: List<String>?) {
        // Null lists count as empty, and zip stops at the shorter list: streamIds [s1, s2, s3]
        // with userIds [u1, u2] give {s1=u1, s2=u2}, and s3 is dropped. A repeated stream id keeps
        // the user from its last occurrence.
        val streams = streamIds.orEmpty().zip(userIds.orEmpty()).toMap()
        withContext(Dispatchers.IO) { SetGridPositionsTask(this@ConferenceStore, conferenceId, streams, 1, emptyList())() }
    }

    /**
     * Writes a member who joined, with the server's join times: the member's row is updated when
     * there is one (and stops ringing), else a new row is inserted.
     */
    suspend fun insertMemberTransaction(confId: String, member: RTCPMeetingsMember, firstJoinedTime: Long?, joinedTime: Long?) {
        // Unlike updateMember, this passes fixed values in the slots after member; only the two
        // join times come from the caller.
        withContext(Dispatchers.IO) { MemberUpsertTask(this@ConferenceStore, confId, member, 9999, 0, null, firstJoinedTime, joinedTime, 0).run() }
    }

    /** The members leave the conference's member lists and counts, as users in the waiting room do. */
    suspend fun replaceRows(conferenceId: String, userIds: List<String>) = ReplaceRowsSuspendLambda(this, conferenceId, userIds)()

    /**
     * This call and the others below that have no withContext run their task in the caller's
     * coroutine context; muteAllExcept is not suspend and runs on the calling thread.
     */
    suspend fun saveViewType(conferenceId: String, userId: String, viewType: ViewType) =
        SaveViewTypeCoroutine(this, conferenceId, userId, viewType).run()

    /** The member leaves the conference's spotlight. */
    suspend fun removeFromSpotLight(conferenceId: String, userId: String) = RemoveFromSpotLightTask(this, conferenceId, userId)()

    suspend fun updateMemberRole(role: MemberRole, conferenceId: String, userId: String) =
        UpdateMemberRoleTransaction(this, role, conferenceId, userId)()

    /** The audio of every member of the conference but the given ones goes off. */
    fun muteAllExcept(conferenceId: String, userIds: List<String>) = DisableAudioExceptTask(this, conferenceId, userIds).run()
}
