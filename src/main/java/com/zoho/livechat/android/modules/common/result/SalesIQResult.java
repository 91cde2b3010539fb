/*
 * Holds the outcome of an internal operation as either data or an Error. A result counts as a
 * success exactly when it has no error, whatever the data is. The constructor is protected, so
 * callers go through the static factories. failure(Throwable) turns any exception into code 600
 * with the exception's message, and the Kotlin Result conversion uses that path.
 */
package com.zoho.livechat.android.modules.common.result;

import androidx.annotation.Nullable;

/**
 * Outcome of an internal operation: data on success, an {@link Error} with the server's or the
 * SDK's code and message on failure.
 */
public class SalesIQResult<T> {

    /**
     * Code that failure(Throwable) assigns; the UI error mapping also falls back to its general
     * error for any code it cannot match.
     */
    public static final int UNKNOWN_ERROR_CODE = 600;
    /**
     * The UI error mapping checks this code before any module-specific code, so it always maps to
     * the no-internet error.
     */
    public static final int NO_INTERNET_ERROR_CODE = 601;

    @Nullable
    private final T data;
    @Nullable
    private final Error error;

    protected SalesIQResult(@Nullable T data, @Nullable Error error) {
        this.data = data;
        this.error = error;
    }

    /**
     * Data may be null; the result still reports success because no error is set.
     */
    public static <T> SalesIQResult<T> success(@Nullable T data) {
        return new SalesIQResult<>(data, null);
    }

    public static <T> SalesIQResult<T> failure(Error error) {
        return new SalesIQResult<>(null, error);
    }

    public static <T> SalesIQResult<T> failure(Throwable throwable) {
        // The throwable's message may be null, which Error accepts, so the error text can read
        // "null" in toString.
        return new SalesIQResult<>(null, new Error(UNKNOWN_ERROR_CODE, throwable.getMessage(), throwable));
    }

    public boolean isSuccess() {
        return error == null;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public Error getError() {
        return error;
    }

    @Override
    public String toString() {
        return isSuccess() ? "Success(" + data + ")" : "Failure(" + error + ")";
    }

    public static class Error {
        private final int code;
        @Nullable
        private final String message;
        @Nullable
        private final Throwable throwable;

        /**
         * Leaves the cause null, for errors that come from a server code rather than an exception.
         */
        public Error(int code, @Nullable String message) {
            this(code, message, null);
        }

        public Error(int code, @Nullable String message, @Nullable Throwable throwable) {
            this.code = code;
            this.message = message;
            this.throwable = throwable;
        }

        public int getCode() {
            return code;
        }

        @Nullable
        public String getMessage() {
            return message;
        }

        @Nullable
        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public String toString() {
            return "Error(" + code + ", " + message + ")";
        }
    }
}
