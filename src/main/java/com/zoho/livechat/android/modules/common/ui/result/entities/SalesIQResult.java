/*
 * Wraps the outcome given to public callbacks as data or a public error. It counts as a success
 * when the error is null. The private constructor leaves the two factories as the only way to
 * build one.
 */
package com.zoho.livechat.android.modules.common.ui.result.entities;

import androidx.annotation.Nullable;

/**
 * Result handed to the app through the SDK's public callbacks.
 */
public class SalesIQResult<T> {

    @Nullable
    private final T data;
    @Nullable
    private final SalesIQError error;

    private SalesIQResult(@Nullable T data, @Nullable SalesIQError error) {
        this.data = data;
        this.error = error;
    }

    /**
     * Null data still counts as success.
     */
    public static <T> SalesIQResult<T> success(@Nullable T data) {
        return new SalesIQResult<>(data, null);
    }

    public static <T> SalesIQResult<T> failure(SalesIQError error) {
        return new SalesIQResult<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public SalesIQError getError() {
        return error;
    }

    @Override
    public String toString() {
        return isSuccess() ? "Success(" + data + ")" : "Failure(" + error + ")";
    }
}
