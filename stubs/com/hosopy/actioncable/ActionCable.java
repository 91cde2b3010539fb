package com.hosopy.actioncable;

import java.net.URI;

/**
 * Stand-in for the ActionCable client library (com.hosopy:actioncable-client-java, which no
 * registry here serves): the entry point that creates a consumer for a cable URL. The consumer
 * speaks the ActionCable protocol over OkHttp's WebSocket.
 */
public class ActionCable {

    public static Consumer createConsumer(URI uri, Consumer.Options options) {
        return new Consumer(uri, options);
    }
}
