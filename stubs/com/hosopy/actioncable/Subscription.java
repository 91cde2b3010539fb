package com.hosopy.actioncable;

import com.google.gson.JsonElement;

/**
 * Stand-in for the ActionCable client's subscription to one channel: the callbacks for the
 * server's confirmation, each message broadcast on the channel, and a failed connection.
 */
public class Subscription {

    /**
     * This stub offers only the connected, received and failed callbacks; the library also has
     * rejected and disconnected callbacks.
     */
    public interface ConnectedCallback {
        void call();
    }

    public interface ReceivedCallback {
        void call(JsonElement data);
    }

    public interface FailedCallback {
        void call(ActionCableException e);
    }

    final Channel channel;
    private ConnectedCallback connected;
    private ReceivedCallback received;
    private FailedCallback failed;

    Subscription(Channel channel) {
        this.channel = channel;
    }

    public Subscription onConnected(ConnectedCallback callback) {
        connected = callback;
        return this;
    }

    public Subscription onReceived(ReceivedCallback callback) {
        received = callback;
        return this;
    }

    public Subscription onFailed(FailedCallback callback) {
        failed = callback;
        return this;
    }

    String getIdentifier() {
        return channel.toIdentifier();
    }

    void notifyConnected() {
        if (connected != null) connected.call();
    }

    void notifyReceived(JsonElement data) {
        if (received != null) received.call(data);
    }

    void notifyFailed(ActionCableException e) {
        if (failed != null) failed.call(e);
    }
}
