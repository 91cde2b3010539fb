/*
 * Static pass-throughs to platform text APIs: one builds a grapheme cluster segment finder over a
 * text and paint, the other offsets a search bar's handwriting bounds.
 */
package androidx.compose.foundation.text.input.internal;

import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

import com.google.android.material.search.SearchBar;

public abstract class HandwritingHelpers {
    public static GraphemeClusterSegmentFinder newGraphemeClusterSegmentFinder(CharSequence charSequence, TextPaint textPaint) {
        return new GraphemeClusterSegmentFinder(charSequence, textPaint);
    }

    // Intentionally empty.
    public static void noOp() {
    }

    /**
     * Only the left and right edges are offset; the top and bottom offsets stay at zero.
     */
    public static void setHandwritingBoundsOffsets(SearchBar searchBar, float left, float right) {
        searchBar.setHandwritingBoundsOffsets(left, 0.0f, right, 0.0f);
    }
}
