package com.zoho.zsiqcore.av.contracts

/**
 * Receives what an initializer created.
 */
public interface Result<T> {
    public fun onSuccess(result: T)
}
