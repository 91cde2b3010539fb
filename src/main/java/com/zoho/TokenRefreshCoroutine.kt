/*
 * Refreshes the token for userId using its stored refresh token and any cached token (else ""),
 * throwing WrappedException when either is missing.
 */
package com.zoho

internal suspend inline fun refreshUserToken(userId: String?) {
    val refreshToken =
        ClientAccessToken.refreshTokens[userId] ?: throw WrappedException(
            "Refresh token is null! Check whether you called set() function.", null
        )

    ClientAccessToken.refreshToken(
        userId ?: throw WrappedException("User id is missing!", null),
        refreshToken,
        ClientAccessToken.tokenCache[userId] ?: ""
    )
}
