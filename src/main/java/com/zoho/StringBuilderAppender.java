/*
 * Appends the API's path prefix and then the three strings, in that order, to the given builder.
 * It returns that same builder for chaining.
 */
package com.zoho;

public abstract class StringBuilderAppender {
    public static StringBuilder appendAll(ConferenceApi conferenceApi, StringBuilder sb, String str, String str2, String str3) {
        sb.append(conferenceApi.getPathPrefix());
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb;
    }
}
