/*
 * Stateless static helpers, each of which is a single call into the platform or the JDK.
 */
package com.zoho.zsiqavlibrary.ktx;

import android.view.View;

import java.nio.file.InvalidPathException;

public abstract class AvCompatUtils {

    public static void noOp() {
    }

    public static InvalidPathException createInvalidPathException(String input, String reason) {
        return new InvalidPathException(input, reason);
    }

    public static void markImportantForAutofill(View view) {
        // The value 1 is View.IMPORTANT_FOR_AUTOFILL_YES; this View method needs API level 26 or
        // higher.
        view.setImportantForAutofill(1);
    }
}
