package com.zoho.zsiqavlibrary.ui.main

/**
 * Same tag the handlers above pass as a literal, so their log entries group together.
 */
private const val TAG = "MainViewModel"
