/*
 * OkHttp interceptor that prints a line before each call with the method, URL and a curl command,
 * sends the request, then prints the status code and message. The response body is read in full
 * and a new response is built around those bytes, because reading consumes the original stream.
 * Body text is added to the log lines and to the curl command only when DEBUG_ONLY is true.
 */
package com.selrino.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {

    /**
     * Character limit that truncate applies to logged body text.
     */
    private static final int MAX_BODY_LOG = 2000;
    private static final boolean DEBUG_ONLY = false;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();

        String reqLine = req.method() + " " + req.url().toString();
        String reqBody = bodyToString(req);
        String prettyReqBody = reqBody.isEmpty() ? "" : truncate(reqBody);

        String curl = buildCurl(req, reqBody);

        // Log request
        StringBuilder startLog = new StringBuilder();
        startLog.append("API=> ").append("Request: ").append(reqLine);
        if (DEBUG_ONLY && !prettyReqBody.isEmpty()) {
            startLog.append(" | Body: ").append(prettyReqBody);
        }
        startLog.append(" | CURL: ").append(curl);
        System.out.println(startLog);

        Response resp = chain.proceed(req);

        // Read the whole response body so it can be logged
        ResponseBody original = resp.body();
        String respString = "";
        byte[] respBytes = new byte[0];
        MediaType respType = null;

        if (original != null) {
            respType = original.contentType();
            Buffer source = new Buffer();
            // Forces the whole body into the source's buffer so writeAll gets all of it; this
            // consumes the stream, which is why a new body is built below.
            original.source().request(Long.MAX_VALUE);
            source.writeAll(original.source());
            // Decoding a clone for the log leaves the buffer intact, so readByteArray still
            // returns every byte.
            Buffer clone = source.clone();
            respString = clone.readString(StandardCharsets.UTF_8);
            respBytes = source.readByteArray();
        }

        String prettyRespBody = respString.isEmpty() ? "" : truncate(respString);

        StringBuilder endLog = new StringBuilder();
        endLog.append("API=> ").append("Response (").append(reqLine).append("): ")
                .append(resp.code()).append(" ").append(resp.message());
        if (DEBUG_ONLY && !prettyRespBody.isEmpty()) {
            endLog.append(" | Body: ").append(prettyRespBody);
        }
        System.out.println(endLog);

        // Recreate response with the fully-read body (so the app can consume it)
        ResponseBody newBody = ResponseBody.create(respType, respBytes);
        return resp.newBuilder()
                .body(newBody)
                .build();
    }

    /**
     * Writes the request body into a buffer and decodes it as UTF-8; no body gives an empty
     * string, and any exception gives an error text that is then handled like a real body.
     */
    private String bodyToString(Request request) {
        try {
            RequestBody body = request.body();
            if (body == null) return "";
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (Exception e) {
            return "!!err reading body:" + e.getMessage();
        }
    }

    private String truncate(String s) {
        // For example a 2500-character string becomes its first 2000 characters plus the marker,
        // while 2000 characters or fewer pass unchanged.
        return s.length() > MAX_BODY_LOG ? s.substring(0, MAX_BODY_LOG) + "...(truncated)" : s;
    }

    private String buildCurl(Request request, String body) {
        StringBuilder curl = new StringBuilder();
        curl.append("curl -i --compressed ");
        curl.append("-X ").append(request.method()).append(" ");
        curl.append("\"").append(request.url()).append("\"");

        // Add content-type header
        curl.append(" -H \"Content-Type: application/json\"");

        // add other headers
        Headers headers = request.headers();
        // Every value of a repeated header gets its own -H flag, and values of names matched by
        // isCredentialHeader are replaced by a placeholder.
        for (String name : headers.names()) {
            for (String value : request.headers(name)) {
                String shown = isCredentialHeader(name) ? "<redacted>" : value;
                curl.append(" -H \"").append(name).append(": ").append(shown).append("\"");
            }
        }

        if (DEBUG_ONLY && !body.isEmpty()) {
            curl.append(" --data \"").append(escape(truncate(body))).append("\"");
        }

        return curl.toString();
    }

    private boolean isCredentialHeader(String name) {
        // Case-insensitive, so lowercase or uppercase spellings of these names also match.
        return "Authorization".equalsIgnoreCase(name)
                || "Proxy-Authorization".equalsIgnoreCase(name)
                || "Cookie".equalsIgnoreCase(name);
    }

    private String escape(String s) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for each quote
        // is not doubled again; for example a"b becomes a\"b.
        String r = s.replace("\\", "\\\\");
        r = r.replace("\"", "\\\"");
        r = r.replace("\n", "\\n");
        return r;
    }
}
