package com.zoho;

import io.ktor.client.HttpClient;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.statement.HttpStatement;
import io.ktor.http.HttpMethod;

import kotlin.coroutines.Continuation;

/**
 * Executes POST requests.
 */
public abstract class HttpPostExecutor {

    /**
     * Sets POST as the method of the first builder and executes a statement built from the second builder.
     */
    public static Object executePost(
            HttpMethod.Companion companion,
            HttpRequestBuilder httpRequestBuilder1,
            HttpRequestBuilder httpRequestBuilder2,
            HttpClient httpClient,
            Continuation continuation
    ) {
        // Set the method of the first builder to POST.
        httpRequestBuilder1.setMethod(companion.getPost());
        // The statement is built from the second builder, so the POST method reaches the request
        // only when both arguments are the same builder.
        HttpStatement httpStatement = new HttpStatement(httpRequestBuilder2, httpClient);
        // This follows suspend conventions: it returns the suspension marker while waiting,
        // otherwise the response.
        return httpStatement.execute(continuation);
    }
}
