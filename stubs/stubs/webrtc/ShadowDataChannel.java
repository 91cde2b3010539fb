/*
 * Each channel's label, id, state and observer live in WebRtcStandIn.channels, with no native
 * channel behind them; frames sent are only recorded there and never reach a peer.
 */
package stubs.webrtc;

import java.nio.ByteBuffer;
import java.util.AbstractMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.webrtc.DataChannel;

/**
 * A data channel of the WebRTC stand-in (see WebRtcStandIn): it opens with its peer connection and
 * records the frames sent on it.
 */
@Implements(value = DataChannel.class, isInAndroidSdk = false)
public class ShadowDataChannel {
    static final class Channel {
        final String label;
        final int id;
        volatile DataChannel.State state = DataChannel.State.CONNECTING;
        volatile DataChannel.Observer observer;

        Channel(String label, int id) {
            this.label = label;
            this.id = id;
        }

        void moveTo(DataChannel.State next) {
            if (state == next) return;
            state = next;
            DataChannel.Observer o = observer;
            if (o != null) WebRtcStandIn.signaling.execute(o::onStateChange);
        }
    }

    @RealObject
    private DataChannel real;

    private Channel channel() {
        return WebRtcStandIn.channels.get(real);
    }

    @Implementation
    protected void registerObserver(DataChannel.Observer observer) {
        channel().observer = observer;
    }

    @Implementation
    protected void unregisterObserver() {
        channel().observer = null;
    }

    @Implementation
    protected String label() {
        return channel().label;
    }

    @Implementation
    protected int id() {
        return channel().id;
    }

    @Implementation
    protected DataChannel.State state() {
        return channel().state;
    }

    @Implementation
    protected long bufferedAmount() {
        // Always 0 here, where the library reports the bytes still queued to send.
        return 0;
    }

    @Implementation
    protected void close() {
        channel().moveTo(DataChannel.State.CLOSED);
    }

    @Implementation
    protected boolean send(DataChannel.Buffer buffer) {
        Channel c = channel();
        if (c.state != DataChannel.State.OPEN) return false;
        ByteBuffer data = buffer.data.duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        WebRtcStandIn.sentFrames.add(new AbstractMap.SimpleEntry<>(c.label, bytes));
        java.util.function.BiConsumer<String, byte[]> listener = WebRtcStandIn.sendListener;
        if (listener != null) WebRtcStandIn.signaling.execute(() -> listener.accept(c.label, bytes));
        return true;
    }

    @Implementation
    protected void dispose() {
        Channel c = WebRtcStandIn.channels.get(real);
        if (c != null) c.state = DataChannel.State.CLOSED;
    }
}
