package androidx.compose.foundation.text.input.internal;

import java.util.function.IntConsumer;

/**
 * Forwards the consumer and value to one handwriting gesture helper. Type 0 selects the legacy
 * variant and any other value the non-legacy one.
 */
public final class d implements Runnable {
    public final int a;
    public final IntConsumer b;
    public final int c;

    public d(IntConsumer consumer, int value, int type) {
        this.a = type;
        this.b = consumer;
        this.c = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                Api34LegacyPerformHandwritingGestureImpl.a(this.b, this.c);
                return;
            default:
                Api34PerformHandwritingGestureImpl.a(this.b, this.c);
                return;
        }
    }
}
