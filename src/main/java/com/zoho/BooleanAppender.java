/*
 * Appends a boolean, then a suffix character, and returns the builder's whole text.
 */
package com.zoho;

public abstract class BooleanAppender {

    public static String appendBoolean(StringBuilder builder, boolean value, char suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
