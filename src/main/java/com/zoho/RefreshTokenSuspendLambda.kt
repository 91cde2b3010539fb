package com.zoho

/**
 * Suspend wrapper for [ClientAccessToken.refreshToken] that fetches the refresh token from
 * [ClientAccessToken.refreshTokens] and current token from [ClientAccessToken.tokenCache].
 * Throws [WrappedException] if the refresh token was never set with [ClientAccessToken.set]
 * or if the user id is missing.
 */
internal class RefreshTokenSuspendLambda(
    private val userId: String?
) {
    /**
     * A missing refresh token is checked before the user id, and a missing cached access token is
     * passed on as an empty string.
     */
    suspend operator fun invoke() {
        val refreshToken = ClientAccessToken.refreshTokens[userId]
            ?: throw WrappedException("Refresh token is null! Check whether you called set() function.", null)
        if (userId == null) {
            throw WrappedException("User id is missing!", null)
        }
        val currentAccessToken = ClientAccessToken.tokenCache[userId].orEmpty()
        ClientAccessToken.refreshToken(
            main = ClientAccessToken.instance,
            remoteUserId = userId,
            refreshToken = refreshToken,
            currentAccessToken = currentAccessToken
        )
    }
}
