/*
 * Implements MarkerInterface and only keeps the ConferenceController given at construction.
 */
package com.zoho;

public final class CallbackAdapter
implements MarkerInterface {
    public final ConferenceController source;

    public CallbackAdapter(ConferenceController source) {
        this.source = source;
    }
}
