/*
 * Holds a producer scope, a MeetingMediaCore and a SubCategory, all set at construction, and
 * returns those same references through the ChannelTask getters. Nothing is checked, so a null
 * argument comes back as null.
 */
package com.zoho;

import kotlinx.coroutines.channels.ProducerScope;

public final class ChannelProducer implements ChannelTask {
    public final ProducerScope scope;
    public final MeetingMediaCore request;
    public final SubCategory listener;

    public ChannelProducer(ProducerScope producerScope, MeetingMediaCore request, SubCategory listener) {
        this.scope = producerScope;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public ProducerScope getEvents() {
        return scope;
    }

    @Override
    public MeetingMediaCore getMediaManager() {
        return request;
    }

    @Override
    public SubCategory getConnectEventType() {
        return listener;
    }
}
