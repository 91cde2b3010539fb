/*
 * Wraps code, details and throwable in an ApiError and asks the factory for the matching error
 * HttpResult.
 */
package com.zoho;

public abstract class HttpResultFactory {

    public static <T> HttpResult<T> create(Integer code, ErrorResponse details, Throwable throwable, ResultFactory factory) {
        return factory.errorResult(new ApiError(code, details, throwable));
    }
}
