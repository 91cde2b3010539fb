package com.hosopy.actioncable;

import com.google.gson.JsonObject;

/**
 * Stand-in for the ActionCable client's channel: the channel class name on the server and the
 * parameters sent with the subscription. Its identifier is the JSON of both, as the protocol
 * names a subscription.
 */
public class Channel {

    private final JsonObject params = new JsonObject();

    public Channel(String channel) {
        params.addProperty("channel", channel);
    }

    public void addParam(String key, String value) {
        params.addProperty(key, value);
    }

    String toIdentifier() {
        return params.toString();
    }
}
