/*
 * Forwards a builder and two strings to DefinitionUtils.appendTwoStrings and returns that call's
 * result unchanged.
 */
package com.zoho;

import app.koin.util.DefinitionUtils;

public abstract class TextFormatHelper {
    public static String appendFormatted(StringBuilder sb, String str, String str2) {
        return DefinitionUtils.appendTwoStrings(sb, str, str2);
    }
}
