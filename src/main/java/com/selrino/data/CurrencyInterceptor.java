/*
 * Rewrites every HTTP response body, replacing SAR, Riyal and two Unicode-escaped forms with "~",
 * then rebuilds the response as UTF-8 JSON.
 */
package com.selrino.data;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CurrencyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // string() consumes the body, so a new ResponseBody must be built.
        String bodyString = response.body().string();
        if (!bodyString.isEmpty()) {
            // Latin tokens match case-insensitively only when not touching other letters, leaving
            // "SARAH" intact.
            bodyString = bodyString.replaceAll("(?i)(?<![A-Za-z])(?:SAR|Riyal)(?![A-Za-z])|\u0631.\u0633|\u0631\u064a\u0627\u0644", "~");
        }

        //noinspection ConstantConditions
        return response.newBuilder()
                .body(ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"), bodyString))
                .build();
    }
}
