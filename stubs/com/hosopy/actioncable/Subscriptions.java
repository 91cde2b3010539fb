package com.hosopy.actioncable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ActionCable client's subscription list of a consumer. A subscription created
 * while the socket is open is sent to the server at once; the others are sent when it opens.
 */
public class Subscriptions {

    private final Consumer consumer;
    private final List<Subscription> subscriptions = new ArrayList<>();

    Subscriptions(Consumer consumer) {
        this.consumer = consumer;
    }

    public Subscription create(Channel channel) {
        Subscription subscription = new Subscription(channel);
        synchronized (subscriptions) {
            subscriptions.add(subscription);
        }
        consumer.subscribe(subscription);
        return subscription;
    }

    List<Subscription> all() {
        synchronized (subscriptions) {
            return new ArrayList<>(subscriptions);
        }
    }

    Subscription find(String identifier) {
        for (Subscription subscription : all())
            if (subscription.getIdentifier().equals(identifier)) return subscription;
        return null;
    }
}
