/*
 * Returns the Kotlin simple name of the builder's runtime class. For a subclass this is the
 * subclass name, and for an anonymous class it is null.
 */
package com.zoho;

import io.ktor.client.request.HttpRequestBuilder;

import kotlin.jvm.internal.Reflection;

public abstract class RequestSimpleName {
    public static String getSimpleRequestName(HttpRequestBuilder httpRequestBuilder) {
        return Reflection.getOrCreateKotlinClass(httpRequestBuilder.getClass()).getSimpleName();
    }
}
