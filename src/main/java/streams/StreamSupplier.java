package streams;

import java.util.function.Supplier;

import kotlin.sequences.Sequence;
import kotlin.streams.jdk8.StreamsKt;

public final class StreamSupplier implements Supplier {

    /**
     * Every get() call hands this same sequence instance to StreamsKt.a; the sequence is kept as
     * given.
     */
    public final Sequence sequence;

    public StreamSupplier(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Object get() {
        return StreamsKt.a(this.sequence);
    }

}
