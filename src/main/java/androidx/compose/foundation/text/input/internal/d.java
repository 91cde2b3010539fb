package androidx.compose.foundation.text.input.internal;

import java.util.function.IntConsumer;

/**
 * Hands the gesture result to the consumer, as both handwriting gesture helpers (type 0 the legacy
 * one, any other value the non-legacy one) do on their executor.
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
                this.b.accept(this.c);
                return;
            default:
                this.b.accept(this.c);
                return;
        }
    }
}
