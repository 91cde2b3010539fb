package androidx.compose.foundation.text.input.internal;

import java.util.function.IntConsumer;

/**
 * Hands the gesture result to the consumer, as both handwriting gesture helpers (type 0 the legacy
 * one, any other value the non-legacy one) do on their executor.
 */
public final class GestureResultDispatcher implements Runnable {
    public final int type;
    public final IntConsumer consumer;
    public final int value;

    public GestureResultDispatcher(IntConsumer consumer, int value, int type) {
        this.type = type;
        this.consumer = consumer;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                this.consumer.accept(this.value);
                return;
            default:
                this.consumer.accept(this.value);
                return;
        }
    }
}
