/*
 * Appends the API's path prefix and three strings to the builder, mutating it. It then returns the
 * builder's whole contents, including anything already in it, as a String.
 */
package com.zoho;

public abstract class StringBuilderJoiner {
    public static String buildString(ConferenceApi conferenceApi, StringBuilder sb, String str, String str2, String str3) {
        sb.append(conferenceApi.getPathPrefix());
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }
}
