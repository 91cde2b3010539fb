/*
 * Runs the join flow for one meeting as the body of a coroutine producer. It validates the meeting
 * through the owner's API and, on success, fills the owner's shared state with the returned
 * configuration, tokens and domain data. It then builds the media connections, swaps in a session
 * logger and connects. After a successful connect it sends the conference id into the channel and
 * suspends until the channel closes. Nearly everything is written into the ConferenceController
 * passed in as owner, so the order matters: configurations come before the connections and the
 * layout, and the token store is filled before connect.
 */
package com.zoho

import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsConfigurations
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPWMSConfiguration
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Holds the join parameters fixed at construction; produce reads them and writes all derived state
 * into owner.
 */
internal class ConferenceConnectProducer(
    private val owner: ConferenceController,
    private val meetingId: String,
    private val callKey: String,
    private val accessCode: String,
    private val deviceId: String,
    private val isCustomDomain: Boolean,
    private val clientVersion: String,
    private val isConnectionEnabled: Boolean,
    private val wmsConfiguration: RTCPWMSConfiguration?,
    private val ipLookupEnabled: Boolean,
) {
    /**
     * Sends at most one value, the conference id, and otherwise ends by throwing
     * RTCPMeetingsClientException on a failed validation or a failed connect.
     */
    suspend fun produce(producer: ProducerScope<String>) {
        // Opens the VALIDATE_API timing at category and sub-category level; the sub-category end
        // is punched just before connect.
        punch(
            TimeLogCategory.INITIATE,
            TimeLogStep.VALIDATE_API,
            TimeLogSubCategory.CATEGORY_START,
            getTimeMillis()
        )
        punch(
            TimeLogCategory.INITIATE,
            TimeLogStep.VALIDATE_API,
            TimeLogSubCategory.SUB_CATEGORY_START,
            getTimeMillis()
        )

        // Validation progress is stamped with the owner's server time; COMPLETED follows on
        // success and reportFailure on error.
        RtcpAnalytics.reportMessage(
            owner.getServerTimeMillis(),
            SubCategory.VALIDATE,
            LogLevel.INITIATED
        )

        // Cleanup runs before the state is marked INITIATED, so anything left from an earlier
        // session is cleared before the new one starts.
        owner.runCleanupSteps()
        owner.state.setState(RTCPMeetingsState.INITIATED)

        // Failure comes back as a result value rather than an exception and is checked with
        // isSuccess below.
        val geoResult = owner.api.getClientTokenAfterValidation(
            meetingId,
            callKey,
            accessCode,
            deviceId
        ).toClientResult<MeetingSessionInfo>()

        if (geoResult.isSuccess()) {
            // A successful result is taken to carry data; a null here throws before any state is
            // written.
            val response = geoResult.data!!
            RtcpAnalytics.reportMessage(
                owner.getServerTimeMillis(),
                SubCategory.VALIDATE,
                LogLevel.COMPLETED
            )

            // `user?.userId!!` throws when user or its id is null, and that non-null check lets
            // the following `response.user` reads compile without safe calls.
            owner.state.configurations = RTCPMeetingsConfigurations(
                response.user?.userId!!,
                response.user.displayName,
                response.conferenceACL,
                response.user.aclName,
                response.user.aclValue,
                response.user.skipWaitingRoom,
                response.recordingEnabled
            )

            owner.state.configurations?.setServerDiffTime(response.time)
            // A non-null process-wide override replaces isDefaultGridViewEnabled in a copy of the
            // server settings. For example, server false with override true gives grid. When the
            // server sends no globalSettings, the copy is null and the override is lost.
            val defaultGridViewEnabled = RTCPMeetingsClient.isDefaultGridEnabled
            if (defaultGridViewEnabled != null) {
                owner.state.configurations?.let { config ->
                    config.setGlobalSettings(response.globalSettings?.copy(isDefaultGridViewEnabled = defaultGridViewEnabled))
                }
            } else {
                owner.state.configurations?.setGlobalSettings(response.globalSettings)
            }
            owner.state.configurations?.setUIPreferences(response.uiPreference)

            // The meeting's connection completes on its audio, not waiting for a video downstream: a
            // conference whose ACL restricts video (an audio call) opens none (JoinVideoAction).
            owner.mediaManager.onAudioEvent = { true }
            // Video counts for every non-silent member; for a silent member it counts only when
            // conference video is restricted.
            owner.mediaManager.onVideoEvent = { !owner.isSilentMember() || owner.isConferenceVideoRestricted() }
            MemberRole.setUserRoles(response.userRoles)

            // Stats handling exists only when the response carries clientStats. Otherwise
            // mediaHandle is null, every connection below gets a null listener, and the dispatcher
            // assignment further down is skipped. confId, statsInterval and statsMaxSize must be
            // present, or `!!` throws.
            owner.mediaHandle = response.clientStats?.let { stats ->
                ConnectionStateHandler(
                    response.confId!!,
                    response.user.userId,
                    stats.statsInterval!!,
                    stats.statsMaxSize!!,
                    LayoutModeProvider(owner),
                    MapDefaultSupplier(owner),
                    MemberMuteCallback(owner),
                    ConferenceConfigGetter(owner),
                    StateProviderLambda(owner),
                    ServerTimeFunction(owner),
                )
            }

            // The device's network, as the system reports it, goes into the flag the connections'
            // reconnects wait for.
            owner.connectionTracker = NetworkStateHolder()
            // Launched in the owner's scope, so the collector outlives this call and is not
            // cancelled when the producer closes.
            owner.scope.launch { SessionStateCollector(owner).collect() }

            // The same two checks are shared by every connection below
            val webSocketConnected = HasActiveSessionCheck(owner)
            val isNetworkAvailable = FlagValueProvider(owner)

            // The three CallConnections differ only in mode (audio, video, screen share) and share
            // one scope, clock, listener and the two checks.
            owner.mediaManager.audioChannel =
                CallConnection(
                    coroutineScope = owner.mediaManager.scope,
                    mediaConnectionMode = ConnectionMode.MEDIA_AUDIO,
                    statusListener = owner.mediaHandle,
                    getTimeMillis = owner.mediaManager.clockMillis,
                    isWebSocketConnected = webSocketConnected,
                    isNetworkAvailable = isNetworkAvailable
                )

            owner.mediaManager.videoChannel =
                CallConnection(
                    coroutineScope = owner.mediaManager.scope,
                    mediaConnectionMode = ConnectionMode.MEDIA_VIDEO,
                    statusListener = owner.mediaHandle,
                    getTimeMillis = owner.mediaManager.clockMillis,
                    isWebSocketConnected = webSocketConnected,
                    isNetworkAvailable = isNetworkAvailable
                )

            owner.mediaManager.screenChannel =
                CallConnection(
                    coroutineScope = owner.mediaManager.scope,
                    mediaConnectionMode = ConnectionMode.MEDIA_SCREEN_SHARE,
                    statusListener = owner.mediaHandle,
                    getTimeMillis = owner.mediaManager.clockMillis,
                    isWebSocketConnected = webSocketConnected,
                    isNetworkAvailable = isNetworkAvailable
                )

            // The downstream connections mirror the three call connections mode for mode and
            // report to the same mediaHandle.
            owner.mediaManager.audioSession =
                DownStreamConnection(
                    coroutineScope = owner.mediaManager.scope,
                    mediaConnectionMode = MediaConnectionMode.AUDIO,
                    statsReporter = owner.mediaHandle,
                    getTimeMillis = owner.mediaManager.clockMillis,
                    webSocketConnected = webSocketConnected,
                    isNetworkAvailable = isNetworkAvailable
                )

            owner.mediaManager.streamSession =
                DownStreamConnection(
                    coroutineScope = owner.mediaManager.scope,
                    mediaConnectionMode = MediaConnectionMode.VIDEO,
                    statsReporter = owner.mediaHandle,
                    getTimeMillis = owner.mediaManager.clockMillis,
                    webSocketConnected = webSocketConnected,
                    isNetworkAvailable = isNetworkAvailable
                )

            owner.mediaManager.secondarySession =
                DownStreamConnection(
                    coroutineScope = owner.mediaManager.scope,
                    mediaConnectionMode = MediaConnectionMode.SCREEN_SHARE,
                    statsReporter = owner.mediaHandle,
                    getTimeMillis = owner.mediaManager.clockMillis,
                    webSocketConnected = webSocketConnected,
                    isNetworkAvailable = isNetworkAvailable
                )

            // Gets the same scope, clock and checks as the other connections but no stats
            // listener.
            owner.mediaManager.mediaSession = WebRtcConnectionManager(
                coroutineScope = owner.mediaManager.scope,
                getTimeMillis = owner.mediaManager.clockMillis,
                webSocketConnected = webSocketConnected,
                isNetworkAvailable = isNetworkAvailable
            )

            val tokenUserId = response.user.userId
            val clientAccessToken = response.clientAccessToken!!
            DebugLogger.debug(message = " ClientAccessTokenImpl set userId $tokenUserId")
            // The token store is process-wide: isTokenReady is cleared before the maps are written
            // and set again once the access token for this user is stored.
            ClientAccessToken.refreshJob = null
            ClientAccessToken.isTokenReady = false
            // An empty callKey is not stored, so one saved earlier for the same userId stays in
            // place.
            if (callKey.isNotEmpty()) {
                ClientAccessToken.callKeys[tokenUserId] = callKey
            }
            ClientAccessToken.accessTokens[tokenUserId] = clientAccessToken
            ClientAccessToken.isTokenReady = true
            ClientAccessToken.activeAccessTokens[tokenUserId] = clientAccessToken
            // No refresh token is kept; refreshes go through refreshTokenAPI below instead.
            ClientAccessToken.refreshTokens[tokenUserId] = null
            ClientAccessToken.clientId = ""
            ClientAccessToken.clientSecret = ""
            ClientAccessToken.redirectUri = ""
            ClientAccessToken.grantType = "refresh_token"
            // The lambda's first argument is the userId. It re-requests a token with that user's
            // stored access token and callKey and unwraps the result as non-null.
            ClientAccessToken.refreshTokenAPI = {
                owner.updateClientToken(it[0], ClientAccessToken.accessTokens[it[0]], ClientAccessToken.callKeys[it[0]]).map<SerializableRecord> { token -> token!! }
            }

            // confId is read back for the ip lookup and as the value sent to the channel.
            owner.state.confId = response.confId
            if (isCustomDomain) {
                // Splits the base URL into its subdomain and domain parts
                val (subdomain, domain) = Regex("^(?:https?://)?(?:([^./]+)\\.)?([^./]+(?:\\.[^./]+)+)(?:/.*)?$")
                    .find(owner.baseUrl)?.destructured
                    ?: throw RTCPMeetingsClientException("Unable to extract subdomain & domain, Invalid URL! either replace the baseUrl or set isCustomDomain as false")
                owner.state.clientId = subdomain.takeIf { it.isNotBlank() } ?: throw RTCPMeetingsClientException(
                    "Unable to extract subdomain, Invalid URL! either replace the baseUrl or set isCustomDomain as false"
                )
                owner.state.streamId = domain.takeIf { it.isNotBlank() } ?: throw RTCPMeetingsClientException(
                    "Unable to extract domain, Invalid URL! either replace the baseUrl or set isCustomDomain as false"
                )
            } else {
                // Without a custom domain the server-supplied WMS subdomain and domain are used as
                // given.
                owner.state.clientId = response.wmsSubDomain
                owner.state.streamId = response.wmsDomain
            }
            owner.state.pageNumber = response.maxActiveSpeakerCount
            // lastError holds the client version here, and the ip lookup below reads it back as
            // that version.
            owner.state.lastError = clientVersion
            owner.state.reconnecting = isConnectionEnabled
            // A supplied WMS configuration is kept with the custom-domain flag copied in, and no
            // ConferenceState is built. Without one, a ConferenceState is built only when
            // connections are enabled.
            if (wmsConfiguration != null) {
                owner.wmsConfiguration = wmsConfiguration.copy(isCustomDomain = isCustomDomain)
            } else {
                runCatching {
                    if (isConnectionEnabled) {
                        owner.session = ConferenceState(
                            owner.state.configurations?.userId ?: throw RTCPMeetingsClientException("User id is missing!"),
                            CallbackAdapter(owner), owner.state.fetchUserToken(), isCustomDomain, { owner.state.isFlag(FLAG_NETWORK_AVAILABLE) }
                        )
                    }
                }.toRTCPMeetingsClientResult()
            }

            // The first layout follows the possibly overridden grid setting: GRID when it is true,
            // STAGE when it is false or absent.
            owner.state.mutableMeetingLayout.tryEmit(
                if (owner.state.configurations?.globalSettings?.isDefaultGridViewEnabled == true) {
                    MeetingLayout.GRID
                } else {
                    MeetingLayout.STAGE
                }
            )

            // The layout is read when each stream event fires, not captured now.
            owner.mediaManager.onStreamEvent = { owner.meetingLayout() }
            owner.mediaManager.setListener(EmitAudioStateLambda(owner))
            // Only the last entry of each stats batch is handled, and an empty batch is ignored.
            // With the host's WMS the stats go out as its rtcpclientstats message.
            val wmsStats = owner.wmsConfiguration?.let { WmsStatsLambda(owner, response) }
            // With a WMS configuration the stats go to the WMS lambda; otherwise they go to
            // owner.handleMediaStats.
            owner.mediaHandle?.dispatcher = { stats ->
                wmsStats?.invoke(stats) ?: owner.handleMediaStats(stats)
            }

            // A session id replaces the analytics reporter. The old reporter's flush is launched
            // on its own scope and not awaited, so the new SessionLogger takes over at once.
            response.sessionId?.let {
                owner.api.meetingsApiHandler.sessionId = it
                val loggerTimerProvider = owner::getServerTimeMillis
                val loggerSessionId = it
                val loggerSender = SendClientLogsLambda(owner)
                RtcpAnalytics.reporter?.let { previous ->
                    previous.scope.launch(previous.dispatcher) {
                        previous.flushLogs()
                    }
                }
                RtcpAnalytics.reporter = null
                RtcpAnalytics.reporter = SessionLogger(loggerSessionId, loggerTimerProvider, loggerSender)
            }

            punch(
                TimeLogCategory.INITIATE,
                TimeLogStep.VALIDATE_API,
                TimeLogSubCategory.SUB_CATEGORY_END,
                getTimeMillis()
            )

            // Connect runs on the IO dispatcher, and produce suspends until it returns.
            val connectResult = withContext(Dispatchers.IO) {
                owner.connect()
            }
            // Participant details are fetched before the conference id is sent, so the consumer
            // receives the id after that fetch has returned.
            if (connectResult.isSuccess()) {
                owner.fetchParticipantDetails()
                // Fetch ip data
                if (ipLookupEnabled) {
                    // The lookup is skipped when no version was stored.
                    owner.state.lastError?.let { version ->
                        owner.api.ipDetails(owner.state.confId!!, version)
                    }
                }
                // trySend does not suspend; a missing conference id throws instead of sending.
                producer.trySend(
                    owner.state.confId
                        ?: throw RTCPMeetingsClientException("Conference id is missing!")
                )
            }

            // A failed connect is thrown with the error's string form, so nothing is sent and
            // awaitClose is never reached.
            if (!connectResult.isSuccess()) throw RTCPMeetingsClientException(
                (connectResult.error as RTCPMeetingsClientResult.Error).toString()
            )
            // Keeps the producer open until the channel is closed or the coroutine is cancelled.
            producer.awaitClose()
        }

        // Reached only when validation fails: the failure is reported with server time and then
        // thrown.
        if (!geoResult.isSuccess()) {
            val error = geoResult.error as RTCPMeetingsClientResult.Error
            RtcpAnalytics.reportFailure(owner.getServerTimeMillis(), SubCategory.VALIDATE, error)
            throw RTCPMeetingsClientException(error.toString())
        }
    }
}
