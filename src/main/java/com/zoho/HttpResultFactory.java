package com.zoho;

public abstract class HttpResultFactory {

    public static HttpResult create$default(Integer code, ErrorDetails details, Throwable throwable, ResultFactory factory) {
        // Wraps code, details and throwable in one ApiError, then delegates to fromError.
        return ResultFactory.fromError(factory, new ApiError(code, details, throwable));
    }
}
