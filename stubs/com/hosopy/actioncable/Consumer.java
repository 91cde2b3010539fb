package com.hosopy.actioncable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in for the ActionCable client's consumer: one WebSocket to the cable URL, speaking the
 * ActionCable protocol. After the server's "welcome" it sends a "subscribe" command for each
 * subscription; "confirm_subscription" calls its connected callback and each frame with a
 * "message" hands that message to its received callback. When the socket fails, each
 * subscription hears of it and, with reconnection on, the consumer connects again after a delay.
 */
public class Consumer {

    /** Connection options: whether to reconnect after the socket fails. */
    public static class Options {
        public boolean reconnection = false;
        public long reconnectionDelayMillis = 3000;
    }

    private final URI uri;
    private final Options options;
    private final Subscriptions subscriptions = new Subscriptions(this);
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    private WebSocket webSocket;
    private boolean welcomed;
    private boolean closedByUser;

    Consumer(URI uri, Options options) {
        this.uri = uri;
        this.options = options == null ? new Options() : options;
    }

    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    public synchronized void connect() {
        closedByUser = false;
        if (webSocket != null) return;
        welcomed = false;
        Request request = new Request.Builder().url(uri.toString().replaceFirst("^ws", "http")).build();
        webSocket = client.newWebSocket(request, new Listener());
    }

    public synchronized void disconnect() {
        closedByUser = true;
        if (webSocket != null) webSocket.close(1000, null);
        webSocket = null;
    }

    synchronized void subscribe(Subscription subscription) {
        if (webSocket != null && welcomed) sendCommand("subscribe", subscription);
    }

    private void sendCommand(String command, Subscription subscription) {
        JsonObject frame = new JsonObject();
        frame.addProperty("command", command);
        frame.addProperty("identifier", subscription.getIdentifier());
        webSocket.send(frame.toString());
    }

    private synchronized void onWelcome() {
        welcomed = true;
        for (Subscription subscription : subscriptions.all()) sendCommand("subscribe", subscription);
    }

    private void onFrame(String text) {
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        String type = frame.has("type") ? frame.get("type").getAsString() : null;
        if ("welcome".equals(type)) {
            onWelcome();
            return;
        }
        if ("ping".equals(type) || !frame.has("identifier")) return;
        Subscription subscription = subscriptions.find(frame.get("identifier").getAsString());
        if (subscription == null) return;
        // A reject_subscription frame ends up ignored here, because this stub has no rejected
        // callback, unlike the ActionCable client library, which reports rejection through
        // onRejected.
        if ("confirm_subscription".equals(type)) {
            subscription.notifyConnected();
        } else if (frame.has("message")) {
            JsonElement message = frame.get("message");
            subscription.notifyReceived(message);
        }
    }

    private void onBroken(WebSocket socket, Throwable cause) {
        synchronized (this) {
            if (socket != webSocket) return;
            webSocket = null;
        }
        for (Subscription subscription : subscriptions.all())
            subscription.notifyFailed(new ActionCableException(cause));
        if (options.reconnection && !closedByUser) {
            Thread retry = new Thread(() -> {
                try {
                    Thread.sleep(options.reconnectionDelayMillis);
                } catch (InterruptedException e) {
                    return;
                }
                if (!closedByUser) connect();
            }, "actioncable-reconnect");
            retry.setDaemon(true);
            retry.start();
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            onFrame(text);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            onBroken(webSocket, new IllegalStateException("closed by the server: " + code + " " + reason));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onBroken(webSocket, t);
        }
    }
}
