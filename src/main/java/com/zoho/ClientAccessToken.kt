package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Job

object ClientAccessToken {
    var useAccessor: Boolean = false
    internal var onRefresh: ((token: String) -> Unit)? = null
    lateinit var clientId: String
    lateinit var clientSecret:  String
    lateinit var redirectUri: String
    lateinit var grantType: String
    suspend fun refreshToken(
        accountsServer: String,
        refreshToken: String,
        scope: String
    )
    {
        // The lock serialises refreshes, so concurrent callers do not interleave map writes. A
        // waiting caller still makes its own API call.
        refreshLock.withLock {
            // The array is positional: server, refresh token, scope, clientId, clientSecret,
            // redirectUri, grantType. The function and the lateinit fields must be set before the
            // first call.
            val tokenResponse = refreshTokenAPI(
                arrayOf(
                    accountsServer,
                    refreshToken,
                    scope,
                    clientId,
                    clientSecret,
                    redirectUri,
                    grantType
                )
            )
            if (tokenResponse.isSuccess()) {
                accessTokens[accountsServer] = tokenResponse.data!!.getLabel()
                if (useAccessor) {
                    refreshTokens[accountsServer] = tokenResponse.data!!.label
                } else {
                    refreshTokens[accountsServer] = tokenResponse.data!!.label
                }

                // Expiry is kept as an absolute time in milliseconds
                tokenResponse.data!!.timestamp
                    ?.let {
                        // The timestamp is treated as a duration from now. For example, 3600000
                        // received at time T stores T + 3600000. A null timestamp leaves the
                        // earlier expiry in place.
                        expiryTimes[accountsServer] = it + getTimeMillis()
                    }
            }
            if (tokenResponse.isSuccess().not()) {
                // On failure the maps stay untouched and the error is rethrown with its message
                // and cause.
                val error = tokenResponse.error as RTCPMeetingsClientResult.Error
                throw WrappedException(error.message, error.cause)
            }
        }
    }

    lateinit var refreshTokenAPI: suspend (Array<String>) -> RTCPMeetingsClientResult<SerializableRecord>

    internal val accessTokens = hashMapOf<String, String>()

    internal val refreshTokens = hashMapOf<String, String?>()

    /** The call key each user validated with; a token refresh sends it again. */
    internal val callKeys = hashMapOf<String, String>()

    /** The token each user's session uses now. */
    internal val activeAccessTokens = hashMapOf<String, String>()

    /** False while a user's tokens are being replaced. */
    @Volatile
    internal var isTokenReady = false

    /** A refresh under way, if any. */
    internal var refreshJob: Job? = null

    internal val expiryTimes = hashMapOf<String, Long>()

    private val refreshLock = Mutex()

    val tokenCache =  hashMapOf<String, String>()

    public fun forceUpdate(token: String) {
        DebugLogger.debug(message ="ClientAccessTokenImpl forceUpdate")
        // This blocks the calling thread until onRefresh returns, and does nothing when onRefresh
        // is null.
        runBlocking(Dispatchers.IO) {
            onRefresh?.invoke(token)
        }
    }

    /**
     * Told of a failed refresh when a token is read; the reader then gets an empty token.
     */
    internal var fetchAccessTokenFailure: ((WrappedException) -> Unit)? = null

    /**
     * Refreshes the access token kept for the user, with the refresh token kept for the same user.
     */
    suspend fun fetchAccessToken(userId: String?) {
        val key = userId ?: return
        refreshToken(key, refreshTokens[key] ?: "", "")
    }
}
