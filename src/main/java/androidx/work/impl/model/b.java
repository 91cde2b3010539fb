package androidx.work.impl.model;

import androidx.arch.core.util.Function;
import androidx.work.impl.utils.PreferenceUtils;

import java.util.List;

/**
 * Maps a value through one of two fixed conversions, picked by the selector given at construction.
 */
public final class b implements Function {

    public b(int a) {
        this.a = a;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // The selector chosen at construction decides which mapping is applied.
        switch (a) {
            case 0:
                return WorkSpec.a((List) obj);
            // Any selector other than 0 casts the input to Long, so other input types throw
            // ClassCastException.
            default:
                return PreferenceUtils.a((Long) obj);
        }
    }

    public final int a;
}
