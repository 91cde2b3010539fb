package com.zoho.livechat.android.modules.jwt.domain.entities

/**
 * A signed-in visitor: their id and the token that proves it.
 */
data class SalesIQAuth(
    val userId: String?,
    val token: String?,
)
