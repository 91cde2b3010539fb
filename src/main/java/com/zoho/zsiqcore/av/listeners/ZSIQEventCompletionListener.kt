package com.zoho.zsiqcore.av.listeners

/**
 * Receives the outcome of an event the host was asked to handle.
 */
public interface ZSIQEventCompletionListener<T> {
    public fun onResult(result: T, error: String? = null)
}
