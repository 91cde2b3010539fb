package com.lannotix.fortpaymentsdk.domain.model

/**
 * What a screen shows: a successful item, a failed response (server refusal or converted error)
 * or loading.
 */
sealed class ResponseState<out T> {
    data class Success<out T>(val item: T) : ResponseState<T>()
    data class Failure(val response: SdkResponse) : ResponseState<Nothing>()
    object Loading : ResponseState<Nothing>()
}
