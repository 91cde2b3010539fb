/*
 * Holds an HTTP call's outcome: body, ApiError, status code and headers. isSuccess decides the
 * verdict, and toString prints it with the code, followed by the body on success or the error on
 * failure.
 */
package com.zoho;

import java.util.Map;

public final class HttpResult<T> {
    /**
     * Shared factory that errorResult forwards to.
     */
    public static final ResultFactory Companion = ResultFactory.INSTANCE;
    public final T body;
    public final ApiError error;
    public final int code;
    public final Map headers;

    public HttpResult(T body, ApiError error, int code, Map headers) {
        this.body = body;
        this.error = error;
        this.code = code;
        this.headers = headers;
    }

    /** A result with no HTTP status that carries only the error. */
    public static <T> HttpResult<T> errorResult(ApiError error) {
        return Companion.errorResult(error);
    }

    public final boolean isSuccess() {
        int code = this.code;
        // Both checks must pass: code 204 with a String body succeeds, but code 200 with an
        // ApiError body fails, and so does code 0.
        return 200 <= code && code < 300 && !(this.body instanceof ApiError);
    }

    @Override
    public final String toString() {
        StringBuilder builder;
        Object value;
        if (this.isSuccess()) {
            builder = new StringBuilder("Success(");
            builder.append(this.code);
            builder.append("): ");
            value = this.body;
        } else {
            builder = new StringBuilder("Failure(");
            builder.append(this.code);
            builder.append("): ");
            value = this.error;
        }
        return builder.append(value).toString();
    }
}
