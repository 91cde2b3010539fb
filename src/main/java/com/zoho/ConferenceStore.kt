package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Every query holder below comes from the one database built on the single driver created here.
 */
internal class ConferenceStore(
    meetingsDatabaseDriverFactory: MeetingsDatabaseDriverFactory,
    getTimeMillis: ServerTimeMillisLambda
) {

    /**
     * Server-adjusted clock for code holding this store; the store only keeps it.
     */
    val timeMillisProvider: () -> Long = getTimeMillis

    val participantQueries: MeetingsMemberQueries
    val conferenceQueries: WaitingRequestMemberQueries
    val roleQueries: SpeakRequestQueries
    val hostQueries: SpotLightMemberQueries
    val userQueries: MeetingPinMemberQueries
    val eventQueries: MeetingsRingLogQueries
    val tokenQueries: ShareRequestMemberQueries

    init {
        val driver = meetingsDatabaseDriverFactory.createDriver()
        // These adapters are handed to the database so enum and request-type columns are written
        // and read in the same encoded form.
        val enumAdapters =
            EnumColumnAdapters(
                ViewTypeColumnAdapter(),
                MemberTypeColumnAdapter(),
                MemberRoleColumnAdapter()
            )
        val requestTypeAdapters = RequestTypeAdapters(RequestTypeAdapter())
        val requestTypeAdapterHolder = RequestTypeAdapterHolder(RequestTypeColumnAdapter())
        val database =
            SqlQueriesFactory.create(driver, enumAdapters, requestTypeAdapterHolder, requestTypeAdapters)

        participantQueries = database.meetingsMemberQueries
        conferenceQueries = database.waitingRequestQueries
        roleQueries = database.metadataQueries
        hostQueries = database.meetingsMemberViewQueries
        userQueries = database.meetingsQueries
        eventQueries = database.cacheQueries
        tokenQueries = database.shareRequestQueries
    }

    /**
     * Every write switches to Dispatchers.IO, so callers on any dispatcher can suspend while the
     * blocking database work runs.
     */
    suspend fun saveMembers(conferenceId: String, memberIds: List<String>) {
        withContext(Dispatchers.IO, SaveMembersCoroutine(this, conferenceId, memberIds))
    }

    suspend fun saveParticipants(conferenceId: String, participants: List<Member>) {
        withContext(Dispatchers.IO, TransactionLambda(this, conferenceId, participants))
    }

    suspend fun saveRoles(conferenceId: String, admins: List<SecondaryAdminRole>) {
        withContext(Dispatchers.IO, ReplaceItemsTransaction(this, conferenceId, admins))
    }

    suspend fun saveInvitees(conferenceId: String, invitees: List<InviteUserId>) {
        withContext(Dispatchers.IO, InsertItemsLambda(this, conferenceId, invitees))
    }

    suspend fun saveHosts(conferenceId: String, hosts: List<WaitingRequestHostWrapper>) {
        withContext(Dispatchers.IO, ReplaceShareRequestMembersLambda(this, conferenceId, hosts))
    }

    suspend fun deleteConference(conferenceId: String) {
        withContext(Dispatchers.IO, TransactionLauncher(
            this,
            conferenceId
        )
        )
    }

    /**
     * runCatching wraps only building the flow. Errors raised later, while the flow is collected,
     * reach the collector and are not turned into a failure result.
     */
    fun fetchMembersList(conferenceId: String): RTCPMeetingsClientResult = runCatching {
        GridMembersQuery(
            participantQueries,
            conferenceId,
            MemberRowMapper(MemberFromArgs22, participantQueries)
        ).asFlow()
            .mapToList(Dispatchers.IO)
    }.toRTCPMeetingsClientResult()

    fun fetchParticipants(conferenceId: String): RTCPMeetingsClientResult = runCatching {
        SecondaryAdminUserIdsQuery(
            participantQueries,
            conferenceId,
            SecondaryAdminRowMapper
        ).asFlow()
            .mapToList(Dispatchers.IO)
    }.toRTCPMeetingsClientResult()

    fun fetchRoles(conferenceId: String): RTCPMeetingsClientResult = runCatching {
        SpotLightMembersListQuery(hostQueries, conferenceId, CursorMapper(MemberFromArray, hostQueries))
            .asFlow()
            .mapToList(Dispatchers.IO)
    }.toRTCPMeetingsClientResult()

    /**
     * mapToOne needs the query to return a row on every emission. Unlike fetchUserMember, a
     * missing row is not mapped to null.
     */
    fun fetchConference(conferenceId: String): RTCPMeetingsClientResult = runCatching {
        IsMembersAvailableQuery(
            hostQueries,
            conferenceId,
            BooleanCursorMapper3
        ).asFlow()
            .mapToOne(Dispatchers.IO)
    }.toRTCPMeetingsClientResult()

    suspend fun saveRequests(
        requestType: RequestType,
        conferenceId: String,
        requestItems: List<WaitingRequestWRequester>
    ) {
        withContext(
            Dispatchers.IO,
            SaveRequestTransaction3(
                this,
                requestItems,
                conferenceId,
                requestType
            )
        )
    }

    suspend fun updateTitle(conferenceId: String, title: String) {
        withContext(Dispatchers.IO, SaveEntryCoroutine(this, conferenceId, title))
    }

    suspend fun saveRequestList(requestType: RequestType, conferenceId: String, sources: List<SpeakRequestSource>) {
        withContext(Dispatchers.IO, SaveRequestCoroutine(this, sources, conferenceId, requestType))
    }

    /**
     * Here the whole read runs inside runCatching, so a thrown database error becomes a failure
     * result.
     */
    suspend fun hasMember(conferenceId: String, userId: String): RTCPMeetingsClientResult = runCatching {
        withContext(Dispatchers.IO, FetchMemberCoroutine(this, conferenceId, userId))
    }.toRTCPMeetingsClientResult()

    fun fetchConferenceById(conferenceId: String): RTCPMeetingsClientResult = runCatching {
        GlobalPinMembersQuery(
            userQueries,
            conferenceId,
            CursorMapper2(MemberFactory2, userQueries)
        )
            .asFlow()
            .mapToList(Dispatchers.IO)

    }.toRTCPMeetingsClientResult()

    fun fetchUserMember(conferenceId: String, userId: String): RTCPMeetingsClientResult =
        runCatching {
            // mapToOneOrNull emits null when no row matches this conference and user.
            MeetingMemberByIdQuery(
                participantQueries,
                conferenceId,
                userId,
                MeetingsMemberRowMapper(MemberFactory, participantQueries)
            ).asFlow()
                .mapToOneOrNull(Dispatchers.IO)
        }.toRTCPMeetingsClientResult()

    /**
     * limit is passed to the query unchanged and caps the number of rows in each emitted list.
     */
    fun fetchMembersPage(conferenceId: String, limit: Int): RTCPMeetingsClientResult = runCatching {
        StageMembersQuery(
            participantQueries,
            conferenceId,
            limit,
            StageMemberRowMapper(MemberFactoryLambda, participantQueries)
        )
            .asFlow()
            .mapToList(Dispatchers.IO)
    }.toRTCPMeetingsClientResult()

    fun observeUserState(
        messageTime: Long,
        conferenceId: String,
        userId: String
    ): RTCPMeetingsClientResult = runCatching {
        // Unlike the other reads, this flow emits the query objects themselves. flowOn moves the
        // upstream work onto Dispatchers.IO, and RingLogQueryFlow handles running each one.
        val flow = RingLogValidityQuery(
            eventQueries,
            messageTime,
            conferenceId,
            userId,
            RingLogMapper
        )
            .asFlow()
            .flowOn(Dispatchers.IO)
        RingLogQueryFlow(flow)
    }.toRTCPMeetingsClientResult()

    suspend fun saveLogs(conferenceId: String, logs: List<RingLogAction>) {
        withContext(Dispatchers.IO, SpeakRequestInsertLambda(this, conferenceId, logs))
    }

    suspend fun saveEvents(conferenceId: String, tokens: List<ShareRequestIpToken>) {
        withContext(Dispatchers.IO, ReplaceMembersTransaction4(this, conferenceId, tokens))
    }

    suspend fun saveTokens(conferenceId: String, events: List<ShareRequestIceToken>) {
        withContext(Dispatchers.IO, ReplaceRowsCoroutine(this, conferenceId, events))
    }

    suspend fun updateUserStatus(conferenceId: String, userId: String) {
        withContext(Dispatchers.IO, MeetingDbDeleteCoroutine(this, conferenceId, userId))
    }

    suspend fun removeConference(conferenceId: String) {
        withContext(Dispatchers.IO, DeleteMembersCoroutine(this, conferenceId))
    }
}
