package androidx.work.impl.model;

import androidx.arch.core.util.Function;
import java.util.List;

/**
 * Maps a value through one of two fixed conversions, picked by the selector given at construction.
 */
public final class WorkFunctionDispatcher implements Function {

    public WorkFunctionDispatcher(int type) {
        this.type = type;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // The selector chosen at construction decides which mapping is applied.
        switch (type) {
            case 0:
                return WorkSpec.WORK_INFO_MAPPER.apply((List) obj);
            // Any selector other than 0 casts the input to Long, so other input types throw
            // ClassCastException. A missing time (null) reads as 0, as PreferenceUtils' last
            // cancel-all time does.
            default:
                Long time = (Long) obj;
                return time != null ? time : 0L;
        }
    }

    public final int type;
}
