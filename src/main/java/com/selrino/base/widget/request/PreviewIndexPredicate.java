/*
 * Adapts RequestPreviewView.isColonChar to IntPredicate, passing each character code to it
 * unchanged and returning its answer.
 */
package com.selrino.base.widget.request;

import java.util.function.IntPredicate;

public final class PreviewIndexPredicate implements IntPredicate {

    @Override
    public final boolean test(int ch) {
        return RequestPreviewView.isColonChar(ch);
    }
}
