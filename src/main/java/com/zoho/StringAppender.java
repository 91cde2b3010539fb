/*
 * Appends a string, then a suffix character, and returns the builder's whole text.
 */
package com.zoho;

public abstract class StringAppender {

    public static String appendString(StringBuilder builder, String value, char suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
