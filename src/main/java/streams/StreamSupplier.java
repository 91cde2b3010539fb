package streams;

import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Supplier;

import kotlin.sequences.Sequence;

public final class StreamSupplier implements Supplier {

    /**
     * Every get() call iterates this same sequence instance anew; the sequence is kept as given.
     */
    public final Sequence sequence;

    public StreamSupplier(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Object get() {
        // The spliterator that Sequence.asStream() streams over: ordered, of unknown size.
        return Spliterators.spliteratorUnknownSize(this.sequence.iterator(), Spliterator.ORDERED);
    }

}
