package com.lannotix.fortpaymentsdk.domain.model

/**
 * What a use case emits: Loading first, then the server's response or the error that stopped it.
 */
sealed class Result {
    data class Success(val response: SdkResponse) : Result()
    data class Failure(val throwable: Throwable) : Result()
    object Loading : Result()
}
