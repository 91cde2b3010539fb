package com.norbedor.mornimessagecenter.data.model

/**
 * State of the message list's loads: INITIAL_* for the first page, the others for later pages.
 */
enum class NorbedorApiStatus {
    INITIAL_LOADING,
    INITIAL_SUCCESS,
    INITIAL_ERROR,
    INITIAL_NO_INTERNET,
    EMPTY_DATA,
    LOADING,
    SUCCESS,
    ERROR,
    NO_INTERNET,
    UN_AUTHORIZED
}
